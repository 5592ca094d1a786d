/*
 * Adds timed reloading to the native ad loader. Each loaded ad, each closed ad and some final
 * failures schedule a message on the main looper, and when it fires the first ad unit's loader is
 * asked directly for a new ad, outside load() and its hasLoaded guard. That request's failures go
 * through the inherited fallback chain. Video lifecycle callbacks and the inherited adOpened flag
 * defer a refresh while a video plays or the ad is open. Impressions, clicks and timer loads are
 * sent as analytics events tagged with the current activity's simple class name.
 */
package com.brivanix.kuaiya.ws.component.admob.loader.nativead;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.VideoController;

public class RefreshingAdLoader extends NativeAdLoader {

    /**
     * Bound to the main looper of the given context, so timer refreshes run on the main thread.
     */
    private RefreshHandler refreshHandler;
    private boolean videoPlaying;
    /**
     * Delay before the next refresh: 15 000 ms after a content ad; 20 000 ms after an app-install
     * ad, or when every unit failed with nothing loaded.
     */
    private int refreshIntervalMs = 15 * 1000;
    /**
     * Set when the ad closes and cleared by a new ad. After a final failure with an ad already
     * loaded, the timer is rescheduled only while this is true.
     */
    private boolean reloadPending;

    public RefreshingAdLoader(Context context, String[] adUnitIds, int loadMode, int adChoicesPlacement) {
        super(context, adUnitIds, loadMode, adChoicesPlacement);
        refreshHandler = new RefreshHandler(this, context.getMainLooper());
    }

    @Override
    protected void onAdImpression2() {
        try {
            // A missing activity skips the event; catching Error as well keeps analytics problems
            // out of the ad callback.
            BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
            if (activity != null) {
                AnalyticsUtils.trackEventWithValue("admob_show_send_ad", activity.getClass().getSimpleName());
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdClicked2() {
        try {
            BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
            if (activity != null) {
                AnalyticsUtils.trackEventWithValue("admob_click_send_ad", activity.getClass().getSimpleName());
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdClosed2() {
        super.onAdClosed2();
        // After closing, a refresh is scheduled and marked pending, so a later final failure still
        // reschedules.
        if (NativeAdLoader.hasVideoContent(currentAd) && isCallbackLoaded()) {
            scheduleRefresh();
            reloadPending = true;
        } else {
            scheduleRefresh();
            reloadPending = true;
        }
    }

    @Override
    protected void onAdFailed(int errorCode) {
        // Runs the fallback first, so allLoadersFailed shows whether another unit is still being
        // tried.
        super.onAdFailed(errorCode);
        if (allLoadersFailed) {
            // Example: all units fail before any ad loaded, so the interval becomes 20 000 ms and
            // a retry is scheduled. If an ad loaded earlier and no close is pending, no timer is
            // set here.
            if (!isAdLoaded()) {
                refreshIntervalMs = 20 * 1000;
            } else if (!reloadPending) {
                return;
            }
            scheduleRefresh();
        }
    }

    @Override
    protected void onContentAdLoaded(NativeContentAd ad) {
        VideoController videoController = ad == null ? null : ad.getVideoController();
        applyVideoState(true, videoController);
    }

    @Override
    protected void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        VideoController videoController = ad == null ? null : ad.getVideoController();
        applyVideoState(false, videoController);
    }

    private void applyVideoState(boolean isContentAd, VideoController videoController) {
        // A fresh ad clears the pending reload and the playing flag. The video callbacks then set
        // the playing flag again. Its refresh is scheduled at the interval for its kind.
        reloadPending = false;
        videoPlaying = false;
        refreshIntervalMs = isContentAd ? 15 * 1000 : 20 * 1000;
        // Callbacks are attached only when the ad has video content; otherwise this ad leaves
        // videoPlaying false.
        if (videoController != null && videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(createVideoCallbacks());
        }
        scheduleRefresh();
    }

    private VideoController.VideoLifecycleCallbacks createVideoCallbacks() {
        return new VideoController.VideoLifecycleCallbacks() {

            @Override
            public void onVideoStart() {
                Logger.debug(tag, "onVideoStart");
                videoPlaying = true;
            }

            @Override
            public void onVideoPlay() {
                Logger.debug(tag, "onVideoPlay");
                videoPlaying = true;
            }

            @Override
            public void onVideoPause() {
                Logger.debug(tag, "onVideoPause");
                videoPlaying = false;
            }

            @Override
            public void onVideoEnd() {
                Logger.debug(tag, "onVideoEnd");
                videoPlaying = false;
            }

        };
    }

    private void doTimerRefresh() {
        // A playing video or an open ad defers the refresh by one interval instead of replacing
        // the ad.
        if (!videoPlaying && !adOpened) {
            // Restarts the fallback chain at the first ad unit.
            loaderIndex = 0;
            if (isNetworkAllowed()) {
                // This throws a NullPointerException when building the first loader failed or
                // after destroy.
                adLoaders[loaderIndex].loadAd(getAdRequest());
                Logger.debug(tag, "doTimerRefresh");
                Logger.debug(tag, "flow index is " + loaderIndex);
                if (listener != null) {
                    listener.onAdLoading();
                }
                try {
                    BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
                    if (activity != null) {
                        AnalyticsUtils.trackEventWithValue("admob_load_send_ad", activity.getClass().getSimpleName());
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug(tag, "doTimerRefresh, but network error");
                // Offline: retry after another interval and report -1 to the inherited listener.
                scheduleRefresh();
                if (listener != null) {
                    listener.onAdFailedToLoad(-1);
                }
            }
        } else {
            if (videoPlaying) {
                Logger.debug(tag, "doTimerRefresh, but video is playing");
            }
            if (adOpened) {
                Logger.debug(tag, "doTimerRefresh, but ad is opened");
            }
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        Logger.debug(tag, "start a new timer load, after " + refreshIntervalMs + "ms");
        // Removing the pending message first keeps a single timer, so each call restarts the
        // countdown instead of adding another.
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
    }

    @Override
    protected void doLoad() {
        // A direct load cancels the pending timer so it does not fire right after; the next timer
        // comes from that load's result.
        refreshHandler.removeMessages(0);
        super.doLoad();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
            // Clears every message and posted runnable, so no refresh runs after destroy.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class RefreshHandler extends WeakHandler<RefreshingAdLoader> {
        public RefreshHandler(RefreshingAdLoader owner, Looper mainLooper) {
            super(owner, mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            RefreshingAdLoader out = getOwner();
            // Once getOwner returns null, messages are ignored.
            if (out == null) {
                return;
            }
            if (msg.what == 0) {
                out.doTimerRefresh();
            }
        }

    }

}
