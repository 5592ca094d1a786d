/*
 * Sends a URL string to the registered Listener implementations through dispatchTo, from a
 * singleton with a private constructor that only getInstance creates.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class UrlNotifier extends ObservableList<UrlNotifier.Listener> {
    private static UrlNotifier instance;

    public static UrlNotifier getInstance() {
        if (instance == null) {
            synchronized (UrlNotifier.class) {
                if (instance == null) {
                    instance = new UrlNotifier();
                }
            }
        }
        return instance;
    }

    private UrlNotifier() {
    }

    /**
     * url goes to onUrl unchanged, and null is forwarded without a check.
     */
    public void notifyUrl(final String url) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onUrl(url);
            }
        });
    }

    /**
     * Clears the singleton so the next getInstance call returns a new UrlNotifier.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    public interface Listener {
        void onUrl(String url);
    }
}
