/*
 * Opens the reviews of a stay's hotel from its detail page and checks the averages, the first page
 * of reviews and how the screen behaves after navigation and a pause. The stay is opened without
 * dates, and the reviews request goes to hotel 501 for page 0. Going to another menu screen and
 * back must return the same fragment and view. Coming back from the background sends the request
 * again, and its answer replaces the rows instead of adding to them.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.productreview.ui.ProductReviewFragment;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;

/** A stay's client reviews, their averages and first page. */
public class ClientReviewsTest extends StayTest {

    @Test
    public void reviewsShowTheAveragesAndTheFirstPage() {
        HomeFragmentActivity home = home("fr_FR");
        openStay(home, 7001, null).getView().findViewById(R.id.tv_client_review_more_info).performClick();
        waitFor(() -> shown(home) instanceof ProductReviewFragment);
        sent("hotel/501/reviews.json", "page=0");
        View page = shown(home).getView();
        // Either decimal mark is accepted in the average.
        assertTrue(text(page, R.id.tv_review_avg).matches("8[.,]5/10"));
        assertEquals(85, ((ProgressBar) page.findViewById(R.id.pb_review_note)).getProgress());
        // Both sub-score views reuse the same bar id, so each bar is looked up inside its own
        // container first.
        assertEquals(88, ((ProgressBar) page.findViewById(R.id.view_accuile).findViewById(R.id.pgr_note_accuile_progress)).getProgress());
        assertEquals(77, ((ProgressBar) page.findViewById(R.id.view_quality).findViewById(R.id.pgr_note_accuile_progress)).getProgress());
        // Ten of the hotel's twelve reviews, newest first, each row with a spacer.
        assertEquals("10 derniers avis clients", text(page, R.id.tv_avis_count));
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.llt_client_review);
        assertEquals(20, rows.getChildCount());
        assertEquals("Marie l.", text(rows.getChildAt(0), R.id.tv_title_review));

        // Another screen from the menu, then back: the reviews come back as they were.
        ProductReviewFragment reviews = (ProductReviewFragment) shown(home);
        // Opens another screen from the home activity; waiting for a different fragment proves the
        // switch before going back.
        home.changeFragment(HomeFragmentActivity.Fragments.PRICE_GUARANTEE_FRAGMENT, null, false);
        waitFor(() -> shown(home) != reviews);
        home.onBackPressed();
        waitFor(() -> shown(home) == reviews && reviews.isResumed());
        // The same view instance comes back, so the rows were kept, not rebuilt.
        assertEquals(page, reviews.getView());
        assertEquals(20, rows.getChildCount());

        // Back from the background the reviews are fetched again and replace the shown ones.
        ApiServer.clearRequests();
        // The pause and resume is what triggers the new fetch, shown by the request appearing
        // after the clear.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> ApiServer.lastRequest("reviews.json") != null);
        // No view signals that the answer arrived, so the test waits a fixed 1.5 seconds for it to
        // be applied.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // Still twenty children: the fresh reviews replaced the shown rows instead of being
        // appended.
        assertEquals(20, rows.getChildCount());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
