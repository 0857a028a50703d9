/*
 * Drives the top-destinations screen from the home shortcut in a French locale and checks its
 * sticky list of cities. The first test clicks a city header, waits for the city's content
 * request, and checks that the folding panel is open. It then checks that back folds the panel
 * while staying on the screen, and that a second open leads to the result list for that city. The
 * second test builds a TopDestinationAdapter directly with two cities, one without a name, and
 * reuses one header view for both to check that recycling restores the name. The helpers read
 * header and item views out of the list's WrapperView rows.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.topDestination.adapter.TopDestinationAdapter;
import com.gardaza.topDestination.model.PropertiesValuesData;
import com.gardaza.topDestination.ui.TopDestinationFragment;
import com.gardaza.topDestination.widget.ExpandableStickyListHeadersListView;
import com.gardaza.topDestination.widget.FoldingLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.WrapperView;

/** Top destinations from home, a city's content folding open, its stays. */
public class TopDestinationTest extends DealsTest {

    @Test
    public void aCityFoldsOpenOnItsContentThenLeadsToItsStays() {
        HomeFragmentActivity home = home("fr_FR");
        ExpandableStickyListHeadersListView list = cityList(home);
        show(list);
        // Row 0 heads the nearby group, so the cities start at row 1.
        assertEquals("À proximité", text(header(list, 0), R.id.tv_name));
        View paris = header(list, 1);
        assertEquals("Paris ", text(paris, R.id.tv_name));
        assertEquals("0 km", text(paris, R.id.tv_km));
        assertEquals("4 résultats", text(paris, R.id.tv_result_cout));
        // The panel under a city stays hidden until its header is clicked.
        assertEquals(View.GONE, item(list, 1).getVisibility());

        paris.performClick();
        // The click fetches the city's content before unfolding it; settle then lets the fold run
        // to its end.
        waitFor(() -> ApiServer.lastRequest("city/1/content.json") != null);
        settle();
        show(list);
        FoldingLayout content = item(list, 1);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Visible with a fold factor of 0 means the panel is shown fully open.
        assertEquals(0f, content.getFoldFactor(), 0);
        assertTrue(text(content, R.id.tv_desc).startsWith("Des quais de Seine"));
        assertEquals("Voir les séjours", text(content, R.id.btn_see_my_stay));

        // Back folds the city first.
        home.onBackPressed();
        show(list);
        // The fragment is still the one shown: back only closed the open city.
        assertTrue(shown(home) instanceof TopDestinationFragment);
        assertEquals(View.GONE, item(list, 1).getVisibility());

        header(list, 1).performClick();
        // On the second open the wait is on the panel becoming visible rather than on a content
        // request.
        waitFor(() -> item(list, 1).getVisibility() == View.VISIBLE);
        settle();
        show(list);
        item(list, 1).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment);
        // The stays are asked for with the clicked city's id.
        assertTrue(ApiServer.lastRequest("weekends.json").contains("cityId=1"));
    }

    @Test
    public void aRecycledCityHeaderShowsTheNameAfterOneWithout() {
        HomeFragmentActivity home = home("fr_FR");
        ExpandableStickyListHeadersListView list = cityList(home);
        // Two cities are built here, the first with a null name and the second named "Lyon (69)"
        // at 12.7 km. Header position 1 is the first city, as Paris is in the test above.
        TopDestinationAdapter cities = new TopDestinationAdapter(home, new ArrayList<>(List.of(new PropertiesValuesData(2, 3.0, 7, null),
                new PropertiesValuesData(4, 12.7, 8, "Lyon (69)"))), "À proximité", list);
        // A null name makes tv_name INVISIBLE rather than GONE, so the row keeps its layout.
        View row = cities.getHeaderView(1, null, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        // Passing the row as convertView gives back the same view, so the adapter must reset the
        // name's visibility and not only its text.
        assertEquals(row, cities.getHeaderView(2, row, list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        // The name is cut before the parenthesis and keeps its trailing space, as "Paris " does
        // above.
        assertEquals("Lyon ", text(row, R.id.tv_name));
        // 12.7 km is shown as "12 km": the fraction is dropped, not rounded.
        assertEquals("12 km", text(row, R.id.tv_km));
    }

    /** Top destinations opened from home: their city list. */
    private static ExpandableStickyListHeadersListView cityList(HomeFragmentActivity home) {
        // Opens the screen from home's shortcut and returns the list once the fragment is shown.
        home.findViewById(R.id.btn_top_destination).performClick();
        waitFor(() -> shown(home) instanceof TopDestinationFragment);
        return shown(home).getView().findViewById(R.id.lv_city);
    }

    private static View header(ExpandableStickyListHeadersListView list, int row) {
        // Each list child is a WrapperView holding the sticky header and the row's item;
        // getListChildAt indexes only the views laid out.
        return ((WrapperView) list.getListChildAt(row)).getHeader();
    }

    private static FoldingLayout item(ExpandableStickyListHeadersListView list, int row) {
        // Lays the list out again first, so the child reflects the latest visibility and fold.
        show(list);
        return (FoldingLayout) ((WrapperView) list.getListChildAt(row)).getItem();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
