/*
 * Passes one boolean flag to the registered Listener objects through dispatchOnMainThread, from a
 * singleton that getInstance builds on first use and onEmpty clears.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.flag;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class FlagNotifier extends ObservableList<FlagNotifier.Listener> {
    private static FlagNotifier instance;

    public static FlagNotifier getInstance() {
        if (instance == null) {
            synchronized (FlagNotifier.class) {
                if (instance == null) {
                    instance = new FlagNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * flag is final so the anonymous Observer can capture it and hand the same value to onFlag
     * whenever the dispatch runs.
     */
    public void notifyFlag(final boolean flag) {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onFlag(flag);
            }
        });
    }

    @Override
    protected void onEmpty() {
        instance = null;
    }

    public interface Listener {
        void onFlag(boolean flag);
    }
}
