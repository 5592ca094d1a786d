/*
 * Hosts either a content ad view or an app-install ad view for the send screen, supplying both
 * kinds to BaseMixAdWrapperView. Its loader uses ad config 0, the entry AppInitializer registers
 * with AdConfig.putConfig.
 */
package com.brivanix.kuaiya.zproj.ad.send;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.single.BaseMixAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;

public class SendMixAdWrapperView extends BaseMixAdWrapperView {

    public SendMixAdWrapperView(Context context) {
        this(context, null);
    }

    public SendMixAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendMixAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The shorter constructors all delegate here, with null attributes and a style of 0 as
        // defaults.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseContentAdView createContentAdView() {
        return new SendContentAdView(getContext());
    }

    @Override
    protected BaseAppAdView createAppAdView() {
        return new SendAppAdView(getContext());
    }

    @Override
    protected void initAdLoader() {
        // Index 0 must match the key passed to AdConfig.putConfig in AppInitializer, or this
        // loader finds no config.
        initAdLoader(0);
    }
}
