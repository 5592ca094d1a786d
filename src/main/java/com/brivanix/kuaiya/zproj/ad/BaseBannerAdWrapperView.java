/*
 * Shows one AdMob native ad, either content or app-install, in a card frame that stays GONE until
 * an ad can be shown. At construction it takes a loader from SingleAdCache slot 0. While attached
 * to a window it listens to that loader, and on attach or on each ready event it feeds the
 * loader's fallback ad into setNativeAd. setNativeAd lazily creates the subclass-supplied child
 * view for the ad's type, shows it, hides the other child and reports rejections to
 * OnAdLoadFinishedListener. Success is reported only after the optional slide-up entrance.
 */
package com.brivanix.kuaiya.zproj.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.admob.nativead.cache.SingleAdCache;
import com.brivanix.kuaiya.ws.component.admob.loader.nativead.NativeAdLoader;
import com.brivanix.kuaiya.ws.component.admob.state.AdReadyListener;
import com.brivanix.kuaiya.ws.component.admob.state.TimedAdLoader;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseAppAdView;
import com.brivanix.kuaiya.ws.component.admob.view.adview.nativead.BaseContentAdView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public abstract class BaseBannerAdWrapperView  extends FrameLayout {

    protected BaseAppAdView mAppAdView ;
    protected BaseContentAdView mContentAdView;
    protected boolean mInRecyclerView = false;
    /**
     * Set to true before an ad arrives to make the first ad shown play the delayed slide-up
     * entrance.
     */
    public boolean mAnimFromBottom = false;
    /**
     * Set when the entrance starts, so later ads on this view never replay it.
     */
    private boolean mHasAnimFromBottom;
    /**
     * Gets false for each rejected ad and true only after the entrance; without the entrance, a
     * shown ad triggers no callback.
     */
    private OnAdLoadFinishedListener loadAdFinished;
    private NativeAdLoader mSendMixAdLoader;
    private AdReadyListener mNativeAdLoadedListener;


    public BaseBannerAdWrapperView(Context context) {
        this(context, null);
    }

    public BaseBannerAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseBannerAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.layout.adwrapper_view_base_banner, this);
        if (isCardStyle()) {
            setBackgroundResource(R.drawable.comm_card_single_normal);
        }

        // 默认隐藏
        setVisibility(View.GONE);

        // The loader comes from the shared cache slot 0 and may be null. Every use checks
        // for that.
        mSendMixAdLoader = (NativeAdLoader) SingleAdCache.getInstance().getAd(0);
        // Ignores its argument and rereads the loader's fallback ad, so attach and ready events
        // both take the same path.
        mNativeAdLoadedListener = new AdReadyListener() {
            @Override
            public void onAdReady(NativeAd nativeAd) {
                setSendBannerAd();
            }
        };

    }


    private void setSendBannerAd() {
        if (mSendMixAdLoader != null) {
            setNativeAd(mSendMixAdLoader.getFallbackAd(), false);
        }
    }

    public boolean hasNativeWithNoVideo() {
        // False if the cached loader was null.
        if (mSendMixAdLoader != null && mSendMixAdLoader.getFallbackAd() != null
                && !TimedAdLoader.hasVideo(mSendMixAdLoader.getFallbackAd())) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Null ads, and ads with video unless withVideo is true, are rejected with false and leave
     * visibility unchanged. One child per ad type is created and kept, so after both types have
     * been shown the frame holds both children, with only one visible.
     */
    protected void setNativeAd(NativeAd nativeAd, boolean withVideo) {

        if (nativeAd == null) {
            if (loadAdFinished != null) {
                loadAdFinished.onFinished(false);
            }
            return;
        } else if (!withVideo && TimedAdLoader.hasVideo(nativeAd)) {
            if (loadAdFinished != null) {
                loadAdFinished.onFinished(false);
            }
            return;
        }

        if (nativeAd instanceof NativeContentAd) {

            setVisibility(VISIBLE);
            if (mContentAdView == null) {
                mContentAdView = createContentAdView();
                addView(mContentAdView);
            }
            mContentAdView.setVisibility(View.VISIBLE);
            mContentAdView.populateContentAdView((NativeContentAd) nativeAd);
            if (mAppAdView != null) {
                mAppAdView.setVisibility(GONE);
            }
            if (mAnimFromBottom && !mHasAnimFromBottom) {
                animFromBottom();
            }
        } else if (nativeAd instanceof NativeAppInstallAd) {
            setVisibility(VISIBLE);
            if (mAppAdView == null) {
                mAppAdView = createAppAdView();
                addView(mAppAdView);
            }
            mAppAdView.setVisibility(View.VISIBLE);
            mAppAdView.populateAppAdView((NativeAppInstallAd) nativeAd);
            if (mContentAdView != null) {
                mContentAdView.setVisibility(GONE);
            }

            if (mAnimFromBottom && !mHasAnimFromBottom) {
                animFromBottom();
            }
        } else {
            setVisibility(GONE);
            if (loadAdFinished != null) {
                loadAdFinished.onFinished(false);
            }
        }
    }

    /**
     * Showing the current fallback ad right away covers an ad that became ready before the view
     * was attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSendMixAdLoader != null) {
            mSendMixAdLoader.addAdListener(mNativeAdLoadedListener);
            setSendBannerAd();
        }
    }

    /**
     * Stops ready events from reaching a detached view; reattaching registers the listener again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSendMixAdLoader != null) {
            mSendMixAdLoader.removeAdListener(mNativeAdLoadedListener);
        }
    }

    /**
     * INVISIBLE keeps the frame's layout space during the 600 ms delay, so the ad appears in
     * place. new Handler() binds to the calling thread's Looper, so this needs a thread that has
     * one, such as the UI thread.
     */
    private void animFromBottom() {
        mHasAnimFromBottom = true;
        setVisibility(INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!SystemServices.isLowRamDevice(getContext())) {
                    // Starts 30% of its own height below its final spot, e.g. 90 px for a 300 px
                    // tall banner, and slides up while the alpha fades in from 0.2 to 1, both over
                    // 400 ms.
                    Animation translateY = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.0f);

                    Animation alpha = new AlphaAnimation(0.2F, 1);

                    AnimationSet parentSet = new AnimationSet(true);
                    parentSet.setDuration(400);
                    parentSet.addAnimation(translateY);
                    parentSet.addAnimation(alpha);
                    setVisibility(VISIBLE);
                    startAnimation(parentSet);
                } else {
                    setVisibility(VISIBLE);
                }
                if (loadAdFinished != null) {
                    loadAdFinished.onFinished(true);
                }
            }
        }, 600);
    }


    public void setListenerOfAdLoaded(OnAdLoadFinishedListener loadAdFinished){
        this.loadAdFinished = loadAdFinished;
    }


    protected abstract BaseAppAdView createAppAdView();

    protected abstract BaseContentAdView createContentAdView();

    /**
     * Subclasses return false to keep init from setting the card background.
     */
    protected boolean isCardStyle() {
        return true;
    }
    public interface  OnAdLoadFinishedListener{

        void onFinished(boolean isOk);
    }
}
