/*
 * Walks the booking calendar of a stay opened without dates, through its steps in order. These are
 * the month of availabilities, the check-in tap and its quote, and the check-out tap that brings
 * the party step. A party change and the validation that updates the stay page follow. Each step
 * waits for a request or a view change, then checks the request's parameters with sent and the
 * values the session stores. The static helpers read one day's cell in the grid: its text, its
 * disabled state and the cell view itself.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.calendar.CalendarHelper;
import com.gardaza.calendar.CalendarProductBookFragment;
import com.gardaza.familycomposition.ui.FamilyCompositionFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.productBook.ui.ProductBookFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.widget.CellView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Date;

/** The booking calendar of a stay opened without dates. */
public class BookingCalendarTest extends StayTest {

    @Test
    public void checkInThenCheckOutThenPartyThenValidate() {
        HomeFragmentActivity home = home("fr_FR");
        MyStayFragment stay = openStay(home, 7001, null);
        stay.getView().findViewById(R.id.btn_choose_dates).performClick();
        // Both the book screen and its availabilities request are awaited, since the grid's prices
        // come from that answer.
        waitFor(() -> home.getProductBookFragment() != null && home.getProductBookFragment().isResumed() && ApiServer.lastRequest("availabilities.json") != null);
        ProductBookFragment book = home.getProductBookFragment();
        // The first request is for the current month, with the session's default party of two
        // adults and no children.
        sent("weekend/7001/availabilities.json", "month=" + YearMonth.now(), "length=6", "adult=2", "child=0", "baby=0", "smartcapacity=true");
        CalendarProductBookFragment calendar = (CalendarProductBookFragment) book.getChildFragmentManager().findFragmentById(R.id.calendar_view);
        LocalDate friday = friday(7001);
        // The Friday may fall in a later month, so the grid is paged to it before its cell is
        // read.
        showMonth(calendar, friday);
        // A priced cell reads as its day number, a line break and a whole euro price with no
        // leading zero.
        waitFor(() -> cell(calendar, friday).matches(friday.getDayOfMonth() + "\n[1-9][0-9]*€"));
        // A day the stay is closed, after the check-in: disabled until the check-in is chosen.
        LocalDate closed = friday.plusDays(1);
        while ((closed.toEpochDay() + 7001) % 17 != 0) closed = closed.plusDays(1);
        assertTrue(disabled(calendar, closed));

        // Cleared so the quote checked next is the one this tap sends.
        ApiServer.clearRequests();
        tapDay(calendar, friday);
        // The check-in's answer marks the days it allows as check-out, then hides the loading view.
        waitFor(() -> ApiServer.lastRequest("quote.json") != null && book.getView().findViewById(R.id.pb_product_book).getVisibility() != View.VISIBLE);
        sent("weekend/7001/quote.json", "checkin=" + friday, "night=1", "adult=2");
        // Its answer leaves no day disabled: the closed day is one of the days it rules out.
        assertFalse(disabled(calendar, closed));
        // The Saturday becomes the check-out, one night after the check-in, and brings the party
        // step.
        tapDay(calendar, friday.plusDays(1));
        waitFor(() -> book.getChildFragmentManager().findFragmentById(R.id.llt_familycomposition) != null);
        FamilyCompositionFragment party = (FamilyCompositionFragment) book.getChildFragmentManager().findFragmentById(R.id.llt_familycomposition);
        SharedUserSessionManager session = new SharedUserSessionManager(home);
        // The session keeps both dates as the ISO text LocalDate.toString gives.
        assertEquals(friday.toString(), session.getUserCheckin());
        assertEquals(friday.plusDays(1).toString(), session.getUserCheckout());
        waitFor(() -> text(party, R.id.final_price_number).matches("[1-9][0-9]*.*"));
        // Kept so the test can tell when the price for one adult replaces it.
        String forTwo = text(party, R.id.final_price_number);

        // A tap with both dates set picks nothing and leaves no loading view.
        tapDay(calendar, friday.plusDays(3));
        assertNotEquals(View.VISIBLE, book.getView().findViewById(R.id.pb_product_book).getVisibility());

        ((ViewGroup) party.getView().findViewById(R.id.stepper_adult)).getChildAt(0).performClick();
        // The adult stepper's first child lowers the count from two to one. The new price text
        // marks the answer of the quote this sends.
        waitFor(() -> !text(party, R.id.final_price_number).equals(forTwo));
        sent("weekend/7001/quote.json", "checkin=" + friday, "night=1", "adult=1");
        assertEquals("1 chambre(s) pour 1 personne(s)", text(party, R.id.tv_room_message));
        assertEquals(1, (int) session.getUserAdult());

        View validate = book.getView().findViewById(R.id.btn_valider);
        waitFor(validate::isEnabled);
        ApiServer.clearRequests();
        validate.performClick();
        waitFor(() -> ApiServer.lastRequest("quote.json") != null);
        // Validation reloads the stay's detail with the chosen check-in, one night and the party
        // of one.
        sent("weekend/7001/detail.json", "checkin=" + friday, "night=1", "adult=1");
        String dates = String.format("%1$td/%1$tm - %2$td/%2$tm", friday, friday.plusDays(1));
        // The stay page's date button shows both days as day/month once the detail answer is
        // applied.
        waitFor(() -> StayDetailTest.text(stay, R.id.btn_choose_dates).equals(dates));
        // The page's price line now counts the new party: "%@€*/2 pers." for one person.
        assertTrue(StayDetailTest.text(stay, R.id.tv_sell_price).matches("[1-9][0-9]*€"));
        assertEquals("*/1 pers.", StayDetailTest.text(stay, R.id.tv_people_number));
    }

    /**
     * An empty string when the day has no cell keeps the regex check in waitFor false instead of
     * failing on null.
     */
    static String cell(CalendarProductBookFragment calendar, LocalDate day) {
        TextView cell = cellView(calendar, day);
        return cell == null ? "" : cell.getText().toString();
    }

    /** Whether the day's cell is in the disabled state; the month shown is then put back. */
    static boolean disabled(CalendarProductBookFragment calendar, LocalDate day) {
        // Saved because showMonth and tapDay only page forward with nextMonth, so later calls must
        // start from the month the caller left.
        Date shown = CalendarHelper.convertDateTimeToDate(calendar.getCurrentDateTime());
        calendar.moveToDate(date(day));
        int[] states = cellView(calendar, day).getDrawableState();
        calendar.moveToDate(shown);
        // The disabled attribute in the cell's drawable state is the only sign read here.
        return Arrays.stream(states).anyMatch(state -> state == R.attr.state_date_disabled);
    }

    static CellView cellView(CalendarProductBookFragment calendar, LocalDate day) {
        // Compares month and day but not year, and returns the first cell that matches.
        GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            hirondelle.date4j.DateTime d = (hirondelle.date4j.DateTime) grid.getItemAtPosition(i);
            // A fresh view is built from the adapter for that position rather than taken from the
            // grid's laid-out children.
            if (d.getMonth() == day.getMonthValue() && d.getDay() == day.getDayOfMonth()) return (CellView) grid.getAdapter().getView(i, null, grid);
        }
        return null;
    }

    static String text(FamilyCompositionFragment party, int id) {
        return ((TextView) party.getView().findViewById(id)).getText().toString();
    }
}
