/*
 * Opens a stay for a chosen Friday, opens its activity day dialog from the reserve button and
 * checks that picking another day requotes. The dialog starts with "31_1" stored in the session.
 * Tapping the second day row of the single activity sends a quote with activitySelectionList=31_2
 * and leaves only that value stored.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.activitydaychoice.ActivityDayChoiceDialogFragment;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Collections;

/** Choosing the day of a stay's activity updates its quote. */
public class ActivityDayChoiceTest extends StayTest {

    @Test
    public void choosingTheActivityDayRequotes() {
        HomeFragmentActivity home = home("fr_FR");
        LocalDate friday = friday(7001);
        ActivityDayChoiceDialogFragment dialog = chooseActivityDays(openStay(home, 7001, friday));
        TextView price = (TextView) dialog.getView().findViewById(R.id.tv_activitydaychoice_price);
        String before = price.getText().toString();
        // The dialog's start label ends with the Friday as two-digit day and month, joined by a
        // slash.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_activitydaychoice_from)).getText().toString().endsWith(String.format("%1$td/%1$tm", friday)));
        assertEquals(Collections.singletonList("31_1"), new SharedUserSessionManager(home).getActivityDays());

        RecyclerView activities = (RecyclerView) dialog.getView().findViewById(R.id.rcv_activitydaychoice);
        show(activities);
        assertEquals(1, activities.getAdapter().getItemCount());
        RecyclerView days = (RecyclerView) activities.getChildAt(0).findViewById(R.id.item_lv_activitydaychoice);
        show(days);
        assertEquals(2, days.getAdapter().getItemCount());
        ApiServer.clearRequests();
        days.getChildAt(1).findViewById(R.id.tv_subitem_activitydaychoice).performClick();
        // The price text changing shows that the new quote was answered and shown, so the request
        // is checked only after it.
        waitFor(() -> !price.getText().toString().equals(before));
        sent("weekend/7001/quote.json", "checkin=" + friday, "night=1", "activitySelectionList=31_2");
        assertEquals(Collections.singletonList("31_2"), new SharedUserSessionManager(home).getActivityDays());
    }
}
