/*
 * Process-wide observable list of UpdateListener objects that broadcasts update progress.
 * notifyStart, notifyUpdate and notifyStop each wrap one listener call in an Observer passed to
 * dispatchTo. When onEmpty is called the singleton is dropped, so the next getInstance creates a
 * fresh one.
 */
package com.brivanix.kuaiya.ws.component.update;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class UpdateManager extends ObservableList<UpdateManager.UpdateListener> {

    private static UpdateManager instance;

    /**
     * Creates the singleton lazily under a class lock, with a second check inside so that two
     * racing callers get the same instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public void notifyStart() {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object updateListener) {
                ((UpdateListener) updateListener).onStart();
            }
        });
    }

    public void notifyStop() {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object updateListener) {
                ((UpdateListener) updateListener).onStop();
            }
        });
    }

    public void notifyUpdate(final UpdateInfo updateInfo) {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object updateListener) {
                ((UpdateListener) updateListener).onUpdate(updateInfo);
            }
        });
    }

    @Override
    protected void onEmpty() {
        instance = null;
    }

    public interface UpdateListener {
        void onStart();
        void onUpdate(UpdateInfo updateInfo);
        void onStop();
    }
}
