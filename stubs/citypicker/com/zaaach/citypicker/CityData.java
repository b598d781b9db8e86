// Part of the CityPicker stand-in (com.zaaach.citypicker), which no registry serves: the cities the picker lists,
// from the app's city table (db.DBManager) or, while that is empty, the cities of assets/City.json (province ->
// city -> district; the cities are listed with their province), sorted by pinyin.
package com.zaaach.citypicker;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class CityData {
    private static final String TAG = "CityPicker";
    private static final String ASSET = "City.json";
    private static Object transliterator;

    private CityData() {
    }

    static List<City> load(Context context) {
        List<City> cities;
        try {
            cities = new DBManager(context).getAllCities();
        } catch (RuntimeException e) {
            Log.w(TAG, "city table unreadable", e);
            cities = new ArrayList<>();
        }
        if (cities.isEmpty()) {
            cities = fromAssets(context);
        }
        List<City> sorted = new ArrayList<>(cities);
        Collections.sort(sorted, (a, b) -> {
            String la = letterOf(a);
            String lb = letterOf(b);
            if (!la.equals(lb)) {
                return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
            }
            int byPinyin = lower(a.getPinyin()).compareTo(lower(b.getPinyin()));
            return byPinyin != 0 ? byPinyin : lower(a.getName()).compareTo(lower(b.getName()));
        });
        return sorted;
    }

    /** The index letter: the first letter of the pinyin, "#" when there is none. */
    static String letterOf(City city) {
        String pinyin = city.getPinyin();
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static List<City> fromAssets(Context context) {
        List<City> cities = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray provinces = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray list = province.optJSONArray("cityList");
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject city = list.getJSONObject(j);
                    String name = city.optString("name");
                    cities.add(new City(name, province.optString("name"), pinyinOf(name), city.optString("id")));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no city list in assets/" + ASSET, e);
        }
        return cities;
    }

    /** Lower-case pinyin without tones (ICU, Android 10 and up); "" where ICU is not there. */
    static String pinyinOf(String name) {
        if (name == null || Build.VERSION.SDK_INT < 29) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return ((android.icu.text.Transliterator) transliterator).transliterate(name).replace(" ", "");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
