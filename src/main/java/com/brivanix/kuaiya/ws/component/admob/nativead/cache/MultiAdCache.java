/*
 * Process-wide singleton cache of MultiAdLoader instances, one per style, each built from its
 * AdConfig the first time getAd asks for that style.
 */
package com.brivanix.kuaiya.ws.component.admob.nativead.cache;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.brivanix.kuaiya.ws.component.admob.state.MultiAdLoader;

public class MultiAdCache extends AdCache<MultiAdLoader> {

    private static MultiAdCache instance;

    @Override
    protected MultiAdLoader createAd(AdConfig config) {
        return createMultiAd(config);
    }

    public static MultiAdCache getInstance() {
        if (instance == null) {
            synchronized (MultiAdCache.class) {
                if (instance == null) {
                    instance = new MultiAdCache();
                }
            }
        }
        return instance;
    }


    protected MultiAdLoader createMultiAd(AdConfig config) {

        // Config fields map as follows: retryCount becomes the ads-per-request count, style the
        // media aspect, height the load delay, enabled video-first ordering, debug
        // app-install-first ordering and cached the loop flag.
        MultiAdLoader multiAdLoader = new MultiAdLoader(AppContext.getInstance().getContext(), config.adUnitId, config.mode, config.retryCount, config.style);
        multiAdLoader.setLoadDelay(config.height);
        multiAdLoader.setVideoFirst(config.enabled);
        multiAdLoader.setAppInstallFirst(config.debug);
        multiAdLoader.setLoop(config.cached);
        return multiAdLoader;
    }
}
