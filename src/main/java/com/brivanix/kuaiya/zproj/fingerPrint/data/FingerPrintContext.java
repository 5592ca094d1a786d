/*
 * Keeps the application context rather than the one passed in, so holding it in a static field
 * does not keep an Activity alive.
 */
package com.brivanix.kuaiya.zproj.fingerPrint.data;

import android.content.Context;

/**
 * Holds the application context for the fingerprint screens.
 */
public class FingerPrintContext {
    private static Context context;

    public static void init(Context context) {
        FingerPrintContext.context = context.getApplicationContext();
    }
}
