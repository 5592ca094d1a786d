/*
 * Builds one Google Mobile Ads native loader per ad unit id and loads through them in order.
 * Whenever a request fails it moves to the next unit, until the last unit has failed. Each loaded
 * content or app-install ad first updates shared state (hasLoaded, loading, currentAd,
 * fallbackAd), then reaches a subclass hook, then the type-specific listeners, and last the
 * AdReadyListeners. The local loading flag is combined with the SDK loader's own isLoading state
 * so a second request is not started while one is in flight. After any ad has loaded, load() does
 * nothing more.
 */
package com.brivanix.kuaiya.ws.component.admob.loader.nativead;

import android.content.Context;

import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.brivanix.kuaiya.ws.component.admob.state.AdLoadable;
import com.brivanix.kuaiya.ws.component.admob.state.AdReadyListener;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class NativeAdLoader extends AdLoader {

    protected Context context;
    /**
     * One SDK loader per entry of adUnitIds, in the same order; a slot is null when building that
     * loader threw, and the whole array is null after destroy.
     */
    protected com.google.android.gms.ads.AdLoader adLoaders[];
    private int adChoicesPlacement;
    /**
     * Position of the loader in use; load() resets it to 0 and onAdFailed advances it by one,
     * never past adLoaders.length - 1.
     */
    protected int loaderIndex;
    private AdLoadable callback;
    private String[] adUnitIds;
    private int loadMode;
    /**
     * Most recent loaded ad without video content; it is kept when a later video ad replaces
     * currentAd.
     */
    private com.google.android.gms.ads.formats.NativeAd fallbackAd;
    protected com.google.android.gms.ads.formats.NativeAd currentAd;
    /**
     * Concurrent queues let listeners be added or removed while a load callback iterates them,
     * without a ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<NativeAppInstallAd.OnAppInstallAdLoadedListener> appInstallListeners;
    private ConcurrentLinkedQueue<NativeContentAd.OnContentAdLoadedListener> contentListeners;
    private ConcurrentLinkedQueue<AdReadyListener> adListeners;
    /**
     * True only after the loader at the last index has failed; cleared when onAdFailed moves on to
     * another unit.
     */
    protected boolean allLoadersFailed;


    protected NativeAdLoader(Context context, String[] adUnitIds, int loadMode, int adChoicesPlacement) {
        // The application context keeps a long-lived loader from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.adUnitIds = adUnitIds;
        this.loadMode = loadMode;
        this.adChoicesPlacement = adChoicesPlacement;
        appInstallListeners = new ConcurrentLinkedQueue<>();
        contentListeners = new ConcurrentLinkedQueue<>();
        adListeners = new ConcurrentLinkedQueue<>();
        // Runs last because createLoader reads loadMode and adChoicesPlacement, which must already
        // be assigned.
        createLoaders();
    }


    public void addAppInstallListener(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener) {
        // The contains check keeps each listener registered once, so it is not called twice for
        // one ad.
        if (!appInstallListeners.contains(appInstallListener)) {
            appInstallListeners.add(appInstallListener);
        }
    }


    public void removeAppInstallListener(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener) {
        appInstallListeners.remove(appInstallListener);
    }


    public void addContentListener(NativeContentAd.OnContentAdLoadedListener contentListener) {
        if (!contentListeners.contains(contentListener)) {
            contentListeners.add(contentListener);
        }
    }


    public void removeContentListener(NativeContentAd.OnContentAdLoadedListener contentListener) {
        contentListeners.remove(contentListener);
    }


    public void addAdListener(AdReadyListener adListener) {
        if (!adListeners.contains(adListener)) {
            adListeners.add(adListener);
        }
    }


    public void removeAdListener(AdReadyListener adListener) {
        adListeners.remove(adListener);
    }


    public void setCallback(AdLoadable callback) {
        this.callback = callback;
    }


    /**
     * False when no callback is set, so callers need no separate null check.
     */
    protected boolean isCallbackLoaded() {
        return callback != null && callback.isLoaded();
    }


    private void createLoaders() {
        adLoaders = new com.google.android.gms.ads.AdLoader[adUnitIds.length];
        for (int i = 0; i < adUnitIds.length; i++) {
            // Slot i serves adUnitIds[i]; a failed build leaves null there instead of stopping the
            // loop.
            adLoaders[i] = createLoader(adUnitIds[i]);
        }
    }


    private com.google.android.gms.ads.AdLoader createLoader(String adUnitId) {
        try {
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true).build();
            com.google.android.gms.ads.formats.NativeAdOptions.Builder adoptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions);
            if (adChoicesPlacement != 0) {
                adoptions.setImageOrientation(adChoicesPlacement);
            }
            // The AdChoices corner is mirrored for right-to-left layouts: 0 there, 1 otherwise.
            if (LayoutDirectionUtil.HELPER.isRtl()) {
                adoptions.setAdChoicesPlacement(0);

            } else {
                adoptions.setAdChoicesPlacement(1);
            }
            com.google.android.gms.ads.formats.NativeAdOptions options = adoptions.build();
            com.google.android.gms.ads.AdLoader.Builder builder =
                    new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
            // 0: content ads only, 1: app install ads only, otherwise both
            if (loadMode == 0) {
                bindContentListener(builder);
            } else if (loadMode == 1) {
                bindAppInstallListener(builder);
            } else {
                bindAppInstallListener(builder);
                bindContentListener(builder);
            }
            return builder
                    .withNativeAdOptions(options)
                    .withAdListener(createListener())
                    .build();
        } catch (Exception e) {
            // A build error is logged and yields a null slot, which load() and loadAdInner check
            // before use.
            e.printStackTrace();
            return null;
        }
    }


    private void bindContentListener(com.google.android.gms.ads.AdLoader.Builder builder) {
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Null ads are dropped before any state or listener is touched.
                if (ad == null) {
                    return;
                }
                Logger.info(tag, "on Content AdLoaded");
                // Shared state and the inherited listener come first, so getCurrentAd already
                // returns this ad when the hook and the registered listeners run.
                handleAdLoaded(ad);
                onContentAdLoaded(ad);
                if (contentListeners != null && !contentListeners.isEmpty()) {
                    for (NativeContentAd.OnContentAdLoadedListener listener : contentListeners) {
                        listener.onContentAdLoaded(ad);
                    }
                }
                notifyAdReady(ad);
            }
        });
    }

    private void bindAppInstallListener(com.google.android.gms.ads.AdLoader.Builder builder) {
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                if (ad == null) {
                    return;
                }
                Logger.info(tag, "on AppInstall AdLoaded");
                // Same dispatch order as for content ads, with the app-install listeners in place
                // of the content listeners.
                handleAdLoaded(ad);
                onAppInstallAdLoaded(ad);
                if (appInstallListeners != null && !appInstallListeners.isEmpty()) {
                    for (NativeAppInstallAd.OnAppInstallAdLoadedListener listener : appInstallListeners) {
                        listener.onAppInstallAdLoaded(ad);
                    }
                }
                notifyAdReady(ad);
            }
        });
    }


    /**
     * Runs last for every loaded ad of either kind, after the type-specific listeners.
     */
    private void notifyAdReady(com.google.android.gms.ads.formats.NativeAd ad) {
        if (adListeners != null && !adListeners.isEmpty()) {
            for (AdReadyListener listener : adListeners) {
                listener.onAdReady(ad);
            }
        }
    }


    /**
     * Set on the first loaded ad and not cleared anywhere in this class, so load() returns early
     * from then on.
     */
    private boolean hasLoaded;
    /**
     * Local in-flight flag: raised when a request is sent, then reset to the SDK loader's
     * isLoading state on success or failure.
     */
    private boolean loading;


    private void handleAdLoaded(com.google.android.gms.ads.formats.NativeAd ad) {
        hasLoaded = true;
        // Stays true only if the SDK loader still reports a load in progress.
        loading = isCurrentLoaderReady();
        currentAd = ad;
        // A video ad only replaces currentAd; fallbackAd keeps the last ad without video.
        if (!hasVideoContent(ad)) {
            fallbackAd = ad;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }


    public com.google.android.gms.ads.formats.NativeAd getCurrentAd() {
        return currentAd;
    }


    public com.google.android.gms.ads.formats.NativeAd getFallbackAd() {
        return fallbackAd;
    }


    /**
     * Returns false for null, for ads that are neither content nor app-install, and when there is
     * no video controller.
     */
    public static boolean hasVideoContent(com.google.android.gms.ads.formats.NativeAd ad) {
        VideoController videoController = null;
        if (ad != null) {
            if (ad instanceof NativeAppInstallAd) {
                videoController = ((NativeAppInstallAd) ad).getVideoController();
            } else if (ad instanceof NativeContentAd) {
                videoController = ((NativeContentAd) ad).getVideoController();
            }
        }
        return videoController != null && videoController.hasVideoContent();
    }


    @Override
    protected void onAdFailed(final int errorCode) {
        // Refreshed from the SDK before the next try, so a finished request no longer blocks
        // loadAdInner.
        loading = isCurrentLoaderReady();
        // With three ad units: a failure at index 0 loads index 1, and a failure at 1 loads index
        // 2. A failure at 2 hits the last index and sets allLoadersFailed.
        if (loaderIndex < adLoaders.length - 1) {
            loaderIndex++;
            loadAdInner();
            // Cleared after the next request starts, so subclasses reading it after
            // super.onAdFailed see false while a unit remains.
            allLoadersFailed = false;
        } else {
            allLoadersFailed = true;
        }
    }


    /**
     * Hook run from loadAdInner just before each request is sent; empty by default.
     */
    protected void onBeforeLoad() {

    }


    @Override
    public void load() {
        try {
            if (!isReady()) {
                return;
            }
            if (hasLoaded) {
                Logger.debug(tag, "loadAd, but hasLoaded");
                return;
            }
            // Every fresh load starts from the first ad unit; a null first loader stops here
            // rather than skipping ahead.
            loaderIndex = 0;
            if (adLoaders[loaderIndex] == null) {
                Logger.debug(tag, "loadAd, but adLoader is null");
                return;
            }
            loadAdInner();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }


    protected void loadAdInner() {
        // Blocks a second request while the SDK loader or the local flag shows one in flight.
        if (isAdLoading()) {
            Logger.debug(tag, "loadAdInner, but is loading");
            return;
        }
        if (isNetworkAllowed()) {
            Logger.debug(tag, "loadAdInner, do load");
            // Set before the request so isAdLoading is already true before the SDK reports
            // loading.
            loading = true;
            if (listener != null) {
                listener.onAdLoading();
            }
            onBeforeLoad();
            com.google.android.gms.ads.AdLoader loader = adLoaders[loaderIndex];
            // A null slot sends no request.
            if (loader != null) {
                loader.loadAd(getAdRequest());
                Logger.debug(tag, "flow index is " + loaderIndex);
            }
        } else {
            Logger.debug(tag, "loadAdInner, but network not connected");
            if (listener != null) {
                // -1 marks the offline case to the inherited listener.
                listener.onAdFailedToLoad(-1);
            }
        }
    }


    @Override
    public boolean isAdLoading() {
        return isCurrentLoaderReady() || loading;
    }


    private boolean isCurrentLoaderReady() {
        // A null slot at loaderIndex counts as not loading.
        return adLoaders != null && adLoaders[loaderIndex] != null && adLoaders[loaderIndex].isLoading();
    }


    @Override
    public boolean isAdLoaded() {
        return hasLoaded;
    }


    @Override
    protected void doLoad() {
        load();
    }

    /**
     * Subclass hooks, called after shared state is updated and before the registered listeners.
     */
    protected void onContentAdLoaded(NativeContentAd ad) {

    }


    protected void onAppInstallAdLoaded(NativeAppInstallAd ad) {

    }


    @Override
    public void destroy() {
        super.destroy();
        // With the loaders dropped, isCurrentLoaderReady reports false afterwards through its null
        // check.
        context = null;
        adLoaders = null;
        if (appInstallListeners != null) {
            appInstallListeners.clear();
        }
        if (contentListeners != null) {
            contentListeners.clear();
        }
        if (adListeners != null) {
            adListeners.clear();
        }
        callback = null;
    }
}
