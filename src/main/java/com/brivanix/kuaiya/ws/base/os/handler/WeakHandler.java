/*
 * Handler base for owners such as screens or views: it runs on a chosen looper, the main one
 * unless one is given, and keeps only a weak link to the owner.
 */
package com.brivanix.kuaiya.ws.base.os.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly, so pending messages do not keep an activity, view or
 * dialog alive. Subclasses read the owner with getOwner, which is null once it is collected.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    /**
     * Messages are handled on the main thread.
     */
    public WeakHandler(T owner) {
        this(owner, Looper.getMainLooper());
    }

    public WeakHandler(T owner, Looper looper) {
        // The looper is fixed here, so messages posted from any thread are handled on that
        // looper's thread, and handleMessage must check getOwner for null each time.
        super(looper);
        ownerRef = new WeakReference<>(owner);
    }

    protected T getOwner() {
        return ownerRef.get();
    }
}
