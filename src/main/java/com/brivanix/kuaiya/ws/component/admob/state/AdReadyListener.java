/*
 * Callback told of each native ad a BaseAdLoader finishes loading.
 */
package com.brivanix.kuaiya.ws.component.admob.state;

import com.google.android.gms.ads.formats.NativeAd;

public interface AdReadyListener {

    void onAdReady(NativeAd ad);
}
