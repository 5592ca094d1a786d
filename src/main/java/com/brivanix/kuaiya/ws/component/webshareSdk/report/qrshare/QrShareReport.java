/*
 * Broadcasts a QR share event: a sender calls notifyQrShareListeners on the shared instance, and
 * every registered Listener gets onQrShared through the inherited dispatchTo.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.report.qrshare;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

/**
 * Tells listeners that a file offered by QR code has been sent.
 */
public class QrShareReport extends ObservableList<QrShareReport.Listener> {
    /**
     * Senders and listeners must use this one instance to reach each other.
     */
    public static final QrShareReport instance = new QrShareReport();

    public interface Listener {
        void onQrShared();
    }

    /**
     * Dispatched on the server thread that sent the file.
     */
    public void notifyQrShareListeners() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onQrShared();
            }
        });
    }
}
