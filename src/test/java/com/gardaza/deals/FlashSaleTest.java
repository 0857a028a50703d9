/*
 * Drives the flash sale from home with one offer a page. It checks that each of the four weekends
 * is asked for and labelled. It checks that a page answer held by a latch, arriving after a
 * weekend switch, leaves the new list as it is. It also checks that scrolling loads the next page,
 * and that the picker's first destination is searched in all four weekends.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.topDestination.widget.StickyListHeadersListView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.concurrent.CountDownLatch;

import se.emilsjolander.stickylistheaders.WrapperView;

/** The flash sale from home. */
public class FlashSaleTest extends DealsTest {

    @Test
    public void flashSaleFromHomeShowsFourWeekendsPagesAndADestination() {
        HomeFragmentActivity home = home("fr_FR");
        onePerPage(home);
        home.findViewById(R.id.btn_top_promos).performClick();
        // The weekends start on the coming Saturday, today if it is one; weekend i begins 7×i days
        // later, so the fourth is three weeks on.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
        waitFor(() -> shown(home) instanceof FlashSaleFragment && shown(home).getView().findViewById(R.id.rb_weekend4).getVisibility() == View.VISIBLE);
        View screen = shown(home).getView();
        ListView list = screen.findViewById(R.id.lv_vente_flash);
        int[] weekends = {R.id.rb_weekend1, R.id.rb_weekend2, R.id.rb_weekend3, R.id.rb_weekend4};
        for (int i = 0; i < 4; i++) {
            LocalDate day = saturday.plusDays(7 * i);
            assertEquals(1, requests("weekends.json", "orderBy=distance", "promotionMin=20", "page=0", "checkin=" + day));
            RadioButton weekend = screen.findViewById(weekends[i]);
            assertEquals("Week-end du " + day.getDayOfMonth() + "/" + day.getMonthValue(), weekend.getText().toString());
            assertEquals(View.VISIBLE, weekend.getVisibility());
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_weekend1)).isChecked());
        // With one offer a page the first page gives two rows, and a second page adds one, as
        // checked below.
        assertEquals(2, list.getCount());
        assertEquals("Hôtel Le Marais ****", name(list, 0));

        // A page still on its way when another weekend is chosen is cancelled: it changes nothing there.
        CountDownLatch late = new CountDownLatch(1);
        // The interceptor holds any answer whose URL contains page=1 until this latch opens.
        held.put("page=1", late);
        show(list);
        // The second page's request has gone out, but its answer is still held.
        waitFor(() -> requests("weekends.json", "page=1", "checkin=" + saturday) == 1);
        screen.findViewById(R.id.rb_weekend2).performClick();
        String secondWeekend = name(list, 0);
        // Opening the latch lets the first weekend's late page arrive after the switch to the
        // second weekend.
        late.countDown();
        settle();
        assertEquals(2, list.getCount());
        assertEquals(secondWeekend, name(list, 0));
        held.clear();
        screen.findViewById(R.id.rb_weekend1).performClick();

        // Scrolling to the end asks for the next page of the weekend shown and adds its offers.
        show(list);
        // Two page=1 requests for Saturday in all: the one left behind above and this one.
        waitFor(() -> requests("weekends.json", "page=1", "checkin=" + saturday) == 2);
        waitFor(() -> list.getCount() == 3);
        assertTrue(!name(list, 1).equals(name(list, 0)));

        screen.findViewById(R.id.rb_weekend2).performClick();
        // Switching weekend starts the list over from that weekend's first page.
        assertEquals(2, list.getCount());

        // The first tap, without the server, ends on the no-network banner. The helper then clears
        // refused, so this next tap loads the destinations.
        searchBarWithoutTheServer(home, screen);
        screen.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);
        // The picker's first destination (the nearest city) is searched in each of the four weekends.
        StickyListHeadersListView places = shown(home).getView().findViewById(R.id.lv_search_result);
        show(places);
        ((WrapperView) places.getListChildAt(0)).getItem().performClick();
        // Waits until the chosen city has been searched with the flash sale's theme once for each
        // of the four weekends.
        waitFor(() -> shown(home) instanceof FlashSaleFragment && requests("weekends.json", "cityId=1", "themeId=133") == 4);
        settle();
        assertEquals("Paris (France)", ((TextView) screen.findViewById(R.id.btn_search_bar)).getText().toString());
        assertEquals("Hôtel Le Marais ****", name(list, 0));
    }

    /**
     * The row is built through the adapter with no view to reuse, so any row can be read whether
     * or not it is laid out.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_hotel_name)).getText().toString();
    }
}
