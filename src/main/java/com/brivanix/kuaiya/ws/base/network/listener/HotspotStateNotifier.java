/*
 * Shared notifier that forwards a hotspot open or closed flag to each registered listener through
 * the inherited dispatchTo. The single instance is built lazily in getInstance and cleared in
 * onEmpty, so a later getInstance returns a new one.
 */
package com.brivanix.kuaiya.ws.base.network.listener;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class HotspotStateNotifier extends ObservableList<HotspotStateNotifier.HotspotStateListener> {

    public interface HotspotStateListener {
        void onState(boolean open);
    }

    private static HotspotStateNotifier instance;
    public static HotspotStateNotifier getInstance() {
        if (instance == null) {
            synchronized (HotspotStateNotifier.class) {
                if (instance == null) {
                    instance = new HotspotStateNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * state is final so the anonymous observer can capture it. Delivery goes through dispatchTo,
     * not the main-thread dispatch that ApTypeNotifier uses.
     */
    public void notifyState(final boolean state) {
        dispatchTo(new Observer<HotspotStateListener>() {
            @Override
            public void onChanged(HotspotStateListener observer) {
                observer.onState(state);
            }
        });
    }

    @Override
    protected void onEmpty() {
        instance = null;
    }
}
