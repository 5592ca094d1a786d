/*
 * Shows a single app-install native ad from a loader shared through MultiAdCache. refresh either
 * fills the view at once from an ad already loaded, or shows the spinner and registers a one-shot
 * listener before starting a load. The current listener is kept in a field so it can be replaced
 * on the next refresh and removed on detach.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.admob.nativead.cache.MultiAdCache;
import com.brivanix.kuaiya.ws.component.admob.state.MultiAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base.BaseAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public abstract class BaseMultiAppAdWrapperView extends BaseAdWrapperView<MultiAdLoader, BaseAppAdView> {

    protected NativeAppInstallAd.OnAppInstallAdLoadedListener mAppListener;

    public BaseMultiAppAdWrapperView(Context context) {
        super(context);
    }

    public BaseMultiAppAdWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiAppAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The loader is fetched from the MultiAdCache singleton by priority. The base listener is
     * attached before refresh so loading and failure events already drive the UI.
     */
    protected void initAdLoader(int priority) {
        mAdLoader = MultiAdCache.getInstance().getAd(priority);
        mAdLoader.setAdListener(getAdListener());
        refresh();
    }

    public void refresh() {
        final MultiAdLoader loader = mAdLoader;
        if (loader.hasLoadedAd()) {
            switchToLoadedUI();
            mAdView.populateAppAdView((NativeAppInstallAd) loader.getLoadedAd());
        } else {
            switchToLoadingUI();
            // Removing the previous listener keeps repeated refresh calls from stacking listeners
            // on the shared loader.
            if (mAppListener != null) {
                loader.removeAppInstallListener(mAppListener);
            }
            mAppListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // The listener unregisters itself after the first callback. It fills the view
                    // from loader.getLoadedAd() rather than from the ad passed in.
                    loader.removeAppInstallListener(this);
                    mAdView.populateAppAdView((NativeAppInstallAd) loader.getLoadedAd());
                }
            };
            mAdLoader.addAppInstallListener(mAppListener);
            mAdLoader.load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdLoader != null) {
            // This runs after the base detach, which has already cleared the ad listener and may
            // have destroyed the loader.
            mAdLoader.removeAppInstallListener(mAppListener);
        }
    }
}
