/*
 * Reaches the recently viewed offers through menu entry 5, first with nothing viewed, where the
 * empty-state button goes back home. It then views two stays through StayTest: the Marais one
 * opened directly, then Montmartre from the result list's row 7004. On reopening, it expects one
 * promo-ordered weekends request per hotel, the newest stay first, and a tap on that row to load
 * its detail again.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stay.StayTest;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.viewedoffers.ui.ViewedOffersFragment;

import org.junit.Test;

/** Recently viewed offers from the menu, empty, then with the stays seen, one of which opens again. */
public class ViewedOffersTest extends DealsTest {

    @Test
    public void staysSeenAreListedNewestFirstAndOpenAgain() {
        HomeFragmentActivity home = home("fr_FR");
        menu(home, 5);
        waitFor(() -> shown(home) instanceof ViewedOffersFragment);
        View empty = shown(home).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rll_no_result_view).getVisibility());
        assertEquals("Aucune offre consultée pour le moment", ((TextView) empty.findViewById(R.id.tv_no_pkg_msg)).getText().toString());
        empty.findViewById(R.id.btn_lets_go).performClick();
        waitFor(() -> shown(home) instanceof HomeScreenFragment);

        // Two stays seen on their pages: the Marais, then Montmartre.
        StayTest.openStay(home, 7001, null);
        home.onBackPressed();
        // Back from the first stay lands on its result list, from which the second stay is opened.
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed());
        StayTest.row((ResultListFragment) shown(home), 7004).performClick();
        waitFor(() -> shown(home) instanceof MyStayFragment && shown(home).isResumed());

        menu(home, 5);
        // More than one row means the list is filled from the viewed stays, not left in its empty
        // state.
        waitFor(() -> shown(home) instanceof ViewedOffersFragment && ((ListView) shown(home).getView().findViewById(R.id.lv_offers_list)).getCount() > 1);
        View viewed = shown(home).getView();
        assertEquals(View.GONE, viewed.findViewById(R.id.rll_no_result_view).getVisibility());
        ListView list = viewed.findViewById(R.id.lv_offers_list);
        // Three rows for two stays; only the first two titles are checked.
        waitFor(() -> list.getCount() == 3);
        // Each viewed hotel is looked up once, by hotel id and ordered by promo.
        assertEquals(1, requests("weekends.json", "hotelId=501", "orderBy=promo"));
        assertEquals(1, requests("weekends.json", "hotelId=502", "orderBy=promo"));
        // Newest first; a tap opens the hotel's stay.
        assertEquals("Hôtel Montmartre Lepic ***", title(list, 0));
        assertEquals("Hôtel Le Marais ****", title(list, 1));
        // Clears the log so the detail request checked below can only come from the tap.
        ApiServer.clearRequests();
        list.getAdapter().getView(0, null, list).performClick();
        // Waits past the stay fragment being removed until the new one is resumed and its detail
        // has been asked for.
        waitFor(() -> shown(home) instanceof MyStayFragment && !shown(home).isRemoving() && shown(home).isResumed() && ApiServer.lastRequest("detail.json") != null);
        // The newest row is the second stay, 7004; the request is also the failure message.
        assertTrue(ApiServer.lastRequest("detail.json"), ApiServer.lastRequest("detail.json").contains("weekend/7004/"));
    }

    private static String title(ListView list, int row) {
        // Builds the row fresh from the adapter rather than reading a laid-out child.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }
}
