/*
 * Wraps the Google Mobile Ads native AdLoader for one ad unit. The constructor builds the SDK
 * loader with muted video, optional image orientation, layout-direction-based AdChoices placement
 * and content or app-install callbacks chosen by mode. Requests go through buildRequest, reached
 * from load only before the first success and from doLoad afterwards. Each loaded ad flows through
 * handleAdLoaded, then the subclass hook, then type-specific listeners, then AdReadyListeners. The
 * loading flag and the SDK's own isLoading together decide whether a request is in flight.
 */
package com.brivanix.kuaiya.ws.component.admob.state;

import android.content.Context;

import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseAdLoader extends AdLoader {

    private String adUnitId;
    private ConcurrentLinkedQueue<NativeAppInstallAd.OnAppInstallAdLoadedListener> appInstallListeners;
    private ConcurrentLinkedQueue<NativeContentAd.OnContentAdLoadedListener> contentListeners;

    private boolean hasLoaded;
    /**
     * Set true when a request is issued and recomputed from the SDK loader after every success or
     * failure, covering the gap before the SDK reports loading.
     */
    private boolean loading;
    protected com.google.android.gms.ads.AdLoader adLoader;
    private int loadMode;
    private int mediaAspect;
    private int adCount;
    private ConcurrentLinkedQueue<AdReadyListener> adReadyListeners;
    protected NativeAd lastAd;
    /**
     * Holds the most recent ad without video content; video ads leave it unchanged.
     */
    private NativeAd pendingAd;
    private AdLoadable refreshPolicy;
    protected Context context;


    protected BaseAdLoader(Context context, String adUnitId, int mode, int adCount, int mediaAspect) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // loader.
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.loadMode = mode;
        // Only 1 to 5 ads per request, anything else falls back to a single ad
        this.adCount = (adCount <= 0 || adCount > 5) ? 1 : adCount;
        this.mediaAspect = mediaAspect;
        appInstallListeners = new ConcurrentLinkedQueue<>();
        contentListeners = new ConcurrentLinkedQueue<>();
        adReadyListeners = new ConcurrentLinkedQueue<>();
        // Runs last because it reads the context, ad unit, mode and media aspect fields set above.
        initAdLoader();
    }


    public void addAppInstallListener(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener) {
        appInstallListeners.add(appInstallListener);
    }

    public void removeAppInstallListener(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
        appInstallListeners.remove(listener);
    }

    public void addContentListener(NativeContentAd.OnContentAdLoadedListener contentListener) {
        contentListeners.add(contentListener);
    }

    public void removeContentListener(NativeContentAd.OnContentAdLoadedListener listener) {
        contentListeners.remove(listener);
    }


    protected boolean isNonPersonalized() {
        return refreshPolicy != null && refreshPolicy.isLoaded();
    }


    private void initAdLoader() {

        // Any exception or error here is printed and leaves adLoader null, which load checks
        // before requesting.
        try {
            VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
            NativeAdOptions.Builder adOptionsBuilder = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions);
            // A media aspect of 0 leaves the SDK's default image orientation.
            if (mediaAspect != 0) {
                adOptionsBuilder.setImageOrientation(mediaAspect);
            }
            if (LayoutDirectionUtil.HELPER.isRtl()) {
                adOptionsBuilder.setAdChoicesPlacement(0);
            } else {
                adOptionsBuilder.setAdChoicesPlacement(1);

            }
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
            // Mode 0 loads content ads only, mode 1 app install ads only, any other mode both
            if (loadMode == 0) {
                registerContentListener(builder);
            } else if (loadMode == 1) {
                registerAppInstallListener(builder);
            } else {
                registerAppInstallListener(builder);
                registerContentListener(builder);
            }

            builder.withNativeAdOptions(adOptionsBuilder.build());
            // The AdListener from createListener is attached last, after the ad types and options
            // are set on the builder.
            adLoader = builder.withAdListener(createListener()).build();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void registerContentListener(com.google.android.gms.ads.AdLoader.Builder builder) {
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // A null ad is dropped before any state change or notification.
                if (nativeContentAd == null) {
                    return;
                }
                Logger.info(tag, "on Content AdLoaded");
                // State is updated first so the subclass hook and listeners see hasLoaded, lastAd
                // and the loading flag for this ad.
                handleAdLoaded(nativeContentAd);
                BaseAdLoader.this.onContentAdLoaded(nativeContentAd);
                if (contentListeners != null && !contentListeners.isEmpty()) {
                    for (NativeContentAd.OnContentAdLoadedListener listener : contentListeners) {
                        listener.onContentAdLoaded(nativeContentAd);
                    }
                }

                notifyAdReady(nativeContentAd);
            }
        });
    }

    private void registerAppInstallListener(com.google.android.gms.ads.AdLoader.Builder builder) {
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                if (nativeAppInstallAd == null) {
                    return;
                }
                Logger.info(tag, "on AppInstall AdLoaded");
                handleAdLoaded(nativeAppInstallAd);
                BaseAdLoader.this.onAppInstallAdLoaded(nativeAppInstallAd);
                if (appInstallListeners != null && !appInstallListeners.isEmpty()) {
                    for (NativeAppInstallAd.OnAppInstallAdLoadedListener listener : appInstallListeners) {
                        listener.onAppInstallAdLoaded(nativeAppInstallAd);
                    }
                }
                notifyAdReady(nativeAppInstallAd);

            }
        });
    }


    /**
     * ConcurrentLinkedQueue iteration tolerates listeners being added or removed during dispatch
     * without throwing.
     */
    private void notifyAdReady(NativeAd ad) {
        if (adReadyListeners == null || adReadyListeners.isEmpty()) {
            return;
        }

        for (AdReadyListener listener : adReadyListeners) {
            listener.onAdReady(ad);
        }
    }

    /**
     * Empty hooks; subclasses override them to collect or react to ads after the base state is
     * updated.
     */
    protected void onContentAdLoaded(NativeContentAd contentAd) {

    }

    protected void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

    }


    private void handleAdLoaded(NativeAd ad) {
        hasLoaded = true;
        // Taken from the SDK rather than set false, so during a multi-ad request loading stays
        // true until the SDK stops loading.
        loading = isLoaderLoading();
        lastAd = ad;
        if (!hasVideo(ad)) {
            pendingAd = ad;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Returns false for null, for other NativeAd types and when there is no video controller or no
     * video content.
     */
    public static boolean hasVideo(NativeAd ad) {
        if (ad != null) {
            VideoController videoController = null;
            if (ad instanceof NativeAppInstallAd) {
                videoController = ((NativeAppInstallAd) ad).getVideoController();
            } else if (ad instanceof NativeContentAd) {
                videoController = ((NativeContentAd) ad).getVideoController();
            }
            if (videoController != null) {
                if (videoController.hasVideoContent()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onAdFailed(int errorCode) {
        // A failure clears the loading flag unless the SDK reports it is still loading.
        loading = isLoaderLoading();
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
            if (adLoader == null) {
                Logger.debug(tag, "loadAd, but adLoader is null");
                return;
            }
            buildRequest();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips when a request is in flight. With network, it marks loading, calls onAdLoading, runs
     * the loadOnNetwork hook before the request so subclass state is set before any callback, then
     * asks for adCount ads; for example adCount 3 uses loadAds(request, 3) and 1 uses loadAd.
     * Without network it reports error -1 and leaves loading unchanged.
     */
    protected void buildRequest() {
        if (isAdLoading()) {
            Logger.debug(tag, "loadAdInner, but is loading");
            return;
        }
        if (isNetworkAllowed()) {
            Logger.debug(tag, "loadAdInner, do load");
            loading = true;
            if (listener != null) {
                listener.onAdLoading();
            }
            loadOnNetwork();
            if (adCount == 1) {
                adLoader.loadAd(getAdRequest());
            } else {
                adLoader.loadAds(getAdRequest(), adCount);
            }

        } else {
            Logger.debug(tag, "loadAdInner, but network not connected");
            if (listener != null) {
                listener.onAdFailedToLoad(-1);
            }
        }
    }

    protected void loadOnNetwork() {

    }


    @Override
    public boolean isAdLoading() {
        // Either source counts: the flag covers the moment right after buildRequest starts a
        // request, the SDK covers loads still running.
        return isLoaderLoading() || loading;
    }

    private boolean isLoaderLoading() {
        return adLoader != null ? adLoader.isLoading() : false;
    }

    @Override
    public boolean isAdLoaded() {
        return hasLoaded;
    }

    /**
     * Unlike load, skips the readiness and hasLoaded checks, so it is the path for repeat
     * requests.
     */
    @Override
    protected void doLoad() {
        buildRequest();
    }

    @Override
    public void destroy() {
        super.destroy();
        context = null;
        adLoader = null;
        if (appInstallListeners != null) {
            appInstallListeners.clear();
        }
        if (contentListeners != null) {
            contentListeners.clear();
        }
        if (adReadyListeners != null) {
            adReadyListeners.clear();
        }
        refreshPolicy = null;
    }
}
