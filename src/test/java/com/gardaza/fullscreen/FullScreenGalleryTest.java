/*
 * Opens a stay through a package link set directly on DeepLinkManager, starting
 * HomeFragmentActivity without the splash. A click on the stay's photo pager starts
 * FullScreenImageActivity with a position extra. The gallery must hold the same number of photos,
 * start at that position, move on one photo per 3 s tick with a wrap to the first, and finish on
 * close.
 */
package com.gardaza.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.deeplink.DeepLinkManager;
import com.gardaza.fullscreen.ui.FullScreenImageActivity;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.ui.MyStayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A stay's photo opens the full-screen gallery, which slides by itself and closes. */
public class FullScreenGalleryTest extends AppTest {

    @Test
    public void stayPhotoOpensTheSlidingGallery() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("locale", "fr_FR").commit();
        // Set before home starts, so home opens the package screen itself.
        DeepLinkManager.INSTANCE.initDeepLink(Uri.parse("wed://package/7001"));
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        // Waits for the pager to have laid out pages, not just for the fragment.
        waitFor(() -> shown(home) instanceof MyStayFragment && shown(home).getView() != null
                && ((ViewPager) shown(home).getView().findViewById(R.id.view_pager)).getChildCount() > 0);
        ViewPager photos = shown(home).getView().findViewById(R.id.view_pager);
        int count = photos.getAdapter().getCount();
        assertTrue(count > 1);

        // The last child laid out, which need not be the last photo.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // peek leaves the intent queued, so the gallery activity can still be started from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The default of -1 can never match a pager position, so a missing extra fails below.
        int position = intent.getIntExtra("position", -1);
        FullScreenImageActivity gallery = next(FullScreenImageActivity.class);
        ViewPager slider = gallery.findViewById(R.id.view_pager_fullscreen);
        assertEquals(count, slider.getAdapter().getCount());
        assertEquals(position, slider.getCurrentItem());

        // Every general.timerPhotoSlide (3 s) it moves on, from the last photo back to the first.
        for (int slide = 1; slide <= count; slide++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // For example, with 4 photos starting at 3, the first tick gives (3 + 1) % 4 = 0, the
            // first photo; after count ticks it is back at the start.
            assertEquals((position + slide) % count, slider.getCurrentItem());
        }
        gallery.findViewById(R.id.iv_close_fullscreen).performClick();
        assertTrue(gallery.isFinishing());
    }
}
