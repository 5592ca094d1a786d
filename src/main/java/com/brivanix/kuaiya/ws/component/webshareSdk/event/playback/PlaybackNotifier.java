/*
 * Reports playback changes for a URL, and a separate stop event, to the registered Listener
 * subclasses. Each one goes through dispatchTo on a singleton that getInstance builds on first
 * use.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.playback;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class PlaybackNotifier extends ObservableList<PlaybackNotifier.Listener> {
    private static PlaybackNotifier instance;

    public static PlaybackNotifier getInstance() {
        if (instance == null) {
            synchronized (PlaybackNotifier.class) {
                if (instance == null) {
                    instance = new PlaybackNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * url and the playback boolean reach onPlayback unchanged, and nothing here checks url for
     * null.
     */
    public void notifyPlayback(final String url, final boolean playback) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onPlayback(url, playback);
            }
        });
    }

    public void notifyStopped() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onStopped();
            }
        });
    }

    /**
     * Resets the singleton, so a later getInstance call returns a fresh notifier and not this one.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * Listener is a class with empty bodies, so a subclass overrides only the callbacks it needs,
     * and a callback it leaves alone does nothing.
     */
    public static class Listener {
        public void onPlayback(String url, boolean playback) {
        }

        public void onStopped() {
        }
    }
}
