/*
 * Drives the help screen in French after making location look switched off. It checks the help
 * page URL and that the language button starts the language activity with the current locale. The
 * location button must send the user to location settings and hide once a provider is back on
 * after a pause and resume. Links load inside the page, and a tap opens the page full screen; back
 * returns to the kept help view.
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.aide.ui.AideFragment;
import com.gardaza.aide.ui.AideWebViewFragment;
import com.gardaza.aideactivity.ui.ChangeLanguageActivity;
import com.gardaza.home.ui.HomeFragmentActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Menu › help: change language, location settings, the help page. */
public class HelpTest extends AppTest {

    @Test
    public void helpOffersLanguageLocationSettingsAndTheHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the app treats location as disabled and shows
        // its button.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Registers an activity for the location-settings intent in Robolectric's package manager,
        // so that intent can resolve to something when the button fires it.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "LocationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), settings);

        HomeFragmentActivity home = home("fr_FR");
        Screens.menu(home, Screens.words(home).getMenuString().getAide());
        assertTrue(shown(home) instanceof AideFragment);
        View help = shown(home).getView();
        // The help URL carries the locale and the device's Android release, so it changes with the
        // Robolectric SDK the test runs on.
        String helpUrl = "http://127.0.0.1:18080/pages/help.html?locale=fr_FR&deviceversion=" + Build.VERSION.RELEASE;
        WebView page = help.findViewById(R.id.webview_aide);
        assertEquals(helpUrl, shadowOf(page).getLastLoadedUrl());

        help.findViewById(R.id.btn_language).performClick();
        Intent language = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("fr_FR", language.getStringExtra("locale"));

        // Location is off, so the button to its settings shows.
        assertEquals(View.VISIBLE, help.findViewById(R.id.btn_geoloc).getVisibility());
        help.findViewById(R.id.btn_geoloc).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Back from the settings with location on: the button hides.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle();
        assertEquals(View.GONE, help.findViewById(R.id.btn_geoloc).getVisibility());

        // A link inside the page loads in the page.
        String link = "http://127.0.0.1:18080/pages/help.html#annuler";
        // Calling the web view client directly stands in for a link click. The last loaded URL
        // becoming the link shows the client loads it in the same page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());

        // A tap on the page opens it full screen; back returns to help.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 105, 208, 0));
        // 600 ms of looper time lets the delayed switch to the full-screen fragment run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown(home) instanceof AideWebViewFragment);
        WebView full = shown(home).getView().findViewById(R.id.webview_fullscreen_aide);
        // The full-screen page starts from the help URL, not from the anchor link loaded last in
        // the embedded page.
        assertEquals(helpUrl, shadowOf(full).getLastLoadedUrl());
        shadowOf(full).getWebViewClient().shouldOverrideUrlLoading(full, link);
        assertEquals(link, shadowOf(full).getLastLoadedUrl());

        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof AideFragment);
        // Back must show the same help view object again, not a newly built one.
        assertTrue(help.isShown());
    }
}
