package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.ui.HotelMapFragment;
import com.gardaza.map.ui.MapResultFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;

import java.time.Duration;

/** Job 12: the results map (a marker's info window opens the hotel's stays) and the hotel map with directions. */
public class MapsTest extends AppTest {

    @Test
    public void resultsMapInfoWindowOpensTheStaysWhoseHotelMapGivesDirections() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListFragment list = ResultListTest.franceResults(home);
        waitFor(() -> list.getExactMatchData().size() == 4);

        ApiServer.clearRequests();
        home.findViewById(R.id.iv_nav_location).performClick();
        waitFor(() -> shown(home) instanceof MapResultFragment && Views.text(shown(home).getView(), "Château des Vignes") != null);
        String search = ApiServer.lastRequest("weekends.json");
        assertTrue(search, search.contains("countryId=1001") && search.contains("limit=50"));
        Views.tap(shown(home).getView(), "Château des Vignes");
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(shown(home).getView(), "€");
        waitFor(() -> shown(home) instanceof StayListFragment && shown(home).isResumed());
        assertTrue(ApiServer.lastRequest("weekends.json").contains("hotelId=504"));

        home.findViewById(R.id.iv_nav_location).performClick();
        waitFor(() -> shown(home) instanceof HotelMapFragment && Views.text(shown(home).getView(), "Château des Vignes") != null);
        home.getTvRightSideText().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=44.8"));
    }
}
