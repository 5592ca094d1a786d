/*
 * Base for AdMob loaders: it builds and caches the AdRequest, turns SDK callbacks into subclass
 * hooks and listener calls, and reloads when the network changes. The constructor registers with
 * ApTypeNotifier, and on each notice, if isNetworkAllowed holds and no ad is loaded, doLoad runs
 * at once or after loadDelay. Each SDK callback first runs the matching hook whose name ends in 2,
 * then the external DefaultAdListener if one is set. destroy clears the cached request and the
 * listener and releases the network registration.
 */
package com.brivanix.kuaiya.ws.component.admob.loader;

import android.os.Bundle;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.handler.MainThreadHandler;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.base.network.listener.ApTypeNotifier;
import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.component.admob.AdViewFactory;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public abstract class AdLoader {

    protected final String tag = getClass().getSimpleName();

    /**
     * May be null, and every call to it checks first. destroy sets it to null, after which SDK
     * callbacks still reach the hooks but nothing outside.
     */
    protected DefaultAdListener listener;

    /**
     * True between onAdOpened and onAdClosed.
     */
    protected boolean adOpened;// 广告是否被点开

    /**
     * Final and true, so isReady always returns true.
     */
    private final boolean enabled = true;

    private AdRequest adRequest;// admob 广告请求对象

    /**
     * Consent state that the cached adRequest was built for; it starts false.
     */
    private boolean nonPersonalized;

    protected AdLoader() {
        // Registered in the constructor, so every loader reacts to network changes from creation
        // until destroy().
        registerNetworkListener();
    }

    public void setAdListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    // 更新AdRequest
    protected synchronized AdRequest getAdRequest() {
        // The request is rebuilt only when the consent result changes. Otherwise the cached one is
        // reused, and a null cache (after destroy() or a failed build) is rebuilt.
        boolean nonPersonalized = isNonPersonalized();
        // The field is updated before buildRequest because buildRequest reads it. Example: a first
        // call whose consent result is false matches the starting false, so the null cache is
        // built as a personalized request; a later result of true lands here and rebuilds with the
        // npa extra.
        if (this.nonPersonalized != nonPersonalized) {
            Logger.debug(tag, "different nap, create AdRequest");
            this.nonPersonalized = nonPersonalized;
            adRequest = buildRequest();
        } else {
            Logger.debug(tag, "same nap, reuse AdRequest");
            if (adRequest == null)
                adRequest = buildRequest();
        }
        return adRequest;
    }

    private boolean isNonPersonalized() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(AppContext.getInstance().getContext());
        // Non-personalized only when the request is in the EEA (or unknown) and the status is not PERSONALIZED.
        boolean result = consentInformation.isRequestLocationInEeaOrUnknown() && consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED;
        return result;
    }

    private AdRequest buildRequest() {
        try {
            // One fixed ID plus each ID from AdViewFactory.testDeviceIds is marked as a test
            // device.
            AdRequest.Builder builder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            for (String deviceId : AdViewFactory.testDeviceIds) {
                builder.addTestDevice(deviceId);
            }
            if (nonPersonalized) {
                Logger.debug(tag, "request NPA");
                Bundle bundle = new Bundle();
                // The AdMob "npa" extra set to "1" asks for non-personalized ads.
                bundle.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            } else {
                Logger.debug(tag, "request PA");
            }
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are printed and null is returned, which getAdRequest then hands to its
            // caller.
            return null;
        }
    }

    protected AdListener createListener() {
        return new AdListener() {

            // Each callback logs, runs the subclass hook, then notifies the listener, so hooks see
            // the event before any outside code.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug(tag, "onAdFailedToLoad " + errorCode);
                onAdFailed(errorCode);
                if (listener != null)
                    listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(tag, "onAdLoaded");
                onAdLoaded2();
                if (listener != null)
                    listener.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                Logger.debug(tag, "onAdImpression");
                onAdImpression2();
                if (listener != null)
                    listener.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                Logger.debug(tag, "onAdClicked");
                onAdClicked2();
                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                Logger.debug(tag, "onAdOpened");
                // adOpened is set before onAdOpened2 and cleared before onAdClosed2, so hooks and
                // listeners read the new value.
                adOpened = true;
                onAdOpened2();
                if (listener != null)
                    listener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                Logger.debug(tag, "onAdClosed");
                adOpened = false;
                onAdClosed2();
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                Logger.debug(tag, "onAdLeftApplication");
                onAdLeftApplication2();
                if (listener != null)
                    listener.onAdLeftApplication();
            }

        };
    }

    /* 网络监听部分 */
    private ObservableRegistry networkMonitor;
    private int loadDelay;

    /**
     * Created lazily, and synchronized so concurrent first calls share one registry.
     * registerNetworkListener creates it during construction, which destroy depends on when it
     * calls release.
     */
    protected synchronized ObservableRegistry getNetworkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new ObservableRegistry();
        }
        return networkMonitor;
    }

    protected void registerNetworkListener() {
        try {
            // ApTypeNotifier events arrive through this registry until destroy releases it.
            getNetworkMonitor().register(ApTypeNotifier.getInstance(), new ApTypeNotifier.ApTypeListener() {

                @Override
                public void onApTypes(ArrayList<Integer> apTypes) {
                    // Events while the network is not allowed are ignored; a later allowed event
                    // triggers the load.
                    if (isNetworkAllowed()) {
                        loadOnNetwork();
                    }
                }
            });
        } catch(Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAllowed() {
        // True when the channel check passes and the device is connected, or when
        // NetworkModeHelper reports availability. It is static and is checked again before each
        // request.
        return (ChannelUtils.isAnyChannel() && NetworkUtils.isConnected()) || NetworkModeHelper.isAvailable();
    }

    /**
     * Zero or a negative value means the load runs at once when a network event arrives.
     */
    public void setLoadDelay(int loadDelay) {
        this.loadDelay = loadDelay;
    }

    private void loadOnNetwork() {
        Logger.info(tag, "onNetworkConnected");
        // The loaded check is made when the event arrives, not when a delayed load runs, and each
        // event that finds no ad loaded schedules its own doLoad; BannerAdLoader skips requests
        // while one is in flight.
        if (isAdLoaded()) {
            Logger.info(tag, "hasLoaded, return");
            return;
        }
        if (loadDelay > 0) {
            // Example: with loadDelay 3000, doLoad runs through MainThreadHandler.postDelayed with
            // 3000 as the delay.
            MainThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Logger.debug(tag, "load delay is " + loadDelay);
                    doLoad();
                }
            }, loadDelay);
        } else {
            doLoad();
        }
    }

    protected final boolean isReady() {
        return enabled;
    }

    /**
     * After this, the next getAdRequest call builds a fresh request because the cache is null.
     */
    public void destroy() {
        adRequest = null;
        listener = null;
        try {
            networkMonitor.release();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point; each subclass decides the checks made before requesting.
     */
    public abstract void load();

    protected void onAdFailed(int errorCode) {

    }

    public abstract boolean isAdLoading();

    public abstract boolean isAdLoaded();

    /**
     * These hooks do nothing by default; subclasses override them to react before the listener is
     * told.
     */
    protected void onAdLoaded2() {
    }

    /**
     * Called by loadOnNetwork on network events, at once or through MainThreadHandler after
     * loadDelay.
     */
    protected abstract void doLoad();

    protected void onAdImpression2() {
    }

    protected void onAdClicked2() {
    }

    protected void onAdOpened2() {
    }

    protected void onAdClosed2() {
    }

    protected void onAdLeftApplication2() {
    }

}
