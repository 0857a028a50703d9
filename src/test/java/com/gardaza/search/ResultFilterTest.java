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

/** Job 10: result list › filter: the live count, then the sort, back to the updated list. */
public class ResultFilterTest extends AppTest {

    static double cheapest(MatchData hotel) {
        return hotel.getWeekend().stream().mapToDouble(w -> w.getPrice().getSellPrice()).min().getAsDouble();
    }

    @Test
    public void starsShowTheLiveCountAndThePriceSortGoesBackToTheUpdatedList() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListFragment list = ResultListTest.franceResults(home);
        waitFor(() -> list.getExactMatchData().size() == 4);

        list.getView().findViewById(R.id.rb_filter).performClick();
        waitFor(() -> shown(home) instanceof ResultFilterFragment && shown(home).isResumed());
        ResultFilterFragment filter = (ResultFilterFragment) shown(home);
        Button count = filter.getView().findViewById(R.id.btn_conform);

        ApiServer.clearRequests();
        filter.getView().findViewById(R.id.rb_4star).performClick();
        waitFor(() -> count.getText().toString().equals("Voir les 2 résultats"));
        String search = ApiServer.lastRequest("weekends.json");
        assertTrue(search, search.contains("starMin=4") && search.contains("countryId=1001"));

        filter.getView().findViewById(R.id.rb_price).performClick();
        count.performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed());
        search = ApiServer.lastRequest("weekends.json");
        assertTrue(search, search.contains("orderBy=priceAsc") && search.contains("starMin=4"));
        List<MatchData> shownHotels = list.getExactMatchData();
        assertEquals(2, shownHotels.size());
        assertTrue(cheapest(shownHotels.get(0)) <= cheapest(shownHotels.get(1)));
        assertEquals("priceAsc", list.getOrderBy());
    }
}
