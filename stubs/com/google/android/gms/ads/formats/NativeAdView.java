// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Base of the native ad views: a plain FrameLayout that remembers its asset views and its ad. */
public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;
    private View imageView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // This stub only stores the ad; the Mobile Ads SDK also ties the registered asset views to
        // the ad for click and impression tracking.
        this.nativeAd = nativeAd;
    }

    /** Lets go of the ad; the view itself stays usable. */
    public void destroy() {
        nativeAd = null;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }
}
