/*
 * Sends an integer progress value to the registered Listener objects through a singleton that
 * getInstance builds on first use. Listeners register through the ObservableList base, and
 * notifyProgress sends each value through dispatchTo.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class ProgressNotifier extends ObservableList<ProgressNotifier.Listener> {
    private static ProgressNotifier instance;

    public static ProgressNotifier getInstance() {
        if (instance == null) {
            synchronized (ProgressNotifier.class) {
                if (instance == null) {
                    instance = new ProgressNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyProgress(final int progress) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onProgress(progress);
            }
        });
    }

    /**
     * Clears the static instance so the next getInstance call builds a new, empty notifier, while
     * references already held still point at the old object.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    public interface Listener {
        void onProgress(int progress);
    }
}
