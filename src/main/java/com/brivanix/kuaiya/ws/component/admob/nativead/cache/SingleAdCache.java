/*
 * Process-wide singleton cache of RefreshingAdLoader instances, one per style, created from the
 * style's AdConfig on first lookup through the inherited getAd.
 */
package com.brivanix.kuaiya.ws.component.admob.nativead.cache;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;
import com.brivanix.kuaiya.ws.component.admob.loader.nativead.RefreshingAdLoader;

public class SingleAdCache extends AdCache<RefreshingAdLoader> {

    private static SingleAdCache instance;


    @Override
    protected RefreshingAdLoader createAd(AdConfig config) {
        return createSingleAd(config);
    }

    public static SingleAdCache getInstance() {
        if (instance == null) {
            synchronized (SingleAdCache.class) {
                if (instance == null) {
                    instance = new SingleAdCache();
                }
            }
        }
        return instance;
    }


    protected RefreshingAdLoader createSingleAd(AdConfig config) {

        // Built from the config's keywords, mode and style, with height passed to setLoadDelay;
        // unlike the multi-ad cache, no ordering or loop flags are applied.
        RefreshingAdLoader refreshingAdLoader = new RefreshingAdLoader(AppContext.getInstance().getContext(), config.keywords, config.mode, config.style);
        refreshingAdLoader.setLoadDelay(config.height);
        return refreshingAdLoader;
    }
}
