/*
 * Tests the recent destinations store and its list adapter directly, with no activity. pick stores
 * a LocationFacetsData as JSON under its id, and ids reads the stored entries back in the order
 * the store returns them. The adapter test checks that a recycled row shows the name again after
 * showing a blank one.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.api.UrlConstants;
import com.gardaza.choosedestination.adapter.RecentListAdapter;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.choosedestination.model.LocationFacetsData;
import com.gardaza.topDestination.model.PropertiesValuesData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** The recent destinations (SQLite): newest first, five at most, a picked one moves to the top; their rows. */
@RunWith(RobolectricTestRunner.class)
public class RecentListTest {

    static void pick(DBHandler db, int id) {
        // Picks differ only in their id and the name "city " + id.
        String json = new Gson().toJson(new LocationFacetsData(false, null, new PropertiesValuesData(0, 0.0, id, "city " + id)));
        // The id is the key, so picking an id again moves it rather than adding a second copy.
        db.addRecentData("" + id, json, UrlConstants.tableNameRecentList);
    }

    static List<Integer> ids(DBHandler db) {
        return db.getAllRecentData(UrlConstants.tableNameRecentList).stream().map(d -> d.getPropertiesValuesData().getId()).collect(Collectors.toList());
    }

    @Test
    public void newestFirstFiveAtMostAndAPickAgainMovesToTheTop() throws Exception {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication(), UrlConstants.tableNameRecentList);
        // Worked order: picking 1 to 4 gives 4,3,2,1. Picking 2 again gives 2,4,3,1. Picking 5 and
        // then 6 gives 6,5,2,4,3, because the oldest entry, 1, falls off past five entries.
        for (int id = 1; id <= 4; id++) pick(db, id);
        assertEquals(List.of(4, 3, 2, 1), ids(db));
        pick(db, 2);
        assertEquals(List.of(2, 4, 3, 1), ids(db));
        pick(db, 5);
        pick(db, 6);
        assertEquals(List.of(6, 5, 2, 4, 3), ids(db));
        pick(db, 3);
        assertEquals(List.of(3, 6, 5, 2, 4), ids(db));
        // Closes the database the test opened.
        db.closeDataBase();
    }

    @Test
    public void aRecycledRowShowsTheNameAfterABlankOne() {
        List<LocationFacetsData> rows = List.of(new LocationFacetsData(false, null, new PropertiesValuesData(0, 0.0, 1, " ")),
                new LocationFacetsData(false, null, new PropertiesValuesData(0, 0.0, 2, "Lyon")));
        RecentListAdapter adapter = new RecentListAdapter(RuntimeEnvironment.getApplication(), rows, true, false, false, false);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // A blank name (" ") hides the name view.
        View row = adapter.getView(0, null, list);
        TextView name = row.findViewById(R.id.tv_destination);
        assertEquals(View.GONE, name.getVisibility());
        // Passing the same view back returns it, so the same TextView is checked again after it is
        // reused.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals(View.VISIBLE, name.getVisibility());
        // Only the last four characters are compared, so any text before the name is allowed.
        assertEquals("Lyon", name.getText().toString().substring(name.length() - 4));
    }
}
