/*
 * Receives each broadcast that ReceiverManager registers and hands intents with a non-empty action
 * to ReceiverListenerHub. The static is*Action helpers let listeners classify the action.
 */
package com.brivanix.kuaiya.ws.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;

public class WsReceiver extends BroadcastReceiver {

    /**
     * Each helper calls equals on action, so action must be non-null.
     */
    public static boolean isPackageAction(String action) {
        return action.equals(Intent.ACTION_PACKAGE_ADDED)
                || action.equals(Intent.ACTION_PACKAGE_REMOVED);
    }

    public static boolean isConnectivityAction(String action) {
        return action.equals(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static boolean isWifiApAction(String action) {
        return action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED");
    }

    public static boolean isWifiP2pAction(String action) {
        // This constant is the same action string that ReceiverManager registers for Wi-Fi P2P
        // connection changes.
        return action.equals(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        ReceiverListenerHub.getInstance().dispatch(intent, action);
    }

}
