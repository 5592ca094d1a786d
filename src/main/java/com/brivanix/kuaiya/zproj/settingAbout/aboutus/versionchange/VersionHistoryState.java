/*
 * Keeps one process-wide flag for whether the version history has been viewed. The flag is read
 * once from the DmSettingPref preferences and written back the first time markSeen runs.
 * getInstance builds the instance lazily, using a double-checked lock. The constructor already
 * reads preferences, so ActivityTracker must hold an application by the first getInstance call.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.ws.base.preferences.PreferenceUtils;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;

import java.lang.ref.WeakReference;

/**
 * 记录用户是否已查看过版本更新历史，保存在SharedPreferences中
 */
public class VersionHistoryState {
    private static VersionHistoryState instance;

    private final String prefName = "DmSettingPref";
    private final String seenKey = "pref_key_see_version_history_v2.0.1";
    /**
     * The preferences are held weakly; getPrefs reopens them whenever the reference is missing or
     * cleared.
     */
    private WeakReference<SharedPreferences> prefsRef;
    /**
     * This is an in-memory copy of the stored flag, and isSeen returns only this copy.
     */
    private boolean seen;

    private VersionHistoryState() {
        // This literal is the same key as seenKey, so a change to one must be made to the other.
        seen = getPrefs().getBoolean("pref_key_see_version_history_v2.0.1", false);
    }

    public static VersionHistoryState getInstance() {
        if (instance == null) {
            synchronized (VersionHistoryState.class) {
                if (instance == null)
                    instance = new VersionHistoryState();
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        if (prefsRef == null || prefsRef.get() == null) {
            SharedPreferences prefs = ActivityTracker.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }
        return prefsRef.get();
    }

    public boolean isSeen() {
        return seen;
    }

    public void markSeen() {
        // The value is written only on the false-to-true change, so repeated calls do nothing.
        // Nothing here sets the flag back to false.
        if (!this.seen) {
            this.seen = true;
            PreferenceUtils.putValue(getPrefs(), seenKey, true);
        }
    }
}
