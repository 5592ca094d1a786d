// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the stand-in loaders: a request ends on the main looper with ERROR_CODE_NO_FILL,
 * as a real request that finds no ad would.
 */
final class NoFill {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    /** Runs done (which clears the loading flag) and then reports the failure to listener. */
    static void report(final Runnable done, final AdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                done.run();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
