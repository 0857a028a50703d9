package com.gardaza.deals;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.api.UrlConstants;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.product.model.MyStayData;
import com.gardaza.viewedoffers.ui.ViewedOffersFragment;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 23: recently viewed offers from the menu, empty, then with a stay seen. */
public class ViewedOffersTest extends DealsTest {

    @Test
    public void aStaySeenIsListedBackFromTheDatabase() {
        HomeFragmentActivity home = home("fr_FR");
        menu(home, 5);
        waitFor(() -> shown(home) instanceof ViewedOffersFragment);
        View empty = shown(home).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rll_no_result_view).getVisibility());
        assertEquals("Aucune offre consultée pour le moment", ((TextView) empty.findViewById(R.id.tv_no_pkg_msg)).getText().toString());
        empty.findViewById(R.id.btn_lets_go).performClick();
        waitFor(() -> shown(home) instanceof HomeScreenFragment);

        // Two stays seen, as the stay page stores them (that page is job 14's): Lyon, then Paris.
        seen(home, 7005);
        seen(home, 7002);

        menu(home, 5);
        waitFor(() -> shown(home) instanceof ViewedOffersFragment && ((ListView) shown(home).getView().findViewById(R.id.lv_offers_list)).getCount() > 1);
        View viewed = shown(home).getView();
        assertEquals(View.GONE, viewed.findViewById(R.id.rll_no_result_view).getVisibility());
        ListView list = viewed.findViewById(R.id.lv_offers_list);
        waitFor(() -> list.getCount() == 3);
        assertEquals(1, requests("weekends.json", "hotelId=501", "orderBy=promo"));
        assertEquals(1, requests("weekends.json", "hotelId=503", "orderBy=promo"));
        // Newest first.
        assertEquals("Hôtel Le Marais ****", title(list, 0));
        assertEquals("Hôtel des Canuts ***", title(list, 1));
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Stores the stay's page in the viewed hotels table, as MyStayFragment.addRecentViewToDatabase does. */
    private static void seen(HomeFragmentActivity home, int stay) {
        try {
            String json = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/api/weekend/" + stay + "/detail.json").build()).execute().body().string();
            MyStayData data = new Gson().fromJson(json, MyStayData.class);
            DBHandler db = new DBHandler(home, UrlConstants.tableNameRecentViewedHotels);
            db.addRecentViewHotelsData(data.getHotel().getId() + "", new Gson().toJson(data), UrlConstants.tableNameRecentViewedHotels);
            db.closeDataBase();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
