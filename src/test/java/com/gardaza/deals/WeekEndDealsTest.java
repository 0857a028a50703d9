package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.topDestination.widget.StickyListHeadersListView;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

import se.emilsjolander.stickylistheaders.WrapperView;

/** Weekend deals from home, on a Saturday at 9:50. */
public class WeekEndDealsTest extends DealsTest {

    @Test
    public void saturdayDealsShowSaturdayAndSundayWithTheTimeLeft() {
        LocalDate saturday = next(6, 10).toLocalDate();
        clock(saturday.atTime(9, 50));
        HomeFragmentActivity home = home("fr_FR");
        home.findViewById(R.id.btn_weekendeal).performClick();
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && requests("weekends.json", "themeId=222", "checkin=" + saturday.plusDays(1)) == 1);
        settle();
        View screen = shown(home).getView();
        RadioButton sat = screen.findViewById(R.id.rb_weekend2), sun = screen.findViewById(R.id.rb_weekend3);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rb_weekend1).getVisibility());
        assertEquals("Samedi " + saturday.getDayOfMonth() + "/" + saturday.getMonthValue(), sat.getText().toString());
        assertEquals("Dimanche " + saturday.plusDays(1).getDayOfMonth() + "/" + saturday.plusDays(1).getMonthValue(), sun.getText().toString());
        assertTrue(sat.isChecked() && sat.getVisibility() == View.VISIBLE && sun.getVisibility() == View.VISIBLE);
        // Home's answer fills Saturday: it is not asked for again.
        assertEquals(1, requests("weekends.json", "themeId=222", "checkin=" + saturday));
        assertEquals("Pour ce week-end uniquement", ((TextView) screen.findViewById(R.id.tv_remaining_time_meg)).getText().toString());
        assertEquals("Plus que 8 h", ((TextView) screen.findViewById(R.id.tv_remaining_time)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_week_end_deal);
        assertTrue(list.getCount() > 1);
        assertEquals("Hôtel Le Marais ****", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_hotel_name)).getText().toString());

        sun.performClick();
        assertEquals("Plus que 1 j et 8 h", ((TextView) screen.findViewById(R.id.tv_remaining_time)).getText().toString());
        assertTrue(list.getCount() > 1);

        // A hotel typed in the destination search: its weekend deals are asked for.
        screen.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);
        View chooser = shown(home).getView();
        ((EditText) chooser.findViewById(R.id.et_search)).setText("Marais");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> requests("locations.json", "q=Marais") > 0);
        settle();
        StickyListHeadersListView places = chooser.findViewById(R.id.lv_search_result);
        show(places);
        View hotel = ((WrapperView) places.getListChildAt(0)).getItem();
        assertTrue(((TextView) hotel.findViewById(R.id.tv_destination)).getText().toString().endsWith("Hôtel Le Marais, Paris (4*)"));
        ApiServer.clearRequests();
        hotel.performClick();
        waitFor(() -> !ApiServer.requests().isEmpty());
        String search = ApiServer.requests().get(0);
        assertTrue(search, search.contains("weekends.json") && search.contains("hotelId=501&themeId=222"));
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment);
    }
}
