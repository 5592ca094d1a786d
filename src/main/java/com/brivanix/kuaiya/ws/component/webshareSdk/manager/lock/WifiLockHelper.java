/*
 * Wraps one high-performance Wi-Fi lock that is not reference counted, switched on and off by the
 * two methods.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Keeps Wi-Fi at full power while a share session is open.
 */
public class WifiLockHelper {
    private final WifiManager.WifiLock wifiLock;

    public WifiLockHelper(Context context) {
        // Uses the application context, so the WifiManager does not hold on to a caller's
        // activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "webshare:session");
        // Without reference counting, one release undoes any number of acquires.
        wifiLock.setReferenceCounted(false);
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public void releaseWifiLock() {
        // Checked first, so releasing twice or before acquiring does nothing.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
