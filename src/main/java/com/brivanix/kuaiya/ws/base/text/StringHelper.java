/*
 * Positive-form wrapper over TextUtils.isEmpty, so a null counts as empty and never throws.
 */
package com.brivanix.kuaiya.ws.base.text;

import android.text.TextUtils;

/**
 * Small text checks.
 */
public class StringHelper {

    /**
     * True for a non-null text with at least one character.
     */
    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
