/*
 * Checks the result list's theme screen against the stub server. The themes are fetched for the
 * list's place, and tapping one runs exactly one themed search before returning to the list.
 * Reopening the screen puts the chosen theme first, and a refresh reloads the themes so it no
 * longer leads.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.thematics.ui.ResultThematicsListFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Result list › theme: the place's themes, one tap searches that theme once and goes back. */
public class ResultThemesTest extends AppTest {

    @Test
    public void aThemeOfThePlaceFiltersTheResults() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListFragment list = ResultListTest.franceResults(home);
        waitFor(() -> list.getExactMatchData().size() == 4);

        ApiServer.clearRequests();
        list.getView().findViewById(R.id.llt_theme).performClick();
        waitFor(() -> shown(home) instanceof ResultThematicsListFragment && shown(home).isResumed());
        // The themes are requested for the same country as the list.
        String facets = ApiServer.lastRequest("facets.json");
        assertTrue(facets, facets.contains("propertiesRequested=theme") && facets.contains("countryId=1001"));

        ApiServer.clearRequests();
        Views.tap(shown(home).getView(), "Romantique");
        // Advances the main looper two seconds so the tap's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shown(home) instanceof ResultListFragment && shown(home).isResumed() && list.getExactMatchData().size() == 1);
        // Only one search follows the tap.
        assertEquals(1, ResultListTest.searches().size());
        assertTrue(ResultListTest.searches().get(0), ResultListTest.searches().get(0).contains("themeId=201"));
        // The list keeps the chosen theme's id for later searches.
        assertEquals("201", list.getThemeId());

        // The chosen theme comes first when the themes are opened again; a refresh lists them afresh.
        list.getView().findViewById(R.id.llt_theme).performClick();
        waitFor(() -> shown(home) instanceof ResultThematicsListFragment && shown(home).isResumed());
        ListView themes = shown(home).getView().findViewById(R.id.lv_all_themes);
        // The chosen theme is in the adapter's first row.
        assertTrue(Views.text(themes.getAdapter().getView(0, null, themes), "Romantique") != null);
        ApiServer.clearRequests();
        // Calls the themes' refresh listener directly, as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(shown(home).getView().findViewById(R.id.refresh_layout), "mListener").onRefresh();
        waitFor(() -> ApiServer.lastRequest("facets.json") != null);
        // After the reload, the first row no longer holds the chosen theme.
        waitFor(() -> Views.text(themes.getAdapter().getView(0, null, themes), "Romantique") == null);
    }
}
