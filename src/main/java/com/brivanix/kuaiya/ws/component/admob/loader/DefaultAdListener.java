package com.brivanix.kuaiya.ws.component.admob.loader;

import com.google.android.gms.ads.AdListener;

public class DefaultAdListener extends AdListener {

    /**
     * Called just before each ad request is sent. It does nothing by default.
     */
    public void onAdLoading() {

    }

}
