/*
 * Walks the theme screens from home: the top themes in up to five cells, a theme's results, the
 * full theme list and the themed destination chooser. A place chosen there reloads the cells, or,
 * for a hotel, opens its stays. cells() flattens the visible cells' names and counts into one
 * string. choosePlace() drives the chooser's autocomplete until a given fragment shows.
 * assertReadable() checks the white labels against the colours composited beneath them.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ThematicsChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.thematics.ui.AllThemesListFragment;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.widget.StickyListHeadersListView;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.WrapperView;

/** Top themes from home, a theme's results, all themes, the themed destination choice. */
public class ThemesTest extends DealsTest {

    /**
     * The order cells() reads them in: two cells in the first row, two in the second, one in the
     * third.
     */
    private static final int[] CELLS = {R.id.llt_first_cell_one, R.id.llt_first_cell_two, R.id.llt_second_cell_one, R.id.llt_second_cell_two, R.id.llt_third_cell_one};

    @Test
    public void topThemesAllThemesAndAThemedPlace() {
        HomeFragmentActivity home = home("fr_FR");
        home.findViewById(R.id.btn_top_themes).performClick();
        waitFor(() -> shown(home) instanceof TopThematicsFragment);
        // The four themes within 2 hours, most popular first; the fifth cell's row stays hidden.
        assertEquals("ROMANTIQUE 2 résultats|CULTURE & PATRIMOINE 2 résultats|EN FAMILLE 2 résultats|BIEN-ÊTRE & SPA 1 résultat|", cells(shown(home).getView()));
        assertEquals("À moins de 2h d'ici", ((TextView) shown(home).getView().findViewById(R.id.btn_search_bar)).getText().toString());
        assertReadable(shown(home).getView(), R.id.llt_first_cell_one, R.id.tv_theme_name);
        assertReadable(shown(home).getView(), R.id.ll_main, R.id.tv_all_theme);
        shown(home).getView().findViewById(R.id.llt_first_cell_two).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment);
        assertTrue(ApiServer.lastRequest("weekends.json").contains("themeId=204"));
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof TopThematicsFragment);
        assertReadable(shown(home).getView(), R.id.llt_first_cell_two, R.id.tv_theme_name);

        shown(home).getView().findViewById(R.id.llt_all_themes).performClick();
        waitFor(() -> shown(home) instanceof AllThemesListFragment);
        ListView all = shown(home).getView().findViewById(R.id.lv_all_themes);
        show(all);
        // getChildAt indexes laid-out rows, so the list is shown first; the fourth theme has a
        // single result, hence the singular.
        assertEquals(4, all.getCount());
        assertEquals("Romantique", ((TextView) all.getChildAt(0).findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals("1 résultat", ((TextView) all.getChildAt(3).findViewById(R.id.tv_theme_result)).getText().toString());
        assertReadable(shown(home).getView(), R.id.ll_main, R.id.tv_theme_name);
        all.getChildAt(0).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment);
        assertTrue(ApiServer.lastRequest("weekends.json").contains("themeId=201"));
        // The first back leaves the results and the second leaves the theme list, returning to the
        // top themes.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof TopThematicsFragment);

        // A place with three themes, then one with four: every cell with a theme shows again.
        choosePlace(home, "Madrid", "Communauté de Madrid, Espagne");
        // Choosing Madrid asks for the theme facets of region 104.
        assertTrue(ApiServer.lastRequest("facets.json").contains("propertiesRequested=theme&regionId=104"));
        assertEquals("Communauté de Madrid", ((TextView) shown(home).getView().findViewById(R.id.btn_search_bar)).getText().toString());
        // Three themes fill three cells; the fourth and fifth are empty, hence the two trailing
        // separators.
        assertEquals("GASTRONOMIE 1 résultat|CULTURE & PATRIMOINE 1 résultat|EN FAMILLE 1 résultat||", cells(shown(home).getView()));
        choosePlace(home, "Paris", "Paris, Île-de-France, France");
        assertEquals("ROMANTIQUE 2 résultats|CULTURE & PATRIMOINE 2 résultats|EN FAMILLE 2 résultats|BIEN-ÊTRE & SPA 1 résultat|", cells(shown(home).getView()));

        // A hotel opens its stays, read from that hotel's url.
        choosePlace(home, "Marais", "Hôtel Le Marais, Paris (4*)", StayListFragment.class);
        // The stays screen receives its request URL as a fragment argument.
        String url = shown(home).getArguments().getString("url");
        assertTrue(url, url.contains("weekends.json") && url.contains("hotelId=501"));
    }

    /** Picks the place from the search bar's autocomplete. */
    private static void choosePlace(HomeFragmentActivity home, String typed, String place) {
        choosePlace(home, typed, place, TopThematicsFragment.class);
    }

    /**
     * Waits until the stub has seen the locations request for the typed text, then scans only the
     * laid-out rows. The first row whose destination ends with the place is tapped, and the method
     * returns once the expected fragment shows and the answers settle.
     */
    private static void choosePlace(HomeFragmentActivity home, String typed, String place, Class<?> opens) {
        shown(home).getView().findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ThematicsChooseDestinationFragment);
        View chooser = shown(home).getView();
        EditText search = chooser.findViewById(R.id.et_search);
        search.setText(typed);
        // The search action is sent as the keyboard would send it, which is what triggers the
        // locations request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> requests("locations.json", "q=" + typed) > 0);
        settle();
        StickyListHeadersListView places = chooser.findViewById(R.id.lv_search_result);
        show(places);
        for (int i = 0; i < places.getListChildCount(); i++) {
            View row = ((WrapperView) places.getListChildAt(i)).getItem();
            // The match uses endsWith, so text before the place in a row does not stop it from
            // matching.
            if (((TextView) row.findViewById(R.id.tv_destination)).getText().toString().endsWith(place)) {
                row.performClick();
                waitFor(() -> opens.isInstance(shown(home)));
                settle();
                return;
            }
        }
        // No laid-out row matched, so the test fails naming the missing place.
        throw new AssertionError(place + " not offered");
    }

    /** The white text reads on what lies under it: its box's fill over the screen's, or the window's. */
    private static void assertReadable(View screen, int box, int text) {
        // Starts from the screen colour and lays each background over it in turn: the screen, the
        // box, then the label's direct parent. An opaque fill hides what lay below, while a
        // translucent one blends with it.
        TextView label = screen.findViewById(box).findViewById(text);
        int under = screen.getResources().getColor(R.color.screen_bg);
        for (View v : new View[]{screen, screen.findViewById(box), (View) label.getParent()}) {
            Drawable fill = v.getBackground();
            if (fill instanceof ColorDrawable) under = ColorUtils.compositeColors(((ColorDrawable) fill).getColor(), under);
            if (fill instanceof GradientDrawable) under = ColorUtils.compositeColors(((GradientDrawable) fill).getColor().getDefaultColor(), under);
        }
        // 4.5:1 is the usual minimum contrast for normal text. The message gives the label and the
        // composited colour in hex.
        assertTrue(label.getText() + " on #" + Integer.toHexString(under), ColorUtils.calculateContrast(label.getCurrentTextColor(), under) >= 4.5);
    }

    /** The visible theme cells' names and counts. */
    private static String cells(View screen) {
        StringBuilder s = new StringBuilder();
        for (int id : CELLS) {
            View c = screen.findViewById(id);
            // A cell counts as shown only if both it and its row are visible, since a hidden row
            // also hides cells still marked visible.
            boolean shown = c.getVisibility() == View.VISIBLE && ((View) c.getParent()).getVisibility() == View.VISIBLE;
            if (shown) s.append(((TextView) c.findViewById(R.id.tv_theme_name)).getText()).append(' ').append(((TextView) c.findViewById(R.id.tv_result)).getText());
            // Each cell but the last is followed by a bar, so five cells always give four bars, as
            // in "A|B|C|D|" when the fifth is hidden.
            if (id != R.id.llt_third_cell_one) s.append('|');
        }
        return s.toString();
    }
}
