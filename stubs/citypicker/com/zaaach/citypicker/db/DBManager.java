// Stand-in for DBManager of CityPicker (com.zaaach.citypicker), which no registry serves: the picker's city
// table in an SQLite database of the app (name, pinyin, code, province). The app fills it from its server
// (insertCityData hands back the open database, which the caller closes after its inserts; the next call opens it
// again), searches it, and the picker lists it.
package com.zaaach.citypicker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String DB_NAME = "citypicker_city.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "city";

    /** One helper (one connection) for the process, shared by every DBManager of the application. */
    private static SQLiteOpenHelper sharedHelper;
    private static Context sharedContext;

    private final SQLiteOpenHelper helper;

    public DBManager(Context context) {
        Context app = context.getApplicationContext();
        helper = helperFor(app != null ? app : context);
    }

    private static synchronized SQLiteOpenHelper helperFor(Context app) {
        if (sharedHelper == null || sharedContext != app) {
            sharedContext = app;
            sharedHelper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                            + " pinyin TEXT, code TEXT, province TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                    onCreate(db);
                }
            };
        }
        return sharedHelper;
    }

    /** Adds one city; returns the open database for the caller to close once its inserts are done. */
    public SQLiteDatabase insertCityData(String name, String pinyin, String code, String province) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pinyin", pinyin);
        values.put("code", code);
        values.put("province", province);
        db.insert(TABLE, null, values);
        return db;
    }

    public void clearAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Cities whose name or pinyin contains the keyword, or whose name the keyword contains (so "南京市" finds
     * "南京"), in pinyin order.
     */
    public List<City> searchCity(String keyword) {
        String key = keyword == null ? "" : keyword.trim();
        if (key.isEmpty()) {
            return new ArrayList<>();
        }
        String like = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return query("name LIKE ? ESCAPE '\\' OR pinyin LIKE ? ESCAPE '\\'"
                + " OR (name <> '' AND ? LIKE '%' || name || '%')", new String[]{like, like, key});
    }

    /** Every city of the table, in pinyin order; empty until the app has filled it. */
    public List<City> getAllCities() {
        return query(null, null);
    }

    private List<City> query(String where, String[] args) {
        List<City> cities = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.query(TABLE, new String[]{"name", "province", "pinyin", "code"}, where, args,
                null, null, "pinyin COLLATE NOCASE, name")) {
            while (c.moveToNext()) {
                cities.add(new City(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return cities;
    }
}
