/*
 * Drives the app from the home screen through a destination search to one hotel's stay list, then
 * checks the list, the adviser's phone footer and the tap into a stay. The static maraisStays
 * helper types the destination, taps the suggestion and returns the stay list once it is the
 * resumed screen. The test scrolls to the footer and follows the call dialog to a dial intent. It
 * then scrolls back and checks that the detail request names the tapped weekend.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A hotel's stays, with the call-an-adviser footer. */
public class StayListTest extends AppTest {

    /** Home → search bar → "Marais" → the hotel's stays. */
    static StayListFragment maraisStays(HomeFragmentActivity home) {
        ChooseDestinationFragment choose = ChooseDestinationTest.open(home);
        ChooseDestinationTest.type(choose, "Marais", "Marais, Paris");
        Views.tap(choose.getView(), "Marais, Paris");
        // Waits for resumed as well as shown, so the caller gets a fragment whose view and data
        // are ready.
        waitFor(() -> shown(home) instanceof StayListFragment && shown(home).isResumed());
        return (StayListFragment) shown(home);
    }

    @Test
    public void theHotelsStaysAndTheAdvisersNumber() throws InterruptedException {
        HomeFragmentActivity home = home("fr_FR");
        StayListFragment stays = maraisStays(home);
        assertNotNull(Views.text(stays.getView(), "Hôtel Le Marais"));
        // The stub answer for this hotel holds two weekends; the row tap below uses the first.
        assertEquals(2, stays.getMatchData().getWeekend().size());

        ListView list = stays.getView().findViewById(R.id.lv_stay_list);
        // The phone footer is the list's last item, so selecting it brings the footer into view
        // before its text is read.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = stays.getView().findViewById(R.id.tv_phone);
        assertTrue(phone.getText().length() > 0);
        phone.performClick();
        AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's message ends with the number on its own line, the same text the footer
        // shows.
        assertTrue(shadowOf(call).getMessage().toString().endsWith("\n" + phone.getText()));
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getDataString());

        // Back to the top so the first weekend's row is laid out again; Views.tap only finds views
        // present in the hierarchy.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the detail request checked below can only come from this tap.
        ApiServer.clearRequests();
        Views.tap(stays.getView(), stays.getMatchData().getWeekend().get(0).getLabel());
        waitFor(() -> shown(home) instanceof MyStayFragment);
        assertTrue(ApiServer.lastRequest("detail.json").contains("weekend/" + stays.getMatchData().getWeekend().get(0).getId() + "/"));
    }
}
