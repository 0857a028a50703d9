/*
 * Checks the requests home makes at launch and that each home shortcut opens its screen. sent()
 * scans the stub server's log for a request whose path ends with the endpoint and whose query
 * holds each given parameter exactly. Once the launch responses are in, each shortcut is clicked,
 * its fragment class is checked, and the back stack is popped to home. The shortcuts' own requests
 * are checked after the loop, and the location icon then opens the map.
 */
package com.gardaza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.deals.DealsTest;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.map.ui.MapFragment;
import com.gardaza.menu.MenuTest;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.ui.TopDestinationFragment;

import org.junit.Test;

import java.util.Arrays;

/** The home screen's launch calls and its shortcuts. */
public class HomeShortcutsTest extends DealsTest {

    /** Some request to the endpoint carries all these query parameters. */
    static boolean sent(String endpoint, String... params) {
        // Wrapping the query in '&' makes each match exact: "&limit=200&page=0&" does not contain
        // "&limit=20&".
        return ApiServer.requests().stream().anyMatch(r -> r.split("\\?")[0].endsWith(endpoint)
                && Arrays.stream(params).allMatch(p -> ("&" + r.split("\\?")[1] + "&").contains("&" + p + "&")));
    }

    @Test
    public void launchCallsAndShortcutsOpenTheirScreens() {
        // A Wednesday: the weekend deals have a weekend to come.
        clock(next(3, 9));
        HomeFragmentActivity home = home("fr_FR");
        // Waits for all four launch responses and the promotions before any request is checked.
        waitFor(() -> !home.getTopVentesJsonResponse().isEmpty() && !home.getTopThemeJsonResponse().isEmpty()
                && !home.getTopDestinationJsonResponse().isEmpty() && !home.getLess2HJsonResponse().isEmpty() && home.getPromotions() != null);
        assertTrue(sent("promotion.json", "locale=fr_FR"));
        assertTrue(sent("facets.json", "propertiesRequested=theme", "orderBy=popularity", "withNames=true", "distanceMin=0", "distanceMax=200"));
        assertTrue(sent("facets.json", "propertiesRequested=city", "orderBy=resultCount", "withNames=true", "lat=48.8566", "lng=2.3522"));
        assertTrue(sent("weekends.json", "orderBy=bestsellers", "limit=20", "page=0"));
        assertTrue(sent("weekends.json", "orderBy=priceQuality", "limit=20", "page=0", "distanceMax=200"));
        // The promotions answer holds two lists.
        assertEquals(2, home.getPromotions().getPromotionsLists().size());

        Object[][] shortcuts = {
                {R.id.btn_top_ventes, ResultListFragment.class}, {R.id.btn_lessthan_2hr, ResultListFragment.class},
                {R.id.llt_circle_promos, ResultListFragment.class}, {R.id.btn_weekendeal, WeekEndDealsFragment.class},
                {R.id.btn_top_promos, FlashSaleFragment.class},
                {R.id.btn_top_destination, TopDestinationFragment.class},
                {R.id.btn_top_themes, TopThematicsFragment.class}, {R.id.btn_search_bar, ChooseDestinationFragment.class}};
        for (Object[] shortcut : shortcuts) {
            shown(home).getView().findViewById((Integer) shortcut[0]).performClick();
            // Waits until something other than home is shown and the menu has settled.
            waitFor(() -> !(shown(home) instanceof HomeScreenFragment) && MenuTest.settled());
            // The exact class, so a subclass would fail.
            assertEquals(shortcut[1], shown(home).getClass());
            home.getSupportFragmentManager().popBackStackImmediate();
            waitFor(() -> shown(home) instanceof HomeScreenFragment);
        }
        // These requests come from the shortcuts clicked above, not from the launch.
        assertTrue(sent("weekends.json", "orderBy=promo", "limit=20"));
        assertTrue(sent("weekends.json", "orderBy=distance", "themeId=222", "promotionMin=20"));
        assertTrue(sent("weekends.json", "orderBy=distance", "themeId=133", "promotionMin=20"));
        // Top destinations asks for at most 10 cities.
        assertTrue(sent("facets.json", "propertiesRequested=city", "limit=10"));
        home.getIvNavigationLocation().performClick();
        waitFor(() -> shown(home) instanceof MapFragment);
    }
}
