/*
 * Keeps recent destination searches and recently viewed hotels as JSON strings in SQLite tables
 * inside one private database. The constructor opens the database and creates the requested table.
 * Each later call uses that shared connection until closeDataBase closes it. The add methods store
 * each id once and cap a table's size by evicting its first row. The get methods turn every stored
 * response back into a model with Gson, newest first, and every method strips non-word characters
 * from the table name before using it.
 */
package com.gardaza.choosedestination.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.gardaza.api.UrlConstants;
import com.gardaza.choosedestination.model.LocationFacetsData;
import com.gardaza.product.model.MyStayData;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBHandler
{
    private String          databaseName             = "WEEKENDDESK";
    private String          tableNameRecentList      = "TABLE_NAME_RECENT_LIST";
    private String          tableNameRecentViewedHotels = "TABLE_NAME_RECENT_VIEWED_HOTEL";
    /**
     * Connection opened by the constructor and shared by every method; nothing reopens it after
     * closeDataBase.
     */
    private SQLiteDatabase  db;

    public DBHandler(Context context, String tableName) throws FileNotFoundException {
        if (db != null) {
            db.close();
        }
        db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        // Removing every character other than letters, digits and underscore lets the name be
        // concatenated into SQL and compared with the constants, e.g. "TABLE_NAME-RECENT LIST"
        // becomes "TABLE_NAMERECENTLIST".
        tableName = tableName.replaceAll("\\W", "");
        // The recent, recently viewed and favorites tables get an id column used for
        // deduplication; any other name gets a table holding only the response.
        if (tableName.equals(tableNameRecentList)) {
            final String CREATE_TABLE = "create table if not exists " + tableName + "(id text not null,response text not null)";
            db.execSQL(CREATE_TABLE);
        } else if (tableName.equals(tableNameRecentViewedHotels)) {
            final String CREATE_TABLE = "create table if not exists " + tableName + "(id text not null,response text not null)";
            db.execSQL(CREATE_TABLE);
        } else if (UrlConstants.tableNameFavorites.equals(tableName)) {
            final String CREATE_TABLE = "create table if not exists " + tableName + "(id text not null,response text not null)";
            db.execSQL(CREATE_TABLE);
        } else {
            final String CREATE_TABLE = "create table if not exists " + tableName + "(response text not null)";
            db.execSQL(CREATE_TABLE);
        }
    }

    public void closeDataBase() {
        if (db != null)
            db.close();
    }

    /**
     * Appends a row with no deduplication or size limit, and it needs a table with an id column,
     * which only the three named tables have.
     */
    public void createRow(String id, String response, String tableName) {
        tableName = tableName.replaceAll("\\W", "");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("response", response);
        db.insert(tableName, null, cv);
    }

    public void addRecentData(String id, String response, String tableName) {
        tableName = tableName.replaceAll("\\W", "");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("response", response);

        // Deleting any row with the same id first moves a repeated entry to the newest position
        // instead of storing it twice.
        Cursor cursor = db.query(tableName, new String[]{"id"}, "id=?", new String[]{id}, null, null, null);
        if (cursor.getCount() != 0) {
            db.delete(tableName, "id=?", new String[]{id});
        }

        cursor.close();
        // keep at most five entries: drop the oldest before inserting
        cursor = db.query(tableName, new String[]{"id"}, null, null, null, null, null);
        // Counting after the deduplication means re-adding an id already present never evicts: 5
        // rows plus a repeat go to 4, then back to 5, while a new id finds 5, evicts one, then
        // inserts to give 5. The first row of this unordered query is treated as the oldest.
        if (cursor.getCount() == 5) {
            if (cursor.moveToFirst()) {
                String oldestId = cursor.getString(0);
                db.delete(tableName, "id=?", new String[]{oldestId});
            }
        }
        cursor.close();
        db.insert(tableName, null, cv);
    }

    public void addRecentViewHotelsData(String id, String response, String tableName) {
        tableName = tableName.replaceAll("\\W", "");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("response", response);

        Cursor cursor = db.query(tableName, new String[]{"id"}, "id=?", new String[]{id}, null, null, null);
        if (cursor.getCount() != 0) {
            db.delete(tableName, "id=?", new String[]{id});
        }

        cursor.close();
        // keep at most ten entries: drop the oldest before inserting
        cursor = db.query(tableName, new String[]{"id"}, null, null, null, null, null);
        // Same rule as addRecentData with a cap of ten rows, e.g. a new hotel id on a full table
        // evicts the first row and leaves ten.
        if (cursor.getCount() == 10) {
            if (cursor.moveToFirst()) {
                String oldestId = cursor.getString(0);
                db.delete(tableName, "id=?", new String[]{oldestId});
            }
        }
        cursor.close();
        db.insert(tableName, null, cv);
    }

    public List<LocationFacetsData> getAllRecentData(String tableName) {
        tableName = tableName.replaceAll("\\W", "");
        List<LocationFacetsData> data = new ArrayList();
        // Rows are read in the table's scan order, which the eviction above also treats as oldest
        // first; an empty table yields an empty list.
        Cursor cursor = db.query(tableName, new String[]{"response"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Each response must be JSON matching LocationFacetsData, and a new Gson instance
                // is built for every row.
                LocationFacetsData recentLocation = new Gson().fromJson(cursor.getString(0), LocationFacetsData.class);
                data.add(recentLocation);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // newest entries first
        Collections.reverse(data);

        return data;
    }

    public List<MyStayData> getAllRecentViewedHotelData(String tableName) {
        tableName = tableName.replaceAll("\\W", "");
        List<MyStayData> data = new ArrayList();
        Cursor cursor = db.query(tableName, new String[]{"response"}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Same as above for MyStayData; the reverse below then puts the most recently
                // viewed hotel first.
                MyStayData viewedStay = new Gson().fromJson(cursor.getString(0), MyStayData.class);
                data.add(viewedStay);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // newest entries first
        Collections.reverse(data);
        return data;
    }
}
