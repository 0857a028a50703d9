/*
 * Opens the terms screen from the drawer in French. It checks that its two tabs load their two
 * pages in the one web view. It then checks that returning from another screen shows the same view
 * and restores the current-fragment value.
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.cgv.ui.CgvFragment;
import com.gardaza.home.ui.HomeFragmentActivity;

import org.junit.Test;

/** Menu › terms and legal notice. */
public class TermsTest extends AppTest {

    @Test
    public void tabsLoadTheConfiguredPagesAndTheScreenComesBack() {
        HomeFragmentActivity home = home("fr_FR");
        Screens.menu(home, Screens.words(home).getMenuString().getCgv_mentions());
        assertTrue(shown(home) instanceof CgvFragment);
        View terms = shown(home).getView();
        WebView page = terms.findViewById(R.id.webview_cgv);
        assertEquals("http://127.0.0.1:18080/pages/cgv.html?locale=fr_FR", shadowOf(page).getLastLoadedUrl());

        // Both tabs use the same web view; each click replaces the loaded URL, and returning to
        // the first tab loads its page again.
        terms.findViewById(R.id.rb_tab_confidential).performClick();
        assertEquals("http://127.0.0.1:18080/pages/legal.html?locale=fr_FR", shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.rb_tab_cgv).performClick();
        assertEquals("http://127.0.0.1:18080/pages/cgv.html?locale=fr_FR", shadowOf(page).getLastLoadedUrl());

        // Another screen opened on top, then back: the kept view is shown again.
        home.changeFragment(HomeFragmentActivity.Fragments.AIDE_WEBVIEW_FRAGMENT, null, false);
        idle();
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof CgvFragment);
        assertTrue(terms.isShown());
        // The activity's own record of the current screen must also be back to the terms value.
        assertEquals(HomeFragmentActivity.Fragments.CGV_FRAGMENT, home.getCurrentFragment());
    }
}
