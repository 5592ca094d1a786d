/*
 * Loads one banner into a given AdView, either when load is called or through the network reloads
 * set up by AdLoader, which reach doLoad. The view's SDK callbacks go through AdLoader's listener,
 * whose onAdLoaded2 hook marks the banner loaded so both paths stop after the first success.
 */
package com.brivanix.kuaiya.ws.component.admob.banner;

import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.google.android.gms.ads.AdView;

public class BannerAdLoader extends AdLoader {

    private AdView adView;
    private boolean loaded;

    public BannerAdLoader(AdView adView) {
        this.adView = adView;
        // Routes the view's SDK events to the hooks below and to any listener set on the loader.
        this.adView.setAdListener(createListener());
    }

    @Override
    public void load() {
        try {
            if(!isReady()) {
                return ;
            }
            if (adView == null) return;
            if (isAdLoaded()) return;
            requestAd();
        } catch(Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void requestAd() {
        // Skipping while the view is loading keeps a network event and a load call from sending
        // two requests at once.
        if (isAdLoading()) {
            return;
        }
        if (isNetworkAllowed()) {
            // onAdLoading fires just before each real request.
            if (listener != null)
                listener.onAdLoading();
            adView.loadAd(getAdRequest());
            if (isRetryEnabled()) {
                retryLoad();
            }
        } else {
            // When the network is not allowed, no request is sent and the listener gets error code
            // -1 at once.
            if (listener != null)
                listener.onAdFailedToLoad(-1);
        }
    }

    @Override
    public boolean isAdLoading() {
        return adView.isLoading();
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    protected void onAdFailed(int errorCode) {
        if (isRetryEnabled()) {
            retryLoad();
        }
    }

    @Override
    protected void onAdLoaded2() {
        if (isRetryEnabled()) {
            retryLoad();
        }
        // The flag is never cleared, so after one success both load() and network reloads do
        // nothing.
        loaded = true;
    }

    private boolean isRetryEnabled() {
        return false;
    }

    @Override
    protected void doLoad() {
        requestAd();
    }

    private void retryLoad() {
    }

    @Override
    public void destroy() {
        // super.destroy releases the network registration and drops the listener before the view
        // itself is destroyed.
        super.destroy();
        if(adView != null) {
            adView.destroy();
        }
    }

}
