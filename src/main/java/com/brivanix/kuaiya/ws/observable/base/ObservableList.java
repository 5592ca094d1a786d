/*
 * Keeps a synchronized list of items, created on first add, and hands each non-null item to an
 * Observer, either on the calling thread or posted to the main looper. Removing the last item
 * drops the list and calls the onEmpty hook, so a later add starts a fresh list.
 */
package com.brivanix.kuaiya.ws.observable.base;

import android.os.Handler;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObservableList<T> {
    private List<T> items;
    protected final String tag = getClass().getSimpleName();

    public interface Observer<T> {
        void onChanged(T obj);
    }

    public void add(T t) {
        if (t != null) {
            try {
                if (this.items == null) {
                    this.items = Collections.synchronizedList(new ArrayList());
                }
                this.items.add(t);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    protected void onEmpty() {
    }

    public void remove(T t) {
        try {
            if (t != null) {
                this.items.remove(t);
            }
            if (this.items.isEmpty()) {
                this.items = null;
                onEmpty();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The main looper comes from the context stored by AppContext.init. The posted dispatchTo runs
     * later on the main thread against whatever items exist at that moment.
     */
    protected synchronized void dispatchOnMainThread(final Observer<T> observer) {
        try {
            new Handler(AppContext.getInstance().getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ObservableList.this.dispatchTo(observer);
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public synchronized void dispatchTo(Observer<T> observer) {
        try {
            if (this.items != null && this.items.size() > 0) {
                // Size is read once, so items added during dispatch are not visited in this pass.
                // A removal during the pass can make get throw, and the outer catch then ends the
                // pass.
                int size = this.items.size();
                for (int i = 0; i < size; i++) {
                    T item = this.items.get(i);
                    if (item != null) {
                        try {
                            // The catch is per item, so one failing callback does not stop
                            // delivery to the remaining items.
                            observer.onChanged(item);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception | Error e2) {
            e2.printStackTrace();
        }
    }
}
