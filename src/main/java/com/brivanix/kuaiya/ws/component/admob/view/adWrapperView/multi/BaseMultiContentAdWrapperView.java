/*
 * Shows a single content native ad from a loader shared through MultiAdCache. refresh either fills
 * the view at once from a cached ad, or switches to the spinner and registers a one-shot content
 * listener before loading. The listener is held in a field so a later refresh can replace it and
 * detach can remove it.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.brivanix.kuaiya.ws.component.admob.nativead.cache.MultiAdCache;
import com.brivanix.kuaiya.ws.component.admob.state.MultiAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base.BaseAdWrapperView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

public abstract class BaseMultiContentAdWrapperView extends BaseAdWrapperView<MultiAdLoader, BaseContentAdView> {

    protected NativeContentAd.OnContentAdLoadedListener mContentListener;

    public BaseMultiContentAdWrapperView(Context context) {
        super(context);
    }

    public BaseMultiContentAdWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMultiContentAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gets the pooled loader for this priority and attaches the base listener, so loading and
     * failure states follow its events. Then it fills or loads the ad.
     */
    protected void initAdLoader(int priority) {
        mAdLoader = MultiAdCache.getInstance().getAd(priority);
        mAdLoader.setAdListener(getAdListener());
        refresh();
    }

    public void refresh() {
        final MultiAdLoader loader = mAdLoader;
        // When an ad is already cached, the view shows it with no network request.
        if (loader.hasLoadedAd()) {
            switchToLoadedUI();
            mAdView.populateContentAdView((NativeContentAd) loader.getLoadedAd());
        } else {
            switchToLoadingUI();
            // The old listener is unregistered first so each refresh leaves exactly one content
            // listener on the loader.
            if (mContentListener != null) {
                loader.removeContentListener(mContentListener);
            }
            mContentListener = new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    // The listener is one-shot: it removes itself, then fills the view from the
                    // loader's current ad.
                    loader.removeContentListener(this);
                    mAdView.populateContentAdView((NativeContentAd) loader.getLoadedAd());
                }
            };
            mAdLoader.addContentListener(mContentListener);
            mAdLoader.load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After the base class clears the state listener, the content listener is detached as well
        // so the loader holds no reference to this view.
        if (mAdLoader != null) {
            mAdLoader.removeContentListener(mContentListener);
        }
    }
}
