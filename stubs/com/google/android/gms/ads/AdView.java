// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot: a plain FrameLayout whose loadAd ends in a no-fill failure. */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        // This stub lets the id be set any number of times; the Mobile Ads SDK throws
        // IllegalStateException if an AdView's ad unit id is set twice.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        NoFill.report(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, adListener);
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
