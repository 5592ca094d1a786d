/*
 * Singleton that mirrors share events into one flag. On creation it registers a ShareNotifier
 * listener that sets the flag on a share request and clears it on the answer's flag event. Other
 * code polls isPending. Events sent before the first getInstance are not seen.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.verify;

import com.brivanix.kuaiya.ws.component.webshareSdk.event.share.ShareNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify.ClientInfo;

/**
 * Tells whether a client's verification is waiting for the user's answer: from the share request
 * (ShareNotifier.notifyShare) until the answer's flag (notifyShareFlag).
 */
public class PendingVerifyManager {
    private static PendingVerifyManager instance;

    /**
     * Volatile because the listener may write from a different thread than the one reading
     * isPending.
     */
    private volatile boolean pending;

    public static PendingVerifyManager getInstance() {
        if (instance == null) {
            synchronized (PendingVerifyManager.class) {
                if (instance == null) {
                    instance = new PendingVerifyManager();
                }
            }
        }
        return instance;
    }

    private PendingVerifyManager() {
        // Registered once, in the constructor, so the listener lives as long as this singleton
        // stays registered with ShareNotifier.
        ShareNotifier.getInstance().add(new ShareNotifier.ShareListener() {
            @Override
            public void onShare(ClientInfo clientInfo, ShareNotifier.ShareResultCallback callback) {
                // A single flag shared by all clients: with two overlapping requests, the first
                // answer clears it for both.
                pending = true;
            }

            @Override
            public void onShareFlag(boolean show) {
                // Any flag event clears it, whatever the value of show.
                pending = false;
            }
        });
    }

    public boolean isPending() {
        return pending;
    }
}
