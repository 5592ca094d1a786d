/*
 * Process-wide notifier that fans one event, a package name, out to every registered listener
 * through ObservableList.dispatchTo. It is created on first getInstance and dropped when its
 * listener list empties. A listener added after that must therefore fetch a new instance.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

/**
 * Tells listeners that an app was changed from the web page (an uninstall was asked for).
 */
public class AppChangeNotifier extends ObservableList<AppChangeNotifier.Listener> {
    private static AppChangeNotifier instance;

    public static AppChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (AppChangeNotifier.class) {
                if (instance == null) {
                    instance = new AppChangeNotifier();
                }
            }
        }
        return instance;
    }

    private AppChangeNotifier() {
    }

    /**
     * Dispatched without switching threads, so listeners must not assume the UI thread.
     */
    public void notifyAppChanged(final String packageName) {
        // The package name is captured by the anonymous observer, and every registered listener
        // receives the same value.
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onAppChanged(packageName);
            }
        });
    }

    @Override
    protected void onEmpty() {
        // Cleared so the next getInstance builds a new notifier.
        instance = null;
    }

    /**
     * Implemented by screens that must react when the web side asks for a change to an app.
     */
    public interface Listener {
        void onAppChanged(String packageName);
    }
}
