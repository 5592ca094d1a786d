/*
 * Hosts a native ad view inside a card-styled frame and swaps between three states: the ad, a
 * loading spinner, and a clickable retry screen. Subclasses supply the ad view and the loader. The
 * listener from getAdListener turns loader events into state changes. Spinner and retry views are
 * built only when first shown. When the view is detached it drops the loader's listener and,
 * unless a subclass opts out, destroys the loader.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adWrapperView.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.brivanix.kuaiya.ws.component.admob.loader.DefaultAdListener;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.progresswheel.ProgressWheel;
import com.brivanix.kuaiya.ws.component.view.emptyview.EmptyView;

/**
 * L is the loader this view drives and V is the concrete ad view it hosts.
 */
public abstract class BaseAdWrapperView<L extends AdLoader, V extends View> extends FrameLayout {

    protected L mAdLoader;
    protected V mAdView;

    protected Handler mHandler;

    private ProgressWheel mProgressWheel;
    private EmptyView mEmptyView;

    protected BaseAdWrapperView(Context context) {
        this(context, null);
    }

    protected BaseAdWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseAdWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the superclass constructor, so subclass overrides of getAdView and
        // initAdLoader run before the subclass's own field initializers and must not depend on
        // them.
        init(context);
    }

    protected void init(Context context) {
        // The layout is inflated first. The ad view then goes in at index 0, so it is drawn
        // beneath every overlay added later.
        inflate(context, AppResources.layout.adwrapper_view_base, this);
        setBackgroundResource(AppResources.drawable.comm_card_single_normal);
        // A Handler built with no Looper binds to the Looper of the constructing thread, so the
        // view must be created on a Looper thread such as the main thread.
        mHandler = new Handler();

        // The ad view must exist before the loader is set up, because subclass refresh code
        // populates mAdView immediately.
        addAdView();

        initAdLoader();
    }

    /**
     * 初始化广告数据加载器
     */
    protected abstract void initAdLoader();

    public L getAdLoader() {
        return mAdLoader;
    }

    /**
     * 具体广告View的创建方法
     *
     * @return AdView
     */
    protected abstract V getAdView();

    /**
     * 广告View的添加
     */
    private void addAdView() {
        mAdView = getAdView();
        // The ad view's height is fixed at 287dp whatever the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenInfo.dpToPx(287));
        addView(mAdView, 0, params);
    }

    /**
     * 生成加载广告轮
     */
    private void initProgressWheel() {
        // The spinner is created at most once per reference and is added on top of the ad view,
        // 150dp tall and centred.
        if (mProgressWheel == null) {
            mProgressWheel = new ProgressWheel(getContext());
            mProgressWheel.setBarColor(ResourceUtils.getColor(AppResources.color.blue_500));
            mProgressWheel.spin();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    ScreenInfo.dpToPx(150));
            params.gravity = Gravity.CENTER;
            addView(mProgressWheel, params);
        }
    }

    /**
     * 初始化可以点击的空界面
     */
    private void initEmptyView() {
        // The retry view is built lazily and fills the whole frame, covering the ad view beneath
        // it.
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(getContext());
            mEmptyView.setImage(DrawableUtils.loadTintedVectorById(AppResources.drawable.vc_comm_refresh,
                    AppResources.color.admob_empty_refresh), 50, 50);
            mEmptyView.setImageMarginTopDp(90);
            mEmptyView.setDesc(AppResources.string.admob_load_error);
            mEmptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reloads only when the loader allows network use. Otherwise it shows a
                    // toast, and ChannelUtils.isAnyChannel decides which message.
                    if (AdLoader.isNetworkAllowed()) {
                        loadAd();
                    } else {
                        if (ChannelUtils.isAnyChannel()) {
                            ToastUtils.showToast(AppResources.string.comm_network_error);
                        } else {
                            ToastUtils.showToast(AppResources.string.admob_load_error_china);
                        }
                    }
                }
            });
            addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 语言切换处理
     */
    public void onLanguageChanged() {
        // Re-setting the text resource makes the description resolve again in the new language. If
        // the empty view was never built there is nothing to update.
        try {
            if (mEmptyView != null) {
                mEmptyView.setDesc(AppResources.string.admob_load_error);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载监听器
     *
     * @return AdListener
     */
    protected DefaultAdListener getAdListener() {
        return new DefaultAdListener() {
            @Override
            public void onAdLoading() {
                // The post defers the check to the UI thread. If an ad has finished loading by
                // then, the spinner is not shown over it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mAdLoader.isAdLoaded()) {
                            switchToLoadingUI();
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                // Unlike the other two callbacks, this one switches the UI at once on whatever
                // thread calls it.
                switchToLoadedUI();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If another load is in progress the failure is ignored. Otherwise the
                        // spinner is hidden, and the retry screen appears only when no ad is
                        // loaded.
                        if (!mAdLoader.isAdLoading()) {
                            showProgressView(GONE);
                            if (!mAdLoader.isAdLoaded()) {
                                switchToEmptyUI();
                            }
                        }
                    }
                });
            }
        };
    }

    public void loadAd() {
        try {
            if (mAdLoader != null) {
                mAdLoader.load();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void showAdView(int visibility) {
        if (mAdView != null) {
            mAdView.setVisibility(visibility);
        }
    }

    protected void showProgressView(int visibility) {
        // Hiding never creates the spinner; showing it creates it on demand.
        if (visibility != VISIBLE) {
            if (mProgressWheel != null) {
                mProgressWheel.setVisibility(visibility);
            }
        } else {
            initProgressWheel();
            mProgressWheel.setVisibility(visibility);
        }
    }

    /**
     * Same lazy rule as the spinner: GONE or INVISIBLE never builds the empty view.
     */
    protected void showEmptyView(int visibility) {
        if (visibility != VISIBLE) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(visibility);
            }
        } else {
            initEmptyView();
            mEmptyView.setVisibility(visibility);
        }
    }

    public void switchToLoadedUI() {
        showAdView(VISIBLE);
        showProgressView(GONE);
        showEmptyView(GONE);
        // Only the references are dropped. The old overlays stay attached as GONE children, and a
        // later loading or empty state builds and adds new ones.
        mProgressWheel = null;
        mEmptyView = null;
    }

    public void switchToLoadingUI() {
        // INVISIBLE, unlike GONE, keeps the ad view's 287dp of layout space, so the card keeps its
        // size while it loads.
        showAdView(INVISIBLE);
        showProgressView(VISIBLE);
        showEmptyView(GONE);
    }

    protected void switchToEmptyUI() {
        showAdView(INVISIBLE);
        showProgressView(GONE);
        showEmptyView(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mHandler != null) {
                // Passing null removes every pending callback and message on mHandler.
                mHandler.removeCallbacksAndMessages(null);
            }

            stopAdLoader();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void stopAdLoader() {
        try {
            if (mAdLoader != null) {
                // The listener is cleared before any destroy call, so later loader events cannot
                // reach a detached view.
                mAdLoader.setAdListener(null);
                if (needStopAdLoader()) {
                    mAdLoader.destroy();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要停止广告数据加载器
     *
     * @return true:停止 false:不停止
     */
    protected boolean needStopAdLoader() {
        // By default the loader is destroyed on detach. Subclasses return false to keep it alive.
        return true;
    }
}
