/*
 * Hosts either an app-install or a content native ad, whichever the shared loader yields. A single
 * loader listener fills the view once. populateAdView then picks the matching child view by the
 * ad's runtime type and hides the other. Subclasses must set both child views before any ad is
 * populated, because populateAdView dereferences them without null checks.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.multi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.kuaiya.ws.component.admob.nativead.cache.MultiAdCache;
import com.brivanix.kuaiya.ws.component.admob.state.MultiAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base.BaseAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * 广告加载的公共View处理
 */
public abstract class BaseMultiMixAdWrapperView extends BaseAdWrapperView<MultiAdLoader, View> {

    /**
     * Both child views must be set by the subclass before refresh or populateAdView runs, since
     * neither has a null check.
     */
    protected BaseAppAdView mAppAdView;
    protected BaseContentAdView mContentAdView;

    /**
     * This listener is kept so refresh can replace it and detach can unregister it.
     */
    protected MultiAdLoader.Listener mMultiAdLoadListener;

    public BaseMultiMixAdWrapperView(Context context) {
        super(context);
    }

    public BaseMultiMixAdWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiMixAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The loader comes from MultiAdCache by priority and gets the base listener before refresh
     * decides whether to show a cached ad or load one.
     */
    protected void initAdLoader(int priority) {
        mAdLoader = MultiAdCache.getInstance().getAd(priority);
        mAdLoader.setAdListener(getAdListener());
        refresh();
    }

    public void refresh() {
        final MultiAdLoader loader = mAdLoader;
        // A cached ad is shown straight away, and either child view may be chosen depending on its
        // type.
        if (loader.hasLoadedAd()) {
            switchToLoadedUI();
            populateAdView(loader.getLoadedAd());
        } else {
            switchToLoadingUI();
            // Dropping the previous listener keeps successive refresh calls from adding duplicates
            // to the shared loader.
            if (mMultiAdLoadListener != null) {
                loader.removeMultiAdLoadListener(mMultiAdLoadListener);
            }
            mMultiAdLoadListener = new MultiAdLoader.Listener() {
                @Override
                public void onAdAdded(NativeAd nativeAd) {
                    // The first added ad ends the subscription. The view then shows whatever the
                    // loader reports as loaded, not the nativeAd argument.
                    loader.removeMultiAdLoadListener(this);
                    populateAdView(loader.getLoadedAd());
                }

                // Completion is ignored here; loading and failure UI are left to the base ad
                // listener.
                @Override
                public void onLoadFinished() {
                    //do nothing
                }
            };
            mAdLoader.addMultiAdLoadListener(mMultiAdLoadListener);
            mAdLoader.load();
        }
    }

    protected void populateAdView(NativeAd nativeAd) {
        // A null ad, or one that is neither an app-install nor a content ad, leaves both child
        // views unchanged.
        if (nativeAd != null) {
            // The matching view is filled and shown, and the other is set to GONE, so only one ad
            // format is visible at a time.
            if (nativeAd instanceof NativeAppInstallAd) {
                mAppAdView.populateAppAdView((NativeAppInstallAd) nativeAd);
                mAppAdView.setVisibility(VISIBLE);
                mContentAdView.setVisibility(GONE);
            } else if (nativeAd instanceof NativeContentAd) {
                mContentAdView.populateContentAdView((NativeContentAd) nativeAd);
                mContentAdView.setVisibility(VISIBLE);
                mAppAdView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The base detach has already cleared the state listener. This also removes the ad-added
        // listener.
        if (mAdLoader != null) {
            mAdLoader.removeMultiAdLoadListener(mMultiAdLoadListener);
        }
    }
}
