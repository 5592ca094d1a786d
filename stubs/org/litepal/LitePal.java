// Stand-in for LitePal ORM (org.litepal.android:core 1.x) because the library is not served by any Maven
// registry here. Only the members this project calls, on Android's own SQLite.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    private LitePal() {
    }

    /** Keeps the application context; the database is opened on first use. */
    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize; DataSupport opens its database with it. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }
}
