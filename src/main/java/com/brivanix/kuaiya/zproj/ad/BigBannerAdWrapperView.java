/*
 * Supplies the big-banner child views to BaseBannerAdWrapperView, which decides when each factory
 * runs and handles all listening and showing.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;

public class BigBannerAdWrapperView extends BaseBannerAdWrapperView {

    public BigBannerAdWrapperView(Context context) {
        this(context, null);
    }

    public BigBannerAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BigBannerAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called at most once per wrapper, the first time a content ad is shown.
     */
    @Override
    protected BaseContentAdView createContentAdView() {
        return new BigBannerContentAdView(getContext());
    }

    /**
     * Likewise, called only for the first app-install ad shown.
     */
    @Override
    protected BaseAppAdView createAppAdView() {
        return new BigBannerAppAdView(getContext());
    }
}
