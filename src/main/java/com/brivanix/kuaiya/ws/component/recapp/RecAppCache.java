/*
 * Keeps the recommended-app list in memory and, as raw JSON text, in a private SharedPreferences
 * file, together with the time of the last server request. The constructor loads the stored list,
 * so getInstance serves the last saved list across process restarts. saveList updates the file and
 * the memory copy together. shouldRequest measures the stored time against a one-day window.
 */
package com.brivanix.kuaiya.ws.component.recapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.preferences.PreferenceUtils;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.recapp.model.RecApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;

public class RecAppCache {

    private final String TAG = RecAppCache.class.getSimpleName();

    private static RecAppCache instance;

    private final String PREF_NAME = "pref_name_recapp";
    private final String PREF_KEY_LIST = "pref_key_recapp_list";
    private final String PREF_KEY_LAST_REQUEST_TIME = "pref_key_last_request_time";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int.
     */
    private final int CACHE_DURATION_MS = 24 * 60 * 60 * 1000;

    private ArrayList<RecApp> recAppList;
    /**
     * Weakly held; getPrefs fetches the preferences again from the application whenever the
     * reference has been cleared.
     */
    private WeakReference<SharedPreferences> prefsRef;

    private RecAppCache() {
        recAppList = loadList();
    }

    public static RecAppCache getInstance() {
        if (instance == null) {
            synchronized (RecAppCache.class) {
                if (instance == null) {
                    instance = new RecAppCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        if (prefsRef == null || prefsRef.get() == null) {
            SharedPreferences prefs = ActivityTracker.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }
        return prefsRef.get();
    }

    public void saveList(JSONArray array) {
        // Null or empty arrays are ignored, so an empty fetch never replaces the stored list.
        if (array == null || array.length() <= 0) {
            return;
        }
        PreferenceUtils.putValue(getPrefs(), PREF_KEY_LIST, array.toString());
        recAppList = RecApp.fromJsonArray(array);
    }

    private ArrayList<RecApp> loadList() {
        String json = getPrefs().getString(PREF_KEY_LIST, "");
        // A missing key yields an empty string and so an empty list; malformed stored JSON is
        // logged and also gives an empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                ArrayList<RecApp> recApps = RecApp.fromJsonArray(array);
                return recApps;
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public ArrayList<RecApp> getList() {
        // return copy to prevent modify
        return new ArrayList<>(recAppList);
    }

    public void saveLastRequestTime(long time) {
        PreferenceUtils.putValue(getPrefs(), PREF_KEY_LAST_REQUEST_TIME, time);
    }

    private long getLastRequestTime() {
        return getPrefs().getLong(PREF_KEY_LAST_REQUEST_TIME, 0);
    }

    /**
     * With no stored time the default 0 makes the difference the whole current epoch time, so a
     * request is due. A last request at 1,000 and now at 86,401,000 differ by exactly 86,400,000,
     * which passes the >= test.
     */
    public boolean shouldRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - getInstance().getLastRequestTime() >= CACHE_DURATION_MS;
    }

}
