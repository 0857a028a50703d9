package com.gardaza.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.main.ui.GardazaActivity;
import com.gardaza.menu.MenuTest;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.splash.SplashActivity;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Wed:// links open their screen through the app's start; the rules of DeepLinkManager. */
public class DeepLinkTest extends AppTest {

    /** Opens the link as Android would and returns home once the app has started through splash. */
    public static HomeFragmentActivity open(Intent link) {
        // Saved with commit so that the locale is written before the app starts reading it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("locale", "fr_FR").commit();
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        // Each step takes the activity started by the one before it, in launch order.
        next(GardazaActivity.class);
        next(SplashActivity.class);
        // Ten seconds of main-looper time let the splash finish before home is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return next(HomeFragmentActivity.class);
    }

    @Test
    public void eachLinkOpensItsScreen() {
        Object[][] links = {{"wed://flashdeals", FlashSaleFragment.class}, {"wed://lastminute", WeekEndDealsFragment.class},
                {"wed://package/7001?nights=2", MyStayFragment.class}, {"wed://hotel/501", StayListFragment.class},
                {"wed://search?destination_id=1&adult=3", ResultListFragment.class}};
        HomeFragmentActivity home = null;
        for (Object[] link : links) {
            ApiServer.clearRequests();
            // opened is a fresh local the lambda can capture; home keeps the last one for after
            // the loop.
            HomeFragmentActivity opened = home = open(new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0])));
            waitFor(() -> ((Class<?>) link[1]).isInstance(shown(opened)) && MenuTest.settled());
            // Once its screen is reached, the manager no longer reports the app as opened by a
            // link.
            assertFalse(DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink());
        }
        // These check the last link, the search: adult=3 passes through, and destination_id
        // arrives as cityId.
        assertEquals("3", shown(home).getArguments().getString("adult"));
        assertEquals("1", shown(home).getArguments().getString("cityId"));

        // Back home, the user's own search no longer carries the link's parameters.
        home.getSupportFragmentManager().popBackStackImmediate();
        // home is reassigned in the loop, so a final copy is needed for the lambdas.
        HomeFragmentActivity last = home;
        waitFor(() -> shown(last) instanceof HomeScreenFragment);
        Fragment homeScreen = shown(home);
        homeScreen.getView().findViewById(R.id.llt_circle_promos).performClick();
        waitFor(() -> shown(last) instanceof ResultListFragment);
        String promos = ApiServer.lastRequest("weekends.json");
        // The request is also the failure message.
        assertTrue(promos, promos.contains("orderBy=promo") && !promos.contains("cityId"));
        assertNull(shown(home).getArguments().getString("cityId"));
        assertTrue(shown(home).getArguments().getString("searchData").contains("exactMatch"));
    }

    @Test
    public void linksAreParsedIntoScreenIdAndParameters() {
        DeepLinkManager links = DeepLinkManager.INSTANCE;
        Object[][] screens = {{"wed://", DeepLinkManager.DeepLinkScreen.DEFAULT}, {"WED://", DeepLinkManager.DeepLinkScreen.DEFAULT},
                {"wed://search", DeepLinkManager.DeepLinkScreen.SEARCH}, {"wed://flashdeals", DeepLinkManager.DeepLinkScreen.FLASHDEALS},
                {"wed://lastminute?checkin=2027-01-02", DeepLinkManager.DeepLinkScreen.LASTMINUTE},
                {"wed://package/7001", DeepLinkManager.DeepLinkScreen.PACKAGE}, {"wed://hotel/501?x=hotel", DeepLinkManager.DeepLinkScreen.HOTEL},
                {"wed://anything?q=package", DeepLinkManager.DeepLinkScreen.SEARCH}};
        for (Object[] screen : screens) {
            links.initDeepLink(Uri.parse((String) screen[0]));
            // The URI is the message, so a failing row names itself.
            assertEquals((String) screen[0], screen[1], links.getDeepLinkScreen());
        }

        // Keys are matched regardless of case; destination_id becomes cityId and category becomes
        // themeId, while nights and utm do not reach the API map but night does.
        links.initDeepLink(Uri.parse("wed://package/7001?Destination_ID=1&CATEGORY=133&checkIn=2027-01-02&nights=2&night=3&adult=2&child=1&baby=0&utm=x"));
        assertTrue(links.isAppOpenedViaDeepLink());
        assertEquals(7001, links.getId());
        Map<String, String> api = new HashMap<>();
        api.put("cityId", "1");
        api.put("themeId", "133");
        api.put("checkin", "2027-01-02");
        api.put("night", "3");
        api.put("adult", "2");
        api.put("child", "1");
        api.put("baby", "0");
        assertEquals(api, links.getApiParams());
        // The parameters keyed by enum keep the raw values.
        assertEquals("2027-01-02", links.getDeepLinkParams().get(DeepLinkManager.DeepLinkParam.CHECKIN));
        assertEquals("1", links.getDeepLinkParams().get(DeepLinkManager.DeepLinkParam.DESTINATION));

        // A parameter without a value is passed over; the others are still read.
        links.initDeepLink(Uri.parse("wed://hotel/501?utm&adult=2"));
        // "utm" has no value and is skipped, and adult is still read after it.
        assertEquals("2", links.getApiParams().get("adult"));

        links.initDeepLink(Uri.parse("wed://hotel/501"));
        assertEquals(501, links.getId());
        // A link with no query gives an empty parameter map.
        assertTrue(links.getDeepLinkParams().isEmpty());
        links.initDeepLink(Uri.parse("wed://flashdeals"));
        // A link with no id in its path resets the id to 0, so nothing carries over from the link
        // before it.
        assertEquals(0, links.getId());
    }
}
