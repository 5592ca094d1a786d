// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Does nothing: there is no SDK to start. */
    public static void initialize(Context context, String applicationCode) {
    }
}
