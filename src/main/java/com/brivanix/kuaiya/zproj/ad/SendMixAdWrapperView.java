/*
 * Ad wrapper view for the mixed ad slot. As soon as the base class calls initView, it requests ad
 * loading with argument 0, and it returns no ad source of its own.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.content.Context;
import android.util.AttributeSet;

import shared.lib.core.kit.ui.ad.mix.data.source.MixAdSource;
import shared.lib.core.kit.ui.ad.mix.view.wrapper.BaseMixAdWrapperView;

public class SendMixAdWrapperView extends BaseMixAdWrapperView {

    public SendMixAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendMixAdWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        loadAd(0);
    }

    @Override
    protected MixAdSource getAdSource() {
        return null;
    }

}
