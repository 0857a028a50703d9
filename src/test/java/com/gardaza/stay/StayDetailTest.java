/*
 * Opens stay 7001 for a Friday from the top sales list and checks its detail page. This covers the
 * detail and quote requests, the names, pager and dates, the recently viewed record, the share
 * mail and the screens its links lead to. After each link's screen, the back helper returns and
 * waits until the stay page is shown and resumed, so the next click reaches a live view.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.bestpriceguarantee.ui.BestPriceGuaranteeFragment;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.adapter.MoreInfoAdapter;
import com.gardaza.product.model.MyStayData;
import com.gardaza.product.ui.HtmlTextFragment;
import com.gardaza.product.ui.MoreInfoFragment;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import kotlin.Triple;

/** A stay's detail page, from a result row. */
public class StayDetailTest extends StayTest {

    @Test
    public void stayPageShowsTheStayQuotesItAndLeadsOn() throws Exception {
        HomeFragmentActivity home = home("fr_FR");
        LocalDate friday = friday(7001);
        MyStayFragment stay = openStay(home, 7001, friday);
        // The detail request carries the check-in and night count chosen on the list.
        sent("weekend/7001/detail.json", "checkin=" + friday, "night=1");
        assertEquals("Escapade romantique au Marais", text(stay, R.id.tv_pkg_name));
        assertEquals("Hôtel Le Marais****", text(stay, R.id.tv_hotel_name));
        // The pager holds three pages in the stub answer for this stay.
        assertEquals(3, ((ViewPager) stay.getView().findViewById(R.id.view_pager)).getAdapter().getCount());

        // The quote for the session's dates; a bookable stay gets its reserve button.
        waitFor(() -> stay.getActivityDayChoiceManager() != null);
        // The activity day choice manager appears once the quote is handled, so it is awaited
        // before the quote is checked. The quote carries the session's default party of two
        // adults, no child and no baby.
        sent("weekend/7001/quote.json", "checkin=" + friday, "adult=2", "child=0", "baby=0", "night=1");
        assertTrue(stay.getView().findViewById(R.id.btn_reserver).isEnabled());
        assertEquals(String.format("%1$td/%1$tm - %2$td/%2$tm", friday, friday.plusDays(1)), text(stay, R.id.btn_choose_dates));
        assertEquals(3, ((RecyclerView) stay.getView().findViewById(R.id.rcv_stay_details)).getAdapter().getItemCount());

        // The recently viewed table is opened and closed here; the stay just shown comes first in
        // it.
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication(), "TABLE_NAME_RECENT_VIEWED_HOTEL");
        List<MyStayData> viewed = db.getAllRecentViewedHotelData("TABLE_NAME_RECENT_VIEWED_HOTEL");
        db.closeDataBase();
        assertEquals(7001, viewed.get(0).getId());

        stay.getView().findViewById(R.id.btn_share).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT; the mail body ends with the
        // stay's id and a slash.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("7001/"));

        stay.getView().findViewById(R.id.btn_sejours_hotel).performClick();
        waitFor(() -> shown(home) instanceof StayListFragment);
        // The hotel's stay list is requested by hotel id 501, not by the weekend id.
        sent("weekends.json", "hotelId=501");
        back(home, stay);

        stay.getView().findViewById(R.id.tv_equipment_more_info).performClick();
        waitFor(() -> shown(home) instanceof MoreInfoFragment);
        // The hotel's arrival and departure hours read alike, a space after each word.
        MoreInfoAdapter info = (MoreInfoAdapter) ((RecyclerView) shown(home).getView().findViewById(R.id.rcv_moreinfo)).getAdapter();
        // Each row is a triple of label, text and an integer; only the Arrivée and Départ rows are
        // checked.
        int hours = 0;
        for (Triple<String, CharSequence, Integer> row : info.getItemTable()) {
            if ("Arrivée".equals(row.getFirst()) || "Départ".equals(row.getFirst())) {
                assertTrue(row.getSecond().toString(), row.getSecond().toString().matches("À partir de \\d\\d:\\d\\d jusqu'à \\d\\d:\\d\\d"));
                hours++;
            }
        }
        // Exactly two such rows, so a missing one fails the test instead of going unchecked.
        assertEquals(2, hours);
        back(home, stay);

        stay.getView().findViewById(R.id.tv_stay_hotel_more_info).performClick();
        waitFor(() -> shown(home) instanceof HtmlTextFragment);
        assertTrue(((TextView) shown(home).getView().findViewById(R.id.tv_html_text)).getText().toString().contains("place des Vosges"));
        back(home, stay);

        stay.getView().findViewById(R.id.btn_best_price).performClick();
        waitFor(() -> shown(home) instanceof BestPriceGuaranteeFragment);
    }

    static String text(MyStayFragment stay, int id) {
        return ((TextView) stay.getView().findViewById(id)).getText().toString();
    }

    static void back(HomeFragmentActivity home, MyStayFragment stay) {
        home.onBackPressed();
        waitFor(() -> shown(home) == stay && stay.isResumed());
    }
}
