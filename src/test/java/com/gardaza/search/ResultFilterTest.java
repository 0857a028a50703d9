/*
 * Checks the result list's filter screen against the stub server. It first applies the price sort
 * alone, then adds a star minimum, whose button count updates with a fresh search, and finally
 * returns to the updated list. cheapest and assertCheapestFirst check the order by each hotel's
 * lowest weekend sell price.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.resultfilter.ui.ResultFilterFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;

import java.util.List;

/** Result list › filter: the sort alone, then the stars' live count, back to the updated list. */
public class ResultFilterTest extends AppTest {

    /**
     * A hotel's price is the minimum sell price over its weekends; getAsDouble throws when a hotel
     * has no weekends.
     */
    static double cheapest(MatchData hotel) {
        return hotel.getWeekend().stream().mapToDouble(w -> w.getPrice().getSellPrice()).min().getAsDouble();
    }

    static ResultFilterFragment openFilter(HomeFragmentActivity home, ResultListFragment list) {
        list.getView().findViewById(R.id.rb_filter).performClick();
        waitFor(() -> shown(home) instanceof ResultFilterFragment && shown(home).isResumed());
        return (ResultFilterFragment) shown(home);
    }

    static void assertCheapestFirst(List<MatchData> hotels) {
        // Each adjacent pair must not go down in price, so ties are allowed; with zero or one
        // hotel the loop never runs.
        for (int i = 1; i < hotels.size(); i++) assertTrue(cheapest(hotels.get(i - 1)) <= cheapest(hotels.get(i)));
    }

    @Test
    public void thePriceSortAloneThenTheStarsWithTheirLiveCountGoBackToTheUpdatedList() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListFragment list = ResultListTest.franceResults(home);
        waitFor(() -> list.getExactMatchData().size() == 4);

        ResultFilterFragment filter = openFilter(home, list);
        // Before any change, the button shows the current count of results, which is 4.
        waitFor(() -> ((Button) filter.getView().findViewById(R.id.btn_conform)).getText().toString().equals("Voir les 4 résultats"));
        filter.getView().findViewById(R.id.rb_price).performClick();
        filter.getView().findViewById(R.id.btn_conform).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed());
        String search = ApiServer.lastRequest("weekends.json");
        // The price sort is both sent to the server and kept by the list for later searches.
        assertTrue(search, search.contains("orderBy=priceAsc"));
        assertEquals("priceAsc", list.getOrderBy());
        assertEquals(4, list.getExactMatchData().size());
        assertCheapestFirst(list.getExactMatchData());

        ResultFilterFragment again = openFilter(home, list);
        Button count = again.getView().findViewById(R.id.btn_conform);
        ApiServer.clearRequests();
        // Tapping four stars sends a new search at once and updates the count. That search adds
        // starMin=4 and keeps the country and the price order.
        again.getView().findViewById(R.id.rb_4star).performClick();
        waitFor(() -> count.getText().toString().equals("Voir les 2 résultats"));
        search = ApiServer.lastRequest("weekends.json");
        assertTrue(search, search.contains("starMin=4") && search.contains("countryId=1001") && search.contains("orderBy=priceAsc"));

        // Confirming returns to the same list fragment, now with the two hotels in price order.
        count.performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed());
        List<MatchData> shownHotels = list.getExactMatchData();
        assertEquals(2, shownHotels.size());
        assertCheapestFirst(shownHotels);
    }
}
