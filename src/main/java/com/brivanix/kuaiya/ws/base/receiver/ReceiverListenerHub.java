/*
 * Process-wide list of ActionListener observers that forwards each broadcast intent, with its
 * action string, to the registered listeners through the inherited dispatchTo.
 */
package com.brivanix.kuaiya.ws.base.receiver;

import android.content.Intent;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class ReceiverListenerHub extends ObservableList<ReceiverListenerHub.ActionListener> {
    private static ReceiverListenerHub instance;

    public static ReceiverListenerHub getInstance() {
        if (instance == null) {
            synchronized (ReceiverListenerHub.class) {
                if (instance == null) {
                    instance = new ReceiverListenerHub();
                }
            }
        }
        return instance;
    }

    public void dispatch(final Intent intent, final String action) {
        // The anonymous Observer receives each listener as an Object and casts it to
        // ActionListener, so only ActionListener instances may be stored in the list.
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object observer) {
                ((ActionListener) observer).onAction(intent, action);
            }
        });
    }


    public interface ActionListener {

        void onAction(Intent intent, String action);
    }

    @Override
    protected void onEmpty() {
        // Dropping the singleton means the next getInstance call builds a fresh, empty hub.
        instance = null;
    }
}
