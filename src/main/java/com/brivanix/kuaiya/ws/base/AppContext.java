/*
 * Creates one instance on first use and keeps a weak reference to the application context along
 * with a static debug flag. getContext returns null until init has run with a non-null context.
 */
package com.brivanix.kuaiya.ws.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AppContext {
    public static boolean debugEnabled;
    private static AppContext instance;
    private WeakReference<Context> appContext;

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    private AppContext() {
    }

    public void init(Context context, boolean debugEnabled) {
        if (context != null) {
            // Holding the application context rather than the context passed in avoids keeping an
            // activity alive. A null argument keeps any earlier reference.
            this.appContext = new WeakReference(context.getApplicationContext());
        }
        AppContext.debugEnabled = debugEnabled;
    }

    public Context getContext() {
        return this.appContext != null ? this.appContext.get() : null;
    }
}
