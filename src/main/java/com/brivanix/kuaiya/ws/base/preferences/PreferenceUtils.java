/*
 * Writes one value into SharedPreferences, picking the typed put method from the value's runtime
 * class and saving asynchronously with apply.
 */
package com.brivanix.kuaiya.ws.base.preferences;

import android.content.SharedPreferences;

public class PreferenceUtils {

    public static void putValue(SharedPreferences sp, String key, Object value) {
        // A null preferences object is silently ignored.
        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = null;

        try {
            if (value instanceof Boolean) {
                editor = sp.edit().putBoolean(key, (Boolean) value);
            }

            if (value instanceof Float) {
                editor = sp.edit().putFloat(key, (Float) value);
            }

            if (value instanceof Integer) {
                editor = sp.edit().putInt(key, (Integer) value);
            }

            if (value instanceof Long) {
                editor = sp.edit().putLong(key, (Long) value);
            }

            if (value instanceof String) {
                editor = sp.edit().putString(key, (String) value);
            }

            // Editor stays null for a null value or for any type other than Boolean, Float,
            // Integer, Long and String, so nothing is written; at most one branch can match a
            // given value.
            if (editor != null) {
                editor.apply();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
