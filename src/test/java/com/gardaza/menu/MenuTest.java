/*
 * Exercises the drawer menu once the launch calls and remote config have been answered. The first
 * test taps every row by flat position and expects the matching screen, checks the badges on the
 * two sale rows, and checks which row each section title highlights. The second test tries the
 * four on/off combinations of the weekend-deal and flash-sale flags, rebuilding the menu each
 * time. It checks the highlight numbering, the badges, the positions of Top promos, themes and
 * help, and that taps reach the right screen. Every helper reads the shared home field that
 * openHome sets, so openHome comes first.
 */
package com.gardaza.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.aide.ui.AideFragment;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.cgv.ui.CgvFragment;
import com.gardaza.contactus.ContactUsFragment;
import com.gardaza.followus.ui.FollowUsFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.main.modal.config.ConfigData;
import com.gardaza.main.modal.config.ConfigLanguageValue;
import com.gardaza.main.modal.dynamicwording.MenuString;
import com.gardaza.map.ui.MapFragment;
import com.gardaza.menu.ui.adapter.HeaderListviewAdapter;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.reviewemail.ReviewEmailFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.ui.TopDestinationFragment;
import com.gardaza.utils.Prop;
import com.gardaza.viewedoffers.ui.ViewedOffersFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The drawer menu's sections, badges and position numbering. */
public class MenuTest extends AppTest {

    private HomeFragmentActivity home;

    /** Home with the launch calls and the remote config answered. */
    private HomeFragmentActivity openHome() {
        // The config is read before the launch so the wait can tell when a new config object has
        // replaced it.
        ConfigData before = Prop.defaultInstance().getConfigData(RuntimeEnvironment.getApplication());
        home = home("fr_FR");
        // Waits for the new config, the promotions and the top-theme response, so the menu is
        // built from answered data.
        waitFor(() -> Prop.defaultInstance().getConfigData(home) != before && home.getPromotions() != null && !home.getTopThemeJsonResponse().isEmpty());
        return home;
    }

    private ListView list() {
        // The same lookup as the Screens helper: the list is the first child of the view tagged
        // HeaderListView.
        return (ListView) ((ViewGroup) home.getMenuFragment().getView().findViewWithTag("HeaderListView")).getChildAt(0);
    }

    private HeaderListviewAdapter adapter() {
        return home.getMenuFragment().getHeaderListAdapter();
    }

    private View row(int position) {
        // Each call builds a new row view, so checks always read the adapter's current state.
        return adapter().getView(position, null, list());
    }

    private String label(int position) {
        View row = row(position);
        // Item, child and button rows use different text views, so the first one present gives the
        // label; a row with none gives null.
        for (int id : new int[]{R.id.tv_list_item, R.id.tv_list_child_item, R.id.tv_list_btn_item}) {
            if (row.findViewById(id) != null) return ((TextView) row.findViewById(id)).getText().toString();
        }
        return null;
    }

    /** Lets the drawer slide: Robolectric draws no frames, and the drawer moves as it draws. */
    private void slide() {
        // 60 frames of 16 ms, about 960 ms in all. Each frame calls computeScroll so the drawer's
        // scroller moves as it would when drawn.
        for (int frame = 0; frame < 60; frame++) {
            home.getDrawer().computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the row at this flat position and waits for a new screen of that type. */
    private void tap(int position, Class<? extends Fragment> screen) {
        Fragment before = shown(home);
        // A null view and an id equal to the position are passed, so the click works on the
        // position alone.
        list().performItemClick(null, position, position);
        // The new screen must be a different instance of the expected type, and the app must be
        // settled so its network answers have been handled.
        waitFor(() -> shown(home) != before && screen.isInstance(shown(home)) && settled());
    }

    /** No call is on its way and the answers have been handled, as when the user waits for the screen. */
    public static boolean settled() {
        okhttp3.Dispatcher calls = OKHttpHelper.Companion.getClient().dispatcher();
        // Settled means no OkHttp call running or queued in the app's client and an idle main
        // looper.
        return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void everySectionOpensItsScreenAndSalesShowBadges() {
        openHome();
        home.getIvNavigationMenu().performClick();
        slide();
        assertTrue(home.getDrawer().isDrawerOpen(Gravity.LEFT));
        // With both sales published, rows 7 and 8 carry badges with their own icons and row 9, Top
        // promos, carries none.
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.tv_list_child_count).getVisibility());
        assertEquals(R.drawable.menu_icon_lastminute, shadowOf(row(7).findViewById(R.id.tv_list_child_count).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.menu_icon_flashsale, shadowOf(row(8).findViewById(R.id.tv_list_child_count).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, row(9).findViewById(R.id.tv_list_child_count).getVisibility());

        // Pairs of flat position and expected screen; rows 2, 6 and 10 are section titles, checked
        // below. Row 1 comes last so the run ends on the home screen.
        Object[][] sections = {{3, ResultListFragment.class}, {4, MapFragment.class}, {5, ViewedOffersFragment.class},
                {7, WeekEndDealsFragment.class}, {8, FlashSaleFragment.class}, {9, ResultListFragment.class},
                {11, TopDestinationFragment.class}, {12, TopThematicsFragment.class}, {13, ContactUsFragment.class},
                {14, FollowUsFragment.class}, {15, ReviewEmailFragment.class}, {16, CgvFragment.class}, {17, AideFragment.class},
                {1, HomeScreenFragment.class}};
        for (Object[] section : sections) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> screen = (Class<? extends Fragment>) section[1];
            tap((Integer) section[0], screen);
        }
        slide();
        // After the last tap the drawer must have slid shut.
        assertTrue(!home.getDrawer().isDrawerVisible(Gravity.LEFT));

        // A section's title opens its first screen and then highlights that screen's row.
        Object[][] titles = {{2, ResultListFragment.class, 2L}, {6, ResultListFragment.class, 9L}, {10, TopDestinationFragment.class, 11L}};
        for (Object[] title : titles) {
            Fragment before = shown(home);
            row((Integer) title[0]).performClick();
            waitFor(() -> shown(home) != before && ((Class<?>) title[1]).isInstance(shown(home)) && settled());
            assertEquals(title[2], adapter().getSelectedPos());
        }
    }

    @Test
    public void menuNumberingFollowsTheSalesFlags() {
        openHome();
        // The config object is changed in place; the finally block sets both flags back to "true"
        // so the change does not outlast the test.
        ConfigLanguageValue config = Prop.defaultInstance().getConfigLanguageValue("fr_FR", home);
        MenuString words = Prop.defaultInstance().getSingleDynamicWord("fr_FR", home).getMenuString();
        try {
            // {weekend deals, flash sales}
            for (boolean[] flags : new boolean[][]{{true, true}, {true, false}, {false, true}, {false, false}}) {
                config.setWeekendeal(String.valueOf(flags[0]));
                config.setVenteFlash(String.valueOf(flags[1]));
                // The items and the adapter are rebuilt after each flag change, since the menu
                // shows only what was built last.
                home.getMenuFragment().addMenuListItem("fr_FR");
                home.getMenuFragment().setMenuListAdapter();
                String combination = flags[0] + "/" + flags[1];

                // setMenuSelection numbers as with both sales on; the highlighted row must be that section.
                String[][] selections = {{"7", flags[0] ? words.getWeekendeals() : null}, {"8", flags[1] ? words.getJours_irresistibles() : null},
                        {"9", words.getTop_promos()}, {"11", words.getDestinations()}, {"12", words.getThematiques()}, {"17", words.getAide()}};
                for (String[] selection : selections) {
                    if (selection[1] == null) continue;
                    home.setMenuSelection(Integer.parseInt(selection[0]));
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(combination + " " + selection[0], selection[1], label((int) adapter().getSelectedPos()));
                }
                // Only the published sales that are on carry a badge, on their own row.
                int salesRow = 7;
                if (flags[0]) assertBadge(combination, salesRow++, R.drawable.menu_icon_lastminute);
                if (flags[1]) assertBadge(combination, salesRow++, R.drawable.menu_icon_flashsale);
                assertEquals(combination, words.getTop_promos(), label(salesRow));
                assertEquals(combination, View.GONE, row(salesRow).findViewById(R.id.tv_list_child_count).getVisibility());

                // A tap reaches the section it shows, whatever rows come before it.
                int themes = salesRow + 3, help = adapter().getCount() - 1;
                assertEquals(words.getThematiques(), label(themes));
                tap(themes, TopThematicsFragment.class);
                assertEquals(words.getAide(), label(help));
                tap(help, AideFragment.class);
            }
        } finally {
            // Restores both flags even when an assertion inside the loop has failed.
            config.setWeekendeal("true");
            config.setVenteFlash("true");
        }
    }

    private void assertBadge(String combination, int position, int drawable) {
        View badge = row(position).findViewById(R.id.tv_list_child_count);
        // The message names the flag combination and position, so a failure shows which case
        // broke.
        assertEquals(combination + " " + position, View.VISIBLE, badge.getVisibility());
        assertEquals(combination + " " + position, drawable, shadowOf(badge.getBackground()).getCreatedFromResId());
    }
}
