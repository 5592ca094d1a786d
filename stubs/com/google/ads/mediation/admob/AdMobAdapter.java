// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.ads.mediation.admob;

/** Key for the AdMob network extras bundle (AdRequest.Builder.addNetworkExtrasBundle). */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
