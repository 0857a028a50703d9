/*
 * Tests the result list for France: paging, pull to refresh, and new searches after a change of
 * party or dates. pagesOf shrinks the page size so France's four hotels take two pages.
 * restorePages puts the size back after each test. franceResults, also used by other tests, opens
 * the list from home. searchedAgain checks that a new search starts at page 0 and that scrolling
 * to the end fetches page 1.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.calendar.CaldroidFragment;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.main.modal.config.ConfigData;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.utils.Prop;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** A search's result list, with paging, refresh, dates and party. */
public class ResultListTest extends AppTest {

    /** Results a page (three make France's four hotels take two pages); home loads the config anew. */
    static void pagesOf(int size) {
        // The same config object is changed in place, and both limits are set so each search uses
        // the given page size.
        ConfigData config = Prop.defaultInstance().getConfigData(RuntimeEnvironment.getApplication());
        config.getGeneralConfigData().setSearchDestiLimit(size);
        config.getConfigSearchResults().setLimit(String.valueOf(size));
    }

    @After
    public void restorePages() {
        // Restores a page size of 20 after each test so the shared config does not keep the size
        // of 3.
        pagesOf(20);
    }

    /** Home → search bar → "France": its result list, with the requests cleared before the tap. */
    static ResultListFragment franceResults(HomeFragmentActivity home) {
        ChooseDestinationFragment choose = ChooseDestinationTest.open(home);
        ChooseDestinationTest.type(choose, "Fran", "France");
        // Cleared after typing, so searches() counts only the requests made by the tap.
        ApiServer.clearRequests();
        Views.tap(choose.getView(), "France");
        // Waits until the list has its match data, so callers can read it without a null check.
        waitFor(() -> shown(home) instanceof ResultListFragment && ((ResultListFragment) shown(home)).getExactMatchData() != null);
        return (ResultListFragment) shown(home);
    }

    /** The searches for France since the last clearRequests, oldest first. */
    static List<String> searches() {
        // Only France's weekends.json requests are kept; any other request is ignored.
        return ApiServer.requests().stream().filter(r -> r.contains("weekends.json") && r.contains("countryId=1001")).collect(Collectors.toList());
    }

    /** Waits for a new search's page 0 (three hotels), scrolls to its end, waits for page 1 (four in all). Returns page 0's request. */
    static String searchedAgain(ResultListFragment list) {
        // With pages of 3, the first search brings back 3 of the 4 hotels.
        waitFor(() -> searches().size() == 1 && list.getExactMatchData().size() == 3);
        // Selecting the last row of the wrapped list stands in for scrolling to the end, which
        // asks for the next page.
        list.getLvResult().setSelection(list.getLvResult().getWrappedList().getCount() - 1);
        // The second search brings the fourth hotel, 3 + 1 = 4, and loading must have finished.
        waitFor(() -> searches().size() == 2 && !list.isWsLoading() && list.getExactMatchData().size() == 4);
        assertTrue(searches().get(1), searches().get(1).contains("page=1"));
        assertTrue(searches().get(0), searches().get(0).contains("page=0") && searches().get(0).contains("limit=3"));
        return searches().get(0);
    }

    @Test
    public void resultsPageRefreshAndSearchAgainFromPageZeroForANewPartyAndNewDates() {
        HomeFragmentActivity home = home("fr_FR");
        pagesOf(3);
        ResultListFragment list = franceResults(home);
        assertTrue(searchedAgain(list).contains("countryId=1001"));
        // The result count shows all 4 hotels, not just the first page.
        assertTrue(((TextView) list.getView().findViewById(R.id.tv_result_count)).getText().toString().startsWith("4 "));

        ApiServer.clearRequests();
        SwipeRefreshLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        // Calls the refresh listener directly, as a pull-down gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        searchedAgain(list);

        ApiServer.clearRequests();
        list.getView().findViewById(R.id.rlt_family_composition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment party = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FAMILYDIALOG");
        ((ViewGroup) party.getDialog().findViewById(R.id.stepper_child)).getChildAt(2).performClick();
        // The step reaches the session through the stepper's debounced stream, on its own thread.
        waitFor(() -> new SharedUserSessionManager(home).getUserChild() == 1);
        // Confirming the party starts a new search from page 0 that includes child=1.
        party.getDialog().findViewById(R.id.btn_family_composition_valider).performClick();
        assertTrue(searchedAgain(list).contains("child=1"));
        // The party summary on the list becomes "3".
        assertEquals("3", ((TextView) list.getView().findViewById(R.id.tv_family)).getText().toString());

        ApiServer.clearRequests();
        list.getView().findViewById(R.id.llt_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CaldroidFragment dates = (CaldroidFragment) home.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        // Moves the calendar to next month so both tapped days are in the future.
        dates.getView().findViewById(R.id.calendar_right_arrow).performClick();
        // Check-in on the 10th and check-out on the 12th give night=2.
        LocalDate next = LocalDate.now().plusMonths(1);
        tapDay(dates, next.withDayOfMonth(10));
        tapDay(dates, next.withDayOfMonth(12));
        // Advances the main looper one second so the date choice leads to the new search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String search = searchedAgain(list);
        assertTrue(search, search.contains("checkin=" + next.withDayOfMonth(10)) && search.contains("night=2"));
    }

    /**
     * Finds the grid item whose text starts with the ISO date, for example "2024-05-10", and
     * clicks its cell. Nothing matches unless the calendar shows the day's month, and an
     * AssertionError follows when no cell matches.
     */
    static void tapDay(CaldroidFragment dates, LocalDate day) {
        GridView grid = dates.getView().findViewById(R.id.calendar_gridview);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getCount(); i++) {
            if (dates.getCurrentDateTime().getMonth() == day.getMonthValue() && grid.getAdapter().getItem(i) != null
                    && String.valueOf(grid.getAdapter().getItem(i)).startsWith(day.toString())) {
                // Child views are counted from the first visible position, so the item index is
                // shifted to find the cell.
                View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }
}
