/*
 * Drives the home search bar through the destination chooser under Robolectric against the stub
 * ApiServer, and checks which screen each choice opens and which weekends.json query it sends. The
 * open and type helpers are shared with other search tests: open taps the search bar and returns
 * the chooser, and type enters text, advances the main looper past the delay and checks the
 * locations.json query. The tests cover a city pick, a hotel pick, the near-home shortcut, and two
 * cases with the server stopped. Each of those two restarts ApiServer in a finally block, so later
 * tests still have it.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Home search bar → choose a destination. */
public class ChooseDestinationTest extends AppTest {

    /**
     * Returns only once the chooser is both shown and resumed, so callers can reach its view at
     * once; ResultListTest.franceResults builds on it.
     */
    static ChooseDestinationFragment open(HomeFragmentActivity home) {
        home.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment && shown(home).isResumed());
        return (ChooseDestinationFragment) shown(home);
    }

    /** Types the text and lets the 1 s debounce run; waits for the suggestion row holding row. */
    static void type(ChooseDestinationFragment choose, String text, String row) {
        // Clearing first means the null check below fails only if setText itself sent a locations
        // request, and the last check reads this query's request rather than an older one.
        ApiServer.clearRequests();
        ((EditText) choose.getView().findViewById(R.id.et_search)).setText(text);
        assertEquals("debounced", null, ApiServer.lastRequest("locations.json"));
        // The main looper is paused, so advancing it one second is what lets the delayed search
        // run; without it the condition below never becomes true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The journey view going GONE and the given row text being found together mark the
        // suggestions as loaded.
        waitFor(() -> choose.getView().findViewById(R.id.llt_journey_view).getVisibility() == View.GONE && Views.text(choose.getView(), row) != null);
        // The text must appear as typed, so "Pari" has to give "q=Pari".
        assertTrue(ApiServer.lastRequest("locations.json").contains("q=" + text));
    }

    @Test
    public void typedPlaceOpensItsResultsAHotelItsStaysAndBothBecomeRecents() {
        HomeFragmentActivity home = home("fr_FR");
        ChooseDestinationFragment choose = open(home);
        // Nothing has been picked yet, so rg_switch is hidden; after the pick below, reopening
        // shows rb_recent checked with a count of one.
        assertEquals(View.GONE, choose.getView().findViewById(R.id.rg_switch).getVisibility());

        type(choose, "Pari", "Paris, Île-de-France");
        Views.tap(choose.getView(), "Paris, Île-de-France");
        waitFor(() -> shown(home) instanceof ResultListFragment);
        String search = ApiServer.lastRequest("weekends.json");
        // A city suggestion searches by its cityId, from page 0, in the priceQuality order.
        assertTrue(search, search.contains("cityId=1") && search.contains("page=0") && search.contains("orderBy=priceQuality"));

        // Back returns to the home screen, and reopening the chooser shows whether the city was
        // kept as a recent.
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof HomeScreenFragment);
        choose = open(home);
        RadioButton recents = choose.getView().findViewById(R.id.rb_recent);
        assertTrue(recents.isChecked());
        assertTrue(recents.getText().toString(), recents.getText().toString().contains("(1)"));

        // A hotel suggestion opens that hotel's stays instead of a result list, searched by
        // hotelId.
        type(choose, "Marais", "Marais, Paris");
        Views.tap(choose.getView(), "Marais, Paris");
        waitFor(() -> shown(home) instanceof StayListFragment);
        assertTrue(ApiServer.lastRequest("weekends.json").contains("hotelId=501"));
        assertTrue(Views.text(shown(home).getView(), "Le Marais") != null);
    }

    @Test
    public void lessThanTwoHoursFromHomeOpensTheNearbyResults() {
        HomeFragmentActivity home = home("fr_FR");
        ChooseDestinationFragment choose = open(home);
        ApiServer.clearRequests();
        // The shortcut searches near the phone rather than a picked place.
        choose.getView().findViewById(R.id.tv_less_2hrs).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed());
        assertTrue(((ResultListFragment) shown(home)).isLessThen2Hrs());
        // Requests were cleared just before the click, so the first recorded request is this
        // search. It carries lat and lng, and the absence of any "Id=" shows that no place id was
        // sent.
        String search = ApiServer.requests().get(0);
        assertTrue(search, search.contains("weekends.json?limit=10&") && search.contains("&lat=") && search.contains("&lng=")
                && search.contains("page=0") && search.contains("orderBy=priceQuality") && !search.contains("Id="));
    }

    @Test
    public void aSearchThatCannotReachTheServerHidesTheProgressAndShowsTheNoNetworkBanner() {
        HomeFragmentActivity home = home("fr_FR");
        ChooseDestinationFragment choose = open(home);
        // progressBarDialog is a private field of the activity and is read by reflection before
        // the server goes down.
        Dialog progress = ReflectionHelpers.getField(home, "progressBarDialog");
        ApiServer.stop();
        try {
            choose.getView().findViewById(R.id.tv_less_2hrs).performClick();
            // The progress dialog is already showing right after the click, before any answer
            // could arrive.
            assertTrue(progress.isShowing());
            waitFor(() -> home.findViewById(R.id.rlNoNetwork).getVisibility() == View.VISIBLE);
            assertEquals("Aucune connexion internet", ((TextView) home.findViewById(R.id.tv_no_network)).getText().toString());
            assertFalse(progress.isShowing());
            // A failed search leaves the user on the chooser.
            assertTrue(shown(home) instanceof ChooseDestinationFragment);
        } finally {
            // Restarting in finally keeps the stub server up for the next tests even when an
            // assertion fails.
            ApiServer.start();
        }
    }

    @Test
    public void theResultListsSearchBarWithoutTheServerHidesTheProgressAndShowsTheNoNetworkBanner() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListTest.franceResults(home);
        Dialog progress = ReflectionHelpers.getField(home, "progressBarDialog");
        // As after a start whose destinations did not load.
        home.setTopDestinationJsonResponse("");
        ApiServer.stop();
        try {
            // This time the search bar is reached from the result list's navigation, with no
            // destinations loaded and no server.
            home.getButNavigationSearchBar().performClick();
            assertTrue(progress.isShowing());
            waitFor(() -> home.findViewById(R.id.rlNoNetwork).getVisibility() == View.VISIBLE);
            assertFalse(progress.isShowing());
            // The failure leaves the result list shown.
            assertTrue(shown(home) instanceof ResultListFragment);
        } finally {
            ApiServer.start();
        }
    }
}
