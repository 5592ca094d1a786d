// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) because the library is not served
// by any Maven registry here. Only the members this project calls; no ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad's video or main image goes: a plain FrameLayout. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
