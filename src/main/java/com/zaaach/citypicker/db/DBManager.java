package com.zaaach.citypicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of all cities, kept in SQLite for the picker.
 */
public class DBManager {

    private static final String DB_NAME = "citypicker.db";
    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS city (name TEXT, province TEXT, pinyin TEXT, code TEXT)");
        return db;
    }

    /** Replaces the stored cities. */
    public void saveAllCities(List<City> cities) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            db.delete("city", null, null);
            for (City city : cities) {
                db.execSQL("INSERT INTO city (name, province, pinyin, code) VALUES (?, ?, ?, ?)",
                        new Object[]{city.getName(), city.getProvince(), city.getPinyin(), city.getCode()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /** All stored cities ordered by pinyin. */
    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.rawQuery("SELECT name, province, pinyin, code FROM city ORDER BY pinyin", null)) {
            while (c.moveToNext()) {
                cities.add(new City(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        } finally {
            db.close();
        }
        return cities;
    }
}
