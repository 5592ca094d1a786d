/*
 * Asks the registered ShareListener objects to decide on a share request from a client, and to
 * show or hide a share flag, sending both through dispatchOnMainThread. notifyShare gives the
 * listener the ClientInfo together with a ShareResultCallback. The answer then travels back to the
 * code that raised the request through onShareAccepted or onShareCanceled, not as a return value.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.share;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify.ClientInfo;

public class ShareNotifier extends ObservableList<ShareNotifier.ShareListener> {

    private static ShareNotifier instance;

    public static ShareNotifier getInstance() {
        if (instance == null) {
            synchronized (ShareNotifier.class) {
                if (instance == null) {
                    instance = new ShareNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * The user's answer to a share request.
     */
    public interface ShareResultCallback {
        void onShareCanceled();

        void onShareAccepted();
    }

    /**
     * callback is not invoked here but handed to the listener. The requester learns the result
     * only when a listener calls one of its two methods.
     */
    public void notifyShare(final ClientInfo clientInfo, final ShareResultCallback callback) {
        dispatchOnMainThread(new Observer<ShareListener>() {
            @Override
            public void onChanged(ShareListener callback1) {
                callback1.onShare(clientInfo, callback);
            }
        });
    }

    /**
     * show is forwarded unchanged to onShareFlag.
     */
    public void notifyShareFlag(final boolean show) {
        dispatchOnMainThread(new Observer<ShareListener>() {
            @Override
            public void onChanged(ShareListener listener) {
                listener.onShareFlag(show);
            }
        });
    }

    /**
     * Drops the static instance, so the next getInstance call builds a new ShareNotifier.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * Both methods are abstract, so every listener must handle share requests and flag changes.
     */
    public interface ShareListener {
        void onShare(ClientInfo clientInfo, ShareResultCallback callback);

        void onShareFlag(boolean show);
    }
}
