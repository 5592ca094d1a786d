/*
 * Shared notifier that forwards a pair of values, a connection count and a current LAN value, to
 * each registered listener through the inherited dispatchTo.
 */
package com.brivanix.kuaiya.ws.base.network.listener;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class LinkStateNotifier extends ObservableList<LinkStateNotifier.PairListener> {

    public interface PairListener {
        void onChanged(int connectNum,int currentLan);
    }

    private static LinkStateNotifier instance;
    /**
     * Lazily created under a class lock with a second null check, so racing first callers share
     * one instance.
     */
    public static LinkStateNotifier getInstance() {
        if (instance == null) {
            synchronized (LinkStateNotifier.class) {
                if (instance == null) {
                    instance = new LinkStateNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyChanged(final int connectNum,final int currentLan) {
        dispatchTo(new Observer<PairListener>() {
            @Override
            public void onChanged(PairListener observer) {
                observer.onChanged(connectNum,currentLan);
            }
        });
    }

    @Override
    protected void onEmpty() {
        // Clearing the reference means the next getInstance call returns a new notifier rather
        // than this one.
        instance = null;
    }
}
