/*
 * Subclasses implement onRefresh and reach their target through getTarget. Callers call refresh as
 * often as they like and call release when done.
 */
package com.brivanix.kuaiya.ws.base.handler.throttle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that folds refresh requests: each refresh() restarts the delay, and
 * onRefresh runs once the delay has passed without a newer request. The target is held weakly;
 * once it is collected or released, onRefresh is no longer called.
 */
public abstract class RefreshController<T> extends Handler {
    private static final int MSG_REFRESH = 1;

    private WeakReference<T> targetRef;
    private final int delayMillis;

    public RefreshController(T target, int delayMillis) {
        // Using the main looper makes handleMessage, and so onRefresh, run on the main thread
        // whichever thread calls refresh.
        super(Looper.getMainLooper());
        this.targetRef = new WeakReference<>(target);
        // A negative delay is raised to 0.
        this.delayMillis = Math.max(0, delayMillis);
    }

    protected T getTarget() {
        return targetRef != null ? targetRef.get() : null;
    }

    /**
     * Asks for a refresh after the delay, replacing one still pending.
     */
    public void refresh() {
        // Removing the pending message first makes this a debounce: with a 300 ms delay, calls at
        // 0, 100 and 200 ms give one onRefresh at about 500 ms.
        removeMessages(MSG_REFRESH);
        sendEmptyMessageDelayed(MSG_REFRESH, delayMillis);
    }

    /**
     * Drops a pending refresh and any other queued message or runnable.
     */
    public void cancel() {
        removeCallbacksAndMessages(null);
    }

    /**
     * Cancels everything and forgets the target.
     */
    public void release() {
        cancel();
        // Once this is null, getTarget returns null, so even a message sent later by refresh is
        // dropped in handleMessage.
        targetRef = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH && getTarget() != null) {
            onRefresh();
        }
    }

    /**
     * Runs on the main thread.
     */
    public abstract void onRefresh();
}
