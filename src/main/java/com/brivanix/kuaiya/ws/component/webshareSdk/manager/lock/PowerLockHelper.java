/*
 * Wraps one partial wake lock that is not reference counted. Acquire and release pair as on and
 * off switches, and no count is kept.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a share session is open, so transfers go on with the screen off.
 */
public class PowerLockHelper {
    private final PowerManager.WakeLock wakeLock;

    public PowerLockHelper(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "webshare:session");
        // Without reference counting, several acquire calls are undone by a single release.
        wakeLock.setReferenceCounted(false);
    }

    public void acquireWakeLock() {
        // Taken with no timeout, so it is held until releaseWakeLock is called.
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        // Checked first, so a second release, or one before acquire, does nothing.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
