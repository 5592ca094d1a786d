/*
 * Base for a wrapper that can show either a native content ad or an app-install ad inside one
 * inflated FrameLayout. initAdLoader takes a RefreshingAdLoader from SingleAdCache and registers
 * one listener per ad type. Whichever type arrives gets its subview built by the subclass factory
 * on first use, is shown while the other type's view is hidden, and is then filled. Attaching
 * shows a progress or empty state while the loader holds no ad, and detaching destroys the native
 * ad views and unregisters both listeners.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.admob.nativead.cache.SingleAdCache;
import com.brivanix.kuaiya.ws.component.admob.loader.nativead.RefreshingAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base.BaseAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/*
当应用安装广告或内容广告填充后显示对应的视图
 */
public abstract class BaseMixAdWrapperView extends BaseAdWrapperView<RefreshingAdLoader, FrameLayout> {

    protected BaseContentAdView mContentAdView;
    protected BaseAppAdView mAppAdView;

    private NativeContentAd.OnContentAdLoadedListener mContentListener;
    private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppListener;

    public BaseMixAdWrapperView(Context context) {
        this(context, null);
    }

    public BaseMixAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMixAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FrameLayout getAdView() {
        return (FrameLayout) LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.adwrapper_view_base_mix, null, false);
    }

    /**
     * Called from the content listener only while mContentAdView is null, that is, the first time
     * a content ad arrives; this class then adds the result to mAdView.
     */
    protected abstract BaseContentAdView createContentAdView();

    protected abstract BaseAppAdView createAppAdView();

    protected void initAdLoader(int adKey) {
        this.mAdLoader = SingleAdCache.getInstance().getAd(adKey);
        this.mAdLoader.setAdListener(getAdListener());
        mContentListener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                // Both subviews stay inside mAdView once created and only their visibility flips,
                // so an app ad followed by a content ad hides the app view rather than removing
                // it.
                if (mContentAdView == null) {
                    mContentAdView = createContentAdView();
                    mAdView.addView(mContentAdView);
                }
                mContentAdView.setVisibility(View.VISIBLE);
                if (mAppAdView != null) mAppAdView.setVisibility(View.GONE);
                setAdViewWrapContent();
                mContentAdView.populateContentAdView(contentAd);
            }
        };
        this.mAdLoader.addContentListener(mContentListener);
        this.mAppListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd unifiedAd) {
                if (mAppAdView == null) {
                    mAppAdView = createAppAdView();
                    mAdView.addView(mAppAdView);
                }
                mAppAdView.setVisibility(View.VISIBLE);
                if (mContentAdView != null) mContentAdView.setVisibility(View.GONE);
                setAdViewWrapContent();
                mAppAdView.populateAppAdView(unifiedAd);
            }
        };
        this.mAdLoader.addAppInstallListener(mAppListener);
    }

    /**
     * Forces mAdView's height to WRAP_CONTENT once an ad is shown. It expects mAdView to already
     * carry FrameLayout layout params, and it skips setLayoutParams when the height already
     * matches, avoiding a redundant layout pass.
     */
    private void setAdViewWrapContent() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mAdView.getLayoutParams();
        if (params.height != FrameLayout.LayoutParams.WRAP_CONTENT) {
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            this.mAdView.setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mAdLoader != null) {
            // When the loader already holds an ad nothing changes here. Otherwise the wrapper
            // shows progress while a load is running and the empty view when no load is running.
            if (this.mAdLoader.getCurrentAd() == null) {
                if (this.mAdLoader.isAdLoading()) {
                    showProgressView(0);
                } else {
                    showEmptyView(0);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mAppAdView != null) mAppAdView.getAppInstallAdView().destroy();
            if (mContentAdView != null) mContentAdView.getContentAdView().destroy();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // The loader comes from a cache rather than being built here, so removing both listeners
        // stops it from reaching this detached view's subviews on later loads.
        if (this.mAdLoader != null) {
            this.mAdLoader.removeContentListener(mContentListener);
            this.mAdLoader.removeAppInstallListener(mAppListener);

        }

    }
}
