package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.main.ui.GardazaActivity;
import com.gardaza.splash.SplashActivity;
import com.gardaza.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: launcher → splash → first-run tutorial (choose a country) → home. */
public class LaunchTest extends AppTest {

    @Test
    public void firstRunChoosesTheCountryThenOpensHome() {
        Robolectric.buildActivity(GardazaActivity.class).setup();
        next(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TutorialActivity tutorial = next(TutorialActivity.class);

        tutorial.findViewById(R.id.rb_spain).performClick();
        tutorial.findViewById(R.id.btn_valider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("es_ES", PreferenceManager.getDefaultSharedPreferences(tutorial).getString("locale", null));
        assertEquals(1, tutorial.getviewPager().getCurrentItem());

        tutorial.getviewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.btn_lets_go).performClick();
        HomeFragmentActivity home = next(HomeFragmentActivity.class);
        waitFor(() -> shown(home) instanceof HomeScreenFragment);
        assertTrue(shown(home).isVisible());
    }
}
