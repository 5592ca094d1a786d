/*
 * Single-ad loader that refreshes itself on a timer posted to the main looper. Impressions and
 * failures arm the timer, and each loaded ad sets the next delay and hooks video lifecycle
 * callbacks that track playback. When the timer fires, doTimerRefresh requests a new ad only if
 * there is no video, none is playing, the ad is not opened and the loader is non-personalized or
 * has nothing loaded; otherwise it re-arms. Clicks and timer loads are reported to analytics with
 * the current activity's class name.
 */
package com.brivanix.kuaiya.ws.component.admob.state;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class TimedAdLoader extends BaseAdLoader {

    private TimerHandler timerHandler;
    private boolean videoPlaying;
    /**
     * Next timer delay in milliseconds: 45 s to start, 20 s after a failure with nothing loaded,
     * 60 s after an app-install ad and 80 s once a tick runs while isNonPersonalized is false.
     */
    private int refreshDelay = 45 * 1000;
    /**
     * Set when a loaded ad has video content and cleared by the next skipped tick.
     */
    private boolean hasVideo = false;

    public TimedAdLoader(Context context, String adUnitId, int mode) {
        this(context, adUnitId, mode, 0);
    }

    public TimedAdLoader(Context context, String adUnitId, int mode, int mediaAspect) {
        super(context, adUnitId, mode, 1, mediaAspect);
        // The handler runs on the main looper, so doTimerRefresh executes on the main thread.
        timerHandler = new TimerHandler(this, context.getMainLooper());
    }


    @Override
    protected void onAdImpression2() {
        scheduleTimer();

    }

    @Override
    protected void onAdClicked2() {
        try {
            BaseActivity baseActivity = ActivityTracker.getCurrentBaseActivity();
            if (baseActivity != null) {
                AnalyticsUtils.trackEventWithValue("admob_click_send_ad", baseActivity.getClass().getSimpleName());
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdFailed(int errorCode) {
        super.onAdFailed(errorCode);
        // Before any success the retry comes after 20 s; after one, the last delay is kept.
        if (!isAdLoaded()) {
            refreshDelay = 20 * 1000;
        }
        scheduleTimer();
    }

    @Override
    protected void onContentAdLoaded(NativeContentAd contentAd) {
        VideoController videoController = null;
        if (contentAd != null) {
            videoController = contentAd.getVideoController();
        }
        applyVideoState(true, videoController);

    }

    @Override
    protected void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        VideoController videoController = null;
        if (appInstallAd != null) {
            videoController = appInstallAd.getVideoController();
        }
        applyVideoState(false, videoController);
    }

    private void applyVideoState(boolean isContentAd, VideoController videoController) {
        // Content ads set 45 s and app-install ads 60 s; an app-install ad followed by an
        // impression re-arms after 60000 ms.
        refreshDelay = isContentAd ? 45 * 1000 : 60 * 1000;
        if (videoController != null) {
            if (videoController.hasVideoContent()) {
                hasVideo = true;
                videoController.setVideoLifecycleCallbacks(createVideoCallbacks());
            }
        }
        // A new ad starts as not playing; the callbacks set it true on start or play and false on
        // pause or end.
        videoPlaying = false;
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
        boolean nonPersonalized = isNonPersonalized();
        if (!nonPersonalized) {
            // Later ticks wait 80 s whenever this loader is not non-personalized.
            refreshDelay = 80 * 1000;
        }
        if (!hasVideo && !videoPlaying && !adOpened && (nonPersonalized || !isAdLoaded())) {
            if (isNetworkAllowed()) {
                // Calls the SDK loader directly, bypassing buildRequest, so the loading flag and
                // loadOnNetwork are not touched; this path does not re-arm the timer, which waits
                // for the next impression or failure.
                adLoader.loadAd(getAdRequest());
                Logger.debug(tag, "doTimerRefresh");
                if (listener != null) {
                    listener.onAdLoading();
                }
                try {
                    BaseActivity baseActivity = ActivityTracker.getCurrentBaseActivity();
                    if (baseActivity != null) {
                        AnalyticsUtils.trackEventWithValue("admob_load_send_ad", baseActivity.getClass().getSimpleName());
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } else {
                Logger.debug(tag, "doTimerRefresh, but network error");
                // Without network the timer is re-armed before error -1 is reported.
                scheduleTimer();
                if (listener != null) {
                    listener.onAdFailedToLoad(-1);
                }
            }
        } else {
            if (hasVideo) {
                Logger.debug(tag, "doTimerRefresh, but has video");
            }
            if (videoPlaying) {
                Logger.debug(tag, "doTimerRefresh, but video is playing");
            }
            if (adOpened) {
                Logger.debug(tag, "doTimerRefresh, but ad is opened");
            }
            if (!nonPersonalized && isAdLoaded()) {
                Logger.debug(tag, "doTimerRefresh, but not visible and hasLoaded");
            }
            // Clearing hasVideo means a video ad blocks refreshes only until this tick; the next
            // one reloads unless video is playing or another block applies.
            hasVideo = false;
            scheduleTimer();
        }
    }


    private void scheduleTimer() {
        Logger.debug(tag, "start a new timer load, after " + refreshDelay + "ms");
        // Removing pending ticks first keeps at most one timer message queued.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessageDelayed(0, refreshDelay);
    }

    @Override
    protected void doLoad() {
        // Cancels any pending tick so an explicit load and a timer reload do not both run.
        timerHandler.removeMessages(0);
        super.doLoad();
    }


    @Override
    public void destroy() {
        super.destroy();
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
            // removeCallbacksAndMessages(null) drops every queued message and callback, so no tick
            // reaches a destroyed loader.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }


    private static class TimerHandler extends WeakHandler<TimedAdLoader> {

        public TimerHandler(TimedAdLoader owner, Looper looper) {
            super(owner, looper);
        }

        @Override
        public void handleMessage(Message msg) {

            TimedAdLoader owner = getOwner();
            // A null owner leaves no loader to refresh, so the tick is ignored.
            if (owner == null) {
                return;
            }
            if (msg.what == 0) {
                owner.doTimerRefresh();
            }
        }
    }
}
