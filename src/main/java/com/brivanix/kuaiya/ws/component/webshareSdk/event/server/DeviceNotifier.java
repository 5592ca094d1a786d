/*
 * Carries server and network state to the Listener subclasses: connection changes, readiness, two
 * boolean signals, and a device count with a Wi-Fi name. Every notify method here goes through
 * dispatchOnMainThread, while most sibling notifiers use dispatchTo. The constructor is private,
 * so getInstance is the only way to get the notifier, and onEmpty clears that instance so the next
 * call builds a fresh one.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class DeviceNotifier extends ObservableList<DeviceNotifier.Listener> {
    private static DeviceNotifier instance;

    public static DeviceNotifier getInstance() {
        if (instance == null) {
            synchronized (DeviceNotifier.class) {
                if (instance == null) {
                    instance = new DeviceNotifier();
                }
            }
        }
        return instance;
    }

    private DeviceNotifier() {
    }

    public void notifyEnabled(final boolean enable) {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onDisabled(enable);
            }
        });
    }

    /**
     * count and wifiName go to onDevice together, so a listener gets both in one callback.
     * wifiName is forwarded as passed, null included.
     */
    public void notifyDevice(final int count, final String wifiName) {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onDevice(count, wifiName);
            }
        });
    }

    public void notifyDisabled(final boolean shouldShow) {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onEnabled(shouldShow);
            }
        });
    }

    public void notifyConnected() {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onConnected();
            }
        });
    }

    public void notifyDisconnected() {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onDisconnected();
            }
        });
    }

    public void notifyReady() {
        dispatchOnMainThread(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onReady();
            }
        });
    }

    /**
     * Drops the static reference, and the next getInstance call creates a new DeviceNotifier.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * The empty default bodies let a listener override just the events it handles, for example
     * only onConnected and onDisconnected.
     */
    public static class Listener {
        public void onConnected() {
        }

        public void onDisconnected() {
        }

        public void onReady() {
        }

        public void onEnabled(boolean shouldShow) {
        }

        public void onDisabled(boolean enable) {
        }

        public void onDevice(int count, String wifiName) {
        }
    }
}
