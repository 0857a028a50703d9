/*
 * Drives the weekend deals screen from home with the clock pinned. On a Saturday morning, the
 * first test checks the day tabs and the time left for each day. It also checks that picking a
 * hotel in the destination picker asks for that hotel's weekend deals. On a Wednesday, the second
 * test refuses chosen requests through the refused list and checks several outcomes. A failed page
 * is asked for again, a failing day does not stop the other days, the progress dialog ends, and
 * the no-result link retries the full results. The suggestion helper types into the picker and
 * returns its first result row.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.topDestination.widget.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

import se.emilsjolander.stickylistheaders.WrapperView;

/** Weekend deals from home. */
public class WeekEndDealsTest extends DealsTest {

    /** On a Saturday at 9:50. */
    @Test
    public void saturdayDealsShowSaturdayAndSundayWithTheTimeLeft() {
        // A Saturday; the clock set next fixes the time to 9:50 on that day.
        LocalDate saturday = next(6, 10).toLocalDate();
        clock(saturday.atTime(9, 50));
        HomeFragmentActivity home = home("fr_FR");
        home.findViewById(R.id.btn_weekendeal).performClick();
        // The screen itself asks for Sunday (saturday plus one); Saturday's deals come from home's
        // launch call, as checked below.
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && requests("weekends.json", "themeId=222", "checkin=" + saturday.plusDays(1)) == 1);
        settle();
        View screen = shown(home).getView();
        RadioButton sat = screen.findViewById(R.id.rb_weekend2), sun = screen.findViewById(R.id.rb_weekend3);
        // Tab 1 is Friday, tab 2 Saturday and tab 3 Sunday; on a Saturday the Friday tab is hidden
        // but keeps its place.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rb_weekend1).getVisibility());
        // The labels give the day name, then day/month with no zero padding.
        assertEquals("Samedi " + saturday.getDayOfMonth() + "/" + saturday.getMonthValue(), sat.getText().toString());
        assertEquals("Dimanche " + saturday.plusDays(1).getDayOfMonth() + "/" + saturday.plusDays(1).getMonthValue(), sun.getText().toString());
        assertTrue(sat.isChecked() && sat.getVisibility() == View.VISIBLE && sun.getVisibility() == View.VISIBLE);
        // Home's answer fills Saturday: it is not asked for again.
        assertEquals(1, requests("weekends.json", "themeId=222", "checkin=" + saturday));
        assertEquals("Pour ce week-end uniquement", ((TextView) screen.findViewById(R.id.tv_remaining_time_meg)).getText().toString());
        // Saturday's time left is shown in whole hours.
        assertEquals("Plus que 8 h", ((TextView) screen.findViewById(R.id.tv_remaining_time)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_week_end_deal);
        assertTrue(list.getCount() > 1);
        assertEquals("Hôtel Le Marais ****", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_hotel_name)).getText().toString());

        sun.performClick();
        // Sunday adds a day to the same hours: its deals run a day longer than Saturday's.
        assertEquals("Plus que 1 j et 8 h", ((TextView) screen.findViewById(R.id.tv_remaining_time)).getText().toString());
        // Sunday's list was already filled by the screen's own request, so no wait is needed.
        assertTrue(list.getCount() > 1);

        // A hotel typed in the destination search: its weekend deals are asked for.
        screen.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);
        // The first suggestion for "Marais" is the hotel row.
        View hotel = suggestion(home, "Marais");
        assertTrue(((TextView) hotel.findViewById(R.id.tv_destination)).getText().toString().endsWith("Hôtel Le Marais, Paris (4*)"));
        // Cleared so that the first request after the click is the hotel search.
        ApiServer.clearRequests();
        hotel.performClick();
        waitFor(() -> !ApiServer.requests().isEmpty());
        String search = ApiServer.requests().get(0);
        // The query holds the hotel id directly before the weekend theme.
        assertTrue(search, search.contains("weekends.json") && search.contains("hotelId=501&themeId=222"));
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment);
    }

    /** On a Wednesday, requests that fail end their progress and let the screen go on. */
    @Test
    public void failedRequestsEndTheirProgressAndTheDealsGoOn() {
        LocalDate wednesday = next(3, 10).toLocalDate(), friday = wednesday.plusDays(2);
        clock(wednesday.atTime(10, 0));
        HomeFragmentActivity home = home("fr_FR");
        onePerPage(home);
        // Reads the activity's private progress dialog by reflection, to check later that failures
        // dismiss it.
        Dialog progress = ReflectionHelpers.getField(home, "progressBarDialog");
        home.findViewById(R.id.btn_weekendeal).performClick();
        // On a Wednesday the Friday tab is shown, unlike on a Saturday.
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && shown(home).getView().findViewById(R.id.rb_weekend1).getVisibility() == View.VISIBLE);
        settle();
        View screen = shown(home).getView();
        ListView list = screen.findViewById(R.id.lv_week_end_deal);

        // A page that fails is asked for again at the next scroll to the end (Saturday's pages are counted).
        waitFor(() -> screen.findViewById(R.id.rb_weekend2).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.rb_weekend2).performClick();
        // Page 1 is refused during the first scroll to the end, then let through; the second
        // scroll must ask for it again.
        refused.add("page=1");
        show(list);
        settle();
        refused.clear();
        show(list);
        // friday.plusDays(1) is Saturday.
        waitFor(() -> requests("weekends.json", "page=1", "checkin=" + friday.plusDays(1)) == 1);

        searchBarWithoutTheServer(home, screen);
        screen.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);

        // Back without a choice, the weekends are asked for again: Friday's request failing,
        // Saturday and Sunday are still asked for.
        ApiServer.clearRequests();
        // Friday's request will be refused while the screen reloads after back.
        refused.add("checkin=" + friday);
        home.onBackPressed();
        // friday.plusDays(2) is Sunday; waiting for it proves that the days after a failed one are
        // still asked for.
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && requests("weekends.json", "checkin=" + friday.plusDays(2)) == 1);
        settle();
        assertEquals(1, requests("weekends.json", "checkin=" + friday.plusDays(1)));
        // The progress dialog for the failed request has been dismissed, not left showing.
        assertFalse(progress.isShowing());
        refused.clear();

        // A hotel without deals: the no-result screen.
        screen.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);
        // The "Canuts" suggestion is the hotel asked for below as 503, which has no deals.
        View hotel = suggestion(home, "Canuts");
        ApiServer.clearRequests();
        hotel.performClick();
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && requests("weekends.json", "hotelId=503", "checkin=" + friday.plusDays(2)) == 1);
        settle();
        // The no-result text is also the link to the full results.
        View noResult = shown(home).getView().findViewById(R.id.tv_no_search_result_info);
        assertTrue(noResult.isShown());

        // The full results from there, first without the server, then with it.
        refused.add("orderBy=priceQuality");
        noResult.performClick();
        // The dialog is shown as soon as the refused request starts and is gone once it fails.
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        refused.clear();
        noResult.performClick();
        // With the server answering, the same click opens the result list.
        waitFor(() -> shown(home) instanceof ResultListFragment);
    }

    /** Types the text in the destination picker shown and returns its first suggestion. */
    private static View suggestion(HomeFragmentActivity home, String text) {
        View chooser = shown(home).getView();
        ((EditText) chooser.findViewById(R.id.et_search)).setText(text);
        // Runs the main-looper tasks due within the next second, so work delayed after typing can
        // fire before the locations request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> requests("locations.json", "q=" + text) > 0);
        settle();
        StickyListHeadersListView places = chooser.findViewById(R.id.lv_search_result);
        show(places);
        // The item of the first laid-out row, without its sticky header.
        return ((WrapperView) places.getListChildAt(0)).getItem();
    }
}
