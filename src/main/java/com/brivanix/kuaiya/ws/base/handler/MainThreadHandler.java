/*
 * Shares one lazily created handler on the main looper, so posted work runs on the main thread
 * whichever thread posts it.
 */
package com.brivanix.kuaiya.ws.base.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread from anywhere.
 */
public class MainThreadHandler {
    private static Handler handler;

    /**
     * synchronized keeps two threads from each creating a handler on first use.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }
}
