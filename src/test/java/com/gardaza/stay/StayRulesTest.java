/*
 * Checks rules beneath the screens, opening only the home that the URL and request helpers need.
 * These cover the session's defaults and activity day list, and the parameters the booking URL and
 * the quote and availabilities requests leave out. They also cover how availabilities turn into
 * calendar days. Requests go out with a callback that only closes the response, and are read back
 * through ApiServer with sent.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.productBook.model.AvailabilitiesData;
import com.gardaza.productBook.model.DayData;
import com.gardaza.productBook.presenter.Availabilities;
import com.gardaza.productBook.presenter.BookCellState;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The rules the stay screens rest on: session values, the requests and booking URL, the calendar's days. */
public class StayRulesTest extends StayTest {

    @Test
    public void sessionDefaultsAndActivityDaysRemovedByIdOnly() {
        SharedUserSessionManager session = new SharedUserSessionManager(RuntimeEnvironment.getApplication());
        // Defaults are a party of two and one night.
        assertEquals(2, session.getTotalComposition());
        assertEquals(1, (int) session.getUserNight());
        session.setUserAdult(3);
        // Setting null does not store null: the adult count reads as the default two again, not
        // the 3 set before.
        session.setUserAdult(null);
        assertEquals(2, (int) session.getUserAdult());

        session.addActivityDay(31, "1");
        session.addActivityDay(3, "2");
        session.addActivityDay(131, "1");
        // Removal matches the id alone, so id 3 removes "3_2" though the day given is "1". Ids 31
        // and 131 only share digits with it and stay.
        session.removeActivityDay(3, "1");
        assertEquals(new HashSet<>(Arrays.asList("31_1", "131_1")), new HashSet<>(session.getActivityDays()));
        // Likewise id 31 removes "31_1" although day "2" is given, leaving a one-item list.
        session.removeActivityDay(31, "2");
        assertEquals(Arrays.asList("131_1"), session.getActivityDays());
    }

    @Test
    public void bookingUrlAndQuoteLeaveOutWhatIsUnset() {
        HomeFragmentActivity home = home("fr_FR");
        OKHttpHelper http = OKHttpHelper.Companion.getInstance();
        // Id 0, a blank activity string and a child count of 0 are all left out: the URL has no
        // weekend and goes from adult straight to baby.
        String url = http.getReserationUrl(SearchCriteria.newBuilder().id(0L).checkIn("2027-01-08").night("2").adult("2").child("0").baby("1").activityDays(" ").build(), home);
        assertTrue(url, url.startsWith("https://127.0.0.1:18443/booking/?checkin=2027-01-08&night=2&adult=2&baby=1&affiliate="));
        assertTrue(url, url.contains("&locale=fr_FR&"));
        // With only an id, a child and an activity day set, weekend comes right after the query
        // mark and no dates or adults appear.
        url = http.getReserationUrl(SearchCriteria.newBuilder().id(7002L).child("1").activityDays("32_2").build(), home);
        assertTrue(url, url.contains("?weekend=7002&child=1&ActivitySelectionList=32_2&"));

        SharedUserSessionManager session = new SharedUserSessionManager(home);
        session.addActivityDay(32, "2");
        session.addActivityDay(41, "1");
        ApiServer.clearRequests();
        // The empty check-in and child are left out of the quote, whose activity days come from
        // the session rather than the criteria.
        http.getQuotes(SearchCriteria.newBuilder().id(7002L).checkIn("").adult("1").child("").callback(IGNORE).build());
        http.getAvailabilities(SearchCriteria.newBuilder().id(7002L).month("").length(6).callback(IGNORE).build());
        waitFor(() -> ApiServer.lastRequest("quote.json") != null && ApiServer.lastRequest("availabilities.json") != null);
        String quote = sent("weekend/7002/quote.json", "adult=1", "smartcapacity=true");
        assertFalse(quote, quote.contains("checkin=") || quote.contains("child="));
        // The session's two days are joined with a dash, in either order.
        assertTrue(quote, quote.contains("activitySelectionList=32_2-41_1") || quote.contains("activitySelectionList=41_1-32_2"));
        // Availabilities only test for null: the empty month is sent.
        sent("weekend/7002/availabilities.json", "month=", "length=6");
    }

    @Test
    public void calendarDaysFillTheGapsAndRoundPricesUp() {
        // The list runs from the month's first day to the last given day. Here that gives eight
        // entries, with the two available days at indexes 4 and 7 and every other day disabled.
        Availabilities days = new Availabilities(Arrays.asList(day("2027-01-05", 12310), day("2027-01-08", 12300)));
        List<DayData> list = days.getDayDatas();
        assertEquals(8, list.size());
        for (int i = 0; i < 8; i++) {
            boolean open = i == 4 || i == 7;
            assertEquals(String.valueOf(i), open ? BookCellState.SELECTABLE : BookCellState.DISABLED, list.get(i).getState());
        }
        // Prices are read as hundredths and rounded up to whole euros: 12310 gives 124€, while
        // 12300 stays 123€.
        assertEquals("124€", list.get(4).getPrice());
        assertEquals("123€", list.get(7).getPrice());
    }

    private static AvailabilitiesData day(String day, double total) {
        AvailabilitiesData d = new AvailabilitiesData();
        d.setDay(day);
        d.setDisplayTotalPrice(total);
        return d;
    }

    /**
     * Each response is closed so its connection is released; failures are ignored because the
     * tests only read the sent requests.
     */
    private static final Callback IGNORE = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };
}
