/*
 * Gates all Android log output behind one static switch and prefixes each message with the calling
 * thread's name and priority.
 */
package com.brivanix.kuaiya.ws.base.logger;

import android.util.Log;

public final class Logger {
    /**
     * Off by default, so nothing is logged until a caller sets it to true.
     */
    public static boolean enabled = false;

    // Prefix with the current thread's name and priority
    private static String threadInfo() {
        Thread thread = Thread.currentThread();
        // A thread named main at priority 5 yields "n=main, p=5, " ahead of the message.
        String threadInfo = "n=" + thread.getName() + ", " + "p=" + thread.getPriority() + ", ";
        return threadInfo;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, threadInfo() + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, threadInfo() + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, threadInfo() + msg);
        }
    }
}
