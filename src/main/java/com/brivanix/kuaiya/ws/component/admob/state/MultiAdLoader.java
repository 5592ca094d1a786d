/*
 * Holds the batch of native ads from one request and serves them in turn, optionally placing
 * app-install or video ads ahead of the rest. Each network request sets resetPending through
 * loadOnNetwork, so the first ad of the next response replaces the old batch. getLoadedAd keeps
 * returning the current ad until onAdImpression2 records its impression, then moves on; with loop
 * on, a new request starts once every ad has been impressed. Listeners hear of each added ad and,
 * when nothing is still loading, that the load finished.
 */
package com.brivanix.kuaiya.ws.component.admob.state;

import android.content.Context;

import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MultiAdLoader extends BaseAdLoader {
    private ArrayList<NativeAd> ads;
    private ArrayList<NativeAd> impressedAds;
    /**
     * Position of the next ad to serve; the ad served last sits at index - 1.
     */
    private int index;
    private NativeAd currentAd;
    private boolean loop;
    private boolean preferAppInstall;
    private boolean preferVideo;
    private boolean resetPending;
    private ConcurrentLinkedQueue<Listener> listeners;

    public MultiAdLoader(Context context, String adUnitId, int mode, int adCount, int mediaAspect) {
        super(context, adUnitId, mode, adCount, mediaAspect);
        ads = new ArrayList<>();
        impressedAds = new ArrayList<>();
        listeners = new ConcurrentLinkedQueue<>();
    }

    public void addMultiAdLoadListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeMultiAdLoadListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setAppInstallFirst(boolean appInstallFirst) {
        this.preferAppInstall = appInstallFirst;
    }

    public void setVideoFirst(boolean videoFirst) {
        this.preferVideo = videoFirst;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean hasLoadedAd() {
        return ads != null && !ads.isEmpty();
    }

    /**
     * Indexes the list directly, so callers need hasLoadedAd to be true; an empty list throws.
     */
    public NativeAd getLoadedAd() {
        // Keep returning the current ad until it has been shown
        if (currentAd != null && !isImpressed(currentAd)) {
            Logger.debug(tag, "not impression, return last, index is " + (index - 1));
            return currentAd;
        }
        // Wraps around: with 3 ads, index 3 goes back to 0.
        if (index > ads.size() - 1) {
            index = 0;
        }
        Logger.debug(tag, "get next NativeAd, index is " + index);
        currentAd = ads.get(index++);
        // Triggers a reload when every ad has been impressed and the one just served is the last;
        // with 3 ads, serving ads[2] leaves index 3, and 3 - 1 == 2.
        if (allImpressed() && index - 1 == ads.size() - 1 && loop) {
            Logger.debug(tag, "all Ad Impression and loop the last ad, start a new load");
            buildRequest();
        }
        return currentAd;
    }

    @Override
    protected void loadOnNetwork() {
        resetPending = true;
    }

    @Override
    protected void onAdImpression2() {
        if (!isImpressed(currentAd)) {
            impressedAds.add(currentAd);
        }
        if (loop && allImpressed()) {
            buildRequest();
        }
    }

    private boolean isImpressed(NativeAd ad) {
        return impressedAds != null && impressedAds.contains(ad);
    }

    /**
     * Compares counts only, relying on impressedAds holding distinct ads from the current batch.
     */
    private boolean allImpressed() {
        return impressedAds != null && ads != null && impressedAds.size() == ads.size();
    }

    @Override
    protected void onAdFailed(int errorCode) {
        // Listeners learn the load finished once a failure leaves nothing loading.
        super.onAdFailed(errorCode);
        notifyLoadFinished();
    }

    @Override
    protected void onContentAdLoaded(NativeContentAd contentAd) {
        addLoadedAd(contentAd);
    }

    @Override
    protected void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        addLoadedAd(appInstallAd);
    }

    private synchronized void addLoadedAd(NativeAd ad) {
        if (ad != null) {
            // The first ad of a new request replaces the previous batch
            if (resetPending) {
                resetPending = false;
                ads.clear();
                impressedAds.clear();
                currentAd = null;
                index = 0;
            }
            int appInstallInsertIndex;
            int videoInsertIndex;
            // App-install preference is checked first, so an app-install ad with video goes to the
            // app-install slot when both flags are on.
            if (preferAppInstall && isAppInstallAd(ad)) {
                appInstallInsertIndex = findAppInstallInsertIndex();
                Logger.debug(tag, "App First, index is " + appInstallInsertIndex);
                ads.add(appInstallInsertIndex, ad);

            } else if (preferVideo && hasVideo(ad)) {
                videoInsertIndex = findVideoInsertIndex();
                Logger.debug(tag, "Video First, index is " + videoInsertIndex);
                ads.add(videoInsertIndex, ad);
            } else {
                ads.add(ad);
            }
            if (listeners != null && !listeners.isEmpty()) {
                for (Listener listener : listeners) {
                    listener.onAdAdded(ad);
                }
            }
        }
        // Runs even for a null ad; for a multi-ad request it fires only after the SDK stops
        // loading, because handleAdLoaded recomputed the flag before this hook.
        notifyLoadFinished();
    }

    /**
     * Returns the first position without video, keeping new video ads after earlier ones; for
     * [video, video, plain] it returns 2, and for an all-video list its size.
     */
    private int findVideoInsertIndex() {
        if (ads == null || ads.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < ads.size(); i++) {
            if (!hasVideo(ads.get(i))) {
                return i;
            }
        }
        return ads.size();
    }


    private boolean isAppInstallAd(NativeAd ad) {
        return ad != null && ad instanceof NativeAppInstallAd;
    }

    /**
     * Same scheme for app-install ads: for [install, content] the result is 1.
     */
    private int findAppInstallInsertIndex() {
        if (ads == null || ads.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < ads.size(); i++) {
            if (!isAppInstallAd(ads.get(i))) {
                return i;
            }
        }
        return ads.size();
    }

    private void notifyLoadFinished() {
        if (!isAdLoading()) {
            if (listeners != null && !listeners.isEmpty()) {
                for (Listener listener : listeners) {
                    listener.onLoadFinished();
                }
            }
            Logger.debug(tag, "multiLoad finish");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ads != null) {
            // Each ad is destroyed through its own type before the lists are emptied.
            for (NativeAd ad : ads) {
                if (ad instanceof NativeContentAd) {
                    ((NativeContentAd) ad).destroy();
                } else if (ad instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) ad).destroy();
                }
            }
            ads.clear();
        }
        if (impressedAds != null) {
            impressedAds.clear();
        }
        currentAd = null;
        listeners.clear();
    }

    public interface Listener {

        void onLoadFinished();

        void onAdAdded(NativeAd ad);
    }

}
