/*
 * Keeps one process-wide ViewCache of send-screen mixed ad wrapper views. The cache calls create
 * to build an entry for a key, and obtainView always asks for key 0.
 */
package com.brivanix.kuaiya.zproj.ad.send;

import android.content.Context;

import com.brivanix.kuaiya.ws.component.admob.view.cache.ViewCache;

public class SendMixAdManager extends ViewCache {
    private static SendMixAdManager instance;

    @Override
    protected Object create(Context context, int key) {
        return createMixAdView(context, key);
    }

    public static SendMixAdManager getInstance() {
        if (instance == null) {
            synchronized (SendMixAdManager.class) {
                if (instance == null) {
                    instance = new SendMixAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Key 0 is the only view type handled; any other key yields null.
     */
    protected SendMixAdWrapperView createMixAdView(Context context, int viewType) {
        switch (viewType) {
            case 0:
                return new SendMixAdWrapperView(context);
            default:
                return null;
        }
    }

    public SendMixAdWrapperView obtainView(Context context) {
        return (SendMixAdWrapperView) get(context, 0);
    }
}
