package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gardaza.api.OKHttpHelper;
import com.gardaza.deeplink.DeepLinkManager;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.stubserver.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the API replacement in stubs/api. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Before
    public void resetStatics() {
        ApiServer.clearRequests();
        DeepLinkManager.INSTANCE.setAppOpenedViaDeepLink(false);
        // The user allowed the location, as the splash asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs the main looper until the condition holds: OkHttp answers on its own threads. The looper's
     * clock moves on too, so delayed posts (a dialog closing, a timer) run.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, created the way Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(intent), type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home after a first run that chose this country; its launch calls answered. */
    protected static HomeFragmentActivity home(String locale) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("locale", locale).commit();
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        waitFor(() -> ApiServer.lastRequest("facets.json") != null && ApiServer.lastRequest("weekends.json") != null);
        // The user waits for home to load: every launch call answered.
        waitFor(() -> OKHttpHelper.Companion.getClient().dispatcher().runningCallsCount() == 0
                && OKHttpHelper.Companion.getClient().dispatcher().queuedCallsCount() == 0);
        return home;
    }

    /** Lays the view out on a phone-sized screen, as a scroll to its end would. */
    protected static void show(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The fragment shown in the home activity's content. */
    protected static Fragment shown(HomeFragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.maincontent);
    }
}
