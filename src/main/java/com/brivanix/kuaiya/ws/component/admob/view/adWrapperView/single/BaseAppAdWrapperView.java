/*
 * Base for a wrapper view that shows only native app-install ads. initAdLoader looks up the
 * AdConfig for a key, builds its own TimedAdLoader from the unit id and mode, and registers a
 * listener that hands each loaded ad to mAdView, the BaseAppAdView subtype V, through
 * populateAppAdView. The loader and mAdView are fields shared with BaseAdWrapperView, and
 * detaching from the window unregisters the listener again.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.single;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.state.TimedAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base.BaseAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public abstract class BaseAppAdWrapperView<V extends BaseAppAdView> extends BaseAdWrapperView<TimedAdLoader, V> {

    private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppListener;

    protected BaseAppAdWrapperView(Context context) {
        this(context, null);
    }

    protected BaseAppAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseAppAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initAdLoader(int adKey) {
        AdConfig config = AdConfig.getConfig(adKey);
        // An unknown key leaves mAdLoader null with no listener registered, which is why
        // onDetachedFromWindow checks the loader before removing the listener.
        if (config == null) return;
        this.mAdLoader = new TimedAdLoader(getContext(), config.adUnitId, config.mode);
        this.mAdLoader.setAdListener(getAdListener());
        mAppListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mAdView.populateAppAdView(appInstallAd);
            }
        };
        this.mAdLoader.addAppInstallListener(mAppListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdLoader != null) this.mAdLoader.removeAppInstallListener(mAppListener);
    }
}
