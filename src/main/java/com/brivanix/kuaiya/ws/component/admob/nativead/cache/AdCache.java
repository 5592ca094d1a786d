/*
 * Lazily creates and keeps one ad loader per integer style, building it through the subclass's
 * createAd from that style's AdConfig on first request; clear destroys every cached loader and
 * empties the map.
 */
package com.brivanix.kuaiya.ws.component.admob.nativead.cache;

import android.util.SparseArray;

import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.loader.AdLoader;

public abstract class AdCache<T extends AdLoader> {

    private SparseArray<T> entries = new SparseArray<>();


    protected AdCache() {
    }

    public synchronized T getAd(int style) {
        T ad = entries.get(style);
        // A style without a config returns null and caches nothing, so the next call for it looks
        // the config up again.
        if (ad == null) {
            AdConfig config = AdConfig.getConfig(style);
            if (config != null) {
                ad = createAd(config);
                entries.put(style, ad);
            }
        }
        return ad;
    }

    protected abstract T createAd(AdConfig config);

    public void clear() {
        if (entries != null) {
            final int size = entries.size();
            for (int i = 0; i < size; i++) {
                T ad = entries.valueAt(i);
                if (ad != null) {
                    ad.destroy();
                }
            }
            entries.clear();
        }
    }
}
