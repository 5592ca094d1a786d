/*
 * Announces that the server has started to the registered Listener implementations through
 * dispatchTo. The constructor is private, so getInstance is the only way to get the notifier.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class ServerNotifier extends ObservableList<ServerNotifier.Listener> {
    private static ServerNotifier instance;

    public static ServerNotifier getInstance() {
        if (instance == null) {
            synchronized (ServerNotifier.class) {
                if (instance == null) {
                    instance = new ServerNotifier();
                }
            }
        }
        return instance;
    }

    private ServerNotifier() {
    }

    public void notifyServerStarted() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onServerStarted();
            }
        });
    }

    /**
     * Clears the singleton, and the next getInstance call creates a new ServerNotifier.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * Unlike the class listeners in some sibling notifiers, this is an interface, so every
     * implementer must supply onServerStarted.
     */
    public interface Listener {
        void onServerStarted();
    }
}
