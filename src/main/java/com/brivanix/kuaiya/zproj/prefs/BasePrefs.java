/*
 * Gives each settings subclass its own private preference file, with typed read and write helpers
 * over it.
 */
package com.brivanix.kuaiya.zproj.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.ws.base.preferences.PreferenceUtils;

/**
 * Base of the app's settings classes: one SharedPreferences file per subclass, named after it.
 */
public class BasePrefs {
    private final SharedPreferences sp;

    protected BasePrefs(Context context) {
        // getClass() is the runtime subclass, so a subclass named Foo reads and writes a file
        // named Foo. Renaming the subclass points it at a new, empty file.
        sp = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    protected void putBoolean(String key, boolean value) {
        PreferenceUtils.putValue(sp, key, value);
    }

    /**
     * Returns false when the key was never set.
     */
    protected boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    protected void putString(String key, String value) {
        PreferenceUtils.putValue(sp, key, value);
    }

    /**
     * Returns null when the key was never set.
     */
    protected String getString(String key) {
        return sp.getString(key, null);
    }
}
