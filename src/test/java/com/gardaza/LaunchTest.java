/*
 * Drives a first launch end to end under Robolectric with location refused. The launcher opens the
 * splash, and the splash's permission request is answered with two denials. After the splash delay
 * the tutorial opens, stores the chosen country's locale and leads to home. Home then asks the API
 * stub for offers around that country's default location rather than the French one.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.main.ui.GardazaActivity;
import com.gardaza.splash.SplashActivity;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Launcher → splash → first-run tutorial (choose a country) → home. */
public class LaunchTest extends AppTest {

    @Test
    public void firstRunChoosesTheCountryThenOpensHomeAroundItsDefaultLocationWhenTheLocationIsRefused() {
        // Denying at the application shadow makes every check of these permissions report refusal,
        // consistent with the answer given to the splash below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(GardazaActivity.class).setup();
        SplashActivity splash = next(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Two denials, one for each of the two location permissions refused above, in the order
        // they were asked.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Advancing the main looper's clock ten seconds runs the splash's delayed work, so the
        // tutorial can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TutorialActivity tutorial = next(TutorialActivity.class);

        tutorial.findViewById(R.id.rb_spain).performClick();
        tutorial.findViewById(R.id.btn_valider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Validating the country writes its locale to the default preferences and moves the pager
        // from its first page to its second.
        assertEquals("es_ES", PreferenceManager.getDefaultSharedPreferences(tutorial).getString("locale", null));
        assertEquals(1, tutorial.getviewPager().getCurrentItem());

        tutorial.getviewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.btn_lets_go).performClick();
        HomeFragmentActivity home = next(HomeFragmentActivity.class);
        // Home counts as ready only once the home fragment shows and the offers request has
        // reached the stub. Both conditions are polled together.
        waitFor(() -> shown(home) instanceof HomeScreenFragment && ApiServer.lastRequest("weekends.json") != null);
        assertTrue(shown(home).isVisible());
        // Madrid, Spain's default location, not Paris.
        String bestSellers = ApiServer.lastRequest("weekends.json");
        assertTrue(bestSellers, bestSellers.contains("lat=40.4168") && bestSellers.contains("lng=-3.7038"));
    }
}
