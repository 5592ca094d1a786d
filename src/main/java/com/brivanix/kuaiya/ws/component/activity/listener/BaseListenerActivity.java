/*
 * Adds a per-activity ObservableRegistry that is created on first use and released when the
 * activity is destroyed. It also runs the applyFinishAnimation hook right after creation.
 */
package com.brivanix.kuaiya.ws.component.activity.listener;

import android.os.Bundle;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.component.activity.refresh.BaseRefreshActivity;

/**
 * Base activity.
 */
public abstract class BaseListenerActivity extends BaseRefreshActivity {
    private ObservableRegistry listenerProxy;

    /**
     * Get activity specific event listener proxy, created lazily.
     */
    protected ObservableRegistry getEventListenerProxy() {
        // Double-checked creation: the outer test skips the lock once the registry exists, and the
        // inner test stops two threads from each making one.
        if (listenerProxy == null) {
            synchronized (this) {
                if (listenerProxy == null) {
                    listenerProxy = new ObservableRegistry();
                }
            }
        }
        return listenerProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFinishAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only a registry that was actually requested is released, and any failure is printed
            // so that destruction still completes.
            if (listenerProxy != null) {
                listenerProxy.release();
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
    }

    protected void applyFinishAnimation() {
    }

}
