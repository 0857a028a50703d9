package com.gardaza.stay;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.activitydaychoice.ActivityDayChoiceDialogFragment;
import com.gardaza.calendar.CaldroidFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.topDestination.widget.StickyListHeadersListView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import hirondelle.date4j.DateTime;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** Opens a stay the way a user does: home, top sales, dates on the list, the stay's row. */
public abstract class StayTest extends AppTest {

    /** A Friday a week or more ahead, open for the stay (the API replacement closes one day in 17), whose Saturday is in the same month. */
    static LocalDate friday(int weekendId) {
        LocalDate d = LocalDate.now().plusDays(7);
        while (d.getDayOfWeek() != DayOfWeek.FRIDAY || (d.toEpochDay() + weekendId) % 17 == 0 || d.plusDays(1).getMonthValue() != d.getMonthValue()) d = d.plusDays(1);
        return d;
    }

    static Date date(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Taps the day in a calendar's month grid, paging to its month first. */
    static void tapDay(CaldroidFragment calendar, LocalDate day) {
        showMonth(calendar, day);
        GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            DateTime cell = (DateTime) grid.getItemAtPosition(i);
            if (cell.getMonth() == day.getMonthValue() && cell.getDay() == day.getDayOfMonth()) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    static void showMonth(CaldroidFragment calendar, LocalDate day) {
        while (calendar.getCurrentDateTime().getMonth() != day.getMonthValue()) calendar.nextMonth();
    }

    /** Home, top sales, check-in and one night chosen on the list (unless null), then the stay's row: its detail page. */
    public static MyStayFragment openStay(HomeFragmentActivity home, int weekendId, LocalDate checkIn) {
        waitFor(() -> !home.getTopVentesJsonResponse().isEmpty());
        home.findViewById(R.id.btn_top_ventes).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment);
        ResultListFragment list = (ResultListFragment) shown(home);
        if (checkIn != null) {
            list.getView().findViewById(R.id.tv_date).performClick();
            waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT") != null);
            CaldroidFragment dates = (CaldroidFragment) home.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
            ApiServer.clearRequests();
            tapDay(dates, checkIn);
            tapDay(dates, checkIn.plusDays(1));
            waitFor(() -> ApiServer.lastRequest("weekends.json") != null && home.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT") == null);
        }
        waitFor(() -> row(list, weekendId) != null);
        row(list, weekendId).performClick();
        waitFor(() -> shown(home) instanceof MyStayFragment);
        return (MyStayFragment) shown(home);
    }

    /** The list row whose stay is this one, or null. */
    public static View row(ResultListFragment list, int weekendId) {
        StickyListHeadersListView lv = (StickyListHeadersListView) list.getView().findViewById(R.id.lv_result);
        StickyListHeadersAdapter adapter = lv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            MatchData m = (MatchData) adapter.getItem(i);
            if (m.getWeekend() != null && !m.getWeekend().isEmpty() && m.getWeekend().get(0).getId() == weekendId) return adapter.getView(i, null, lv.getWrappedList());
        }
        return null;
    }

    /** The stay's reserve button once its quote made the activity day choice: the dialog it opens. */
    static ActivityDayChoiceDialogFragment chooseActivityDays(MyStayFragment stay) {
        waitFor(() -> stay.getActivityDayChoiceManager() != null);
        stay.getView().findViewById(R.id.btn_reserver).performClick();
        waitFor(() -> stay.getChildFragmentManager().findFragmentByTag("ACTIVITYDAYCHOICE") != null);
        return (ActivityDayChoiceDialogFragment) stay.getChildFragmentManager().findFragmentByTag("ACTIVITYDAYCHOICE");
    }

    /** The last request to pathEnd, checked to carry each "name=value". */
    static String sent(String pathEnd, String... params) {
        String request = ApiServer.lastRequest(pathEnd);
        assertTrue("no request to " + pathEnd, request != null);
        for (String p : params) assertTrue(request + " lacks " + p, request.contains("?" + p + "&") || request.contains("&" + p + "&") || request.endsWith("&" + p));
        return request;
    }
}
