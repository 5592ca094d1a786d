/*
 * Holds one ReceiverListenerHub listener, and the listener field doubles as the registered flag,
 * so register and unregister may each be called more than once. register first has ReceiverManager
 * register with the context and then adds the listener. Each forwarded intent is sorted by action
 * with WsReceiver's predicates, and hotspot intents are read for their state extra.
 */
package com.brivanix.kuaiya.ws.base.network;

import android.content.Context;
import android.content.Intent;

import com.brivanix.kuaiya.ws.base.network.listener.ApTypeNotifier;
import com.brivanix.kuaiya.ws.base.network.listener.HotspotStateNotifier;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverListenerHub;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverManager;
import com.brivanix.kuaiya.ws.base.receiver.WsReceiver;

/**
 * Turns the network broadcasts that WsReceiver forwards (connectivity, Wi-Fi hotspot state,
 * Wi-Fi Direct connection) into ApTypeNotifier updates, and hotspot changes into
 * HotspotStateNotifier updates.
 */
public class NetworkManager {
    /**
     * WifiManager.EXTRA_WIFI_AP_STATE and WIFI_AP_STATE_ENABLED, hidden in the SDK.
     */
    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";
    /**
     * Only this state counts as on; every other state, including intermediate ones, is reported as
     * off.
     */
    private static final int WIFI_AP_STATE_ENABLED = 13;

    private static volatile NetworkManager instance;
    /**
     * Non-null exactly while the listener is in the hub; guarded by the synchronized register and
     * unregister.
     */
    private ReceiverListenerHub.ActionListener listener;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private NetworkManager() {
    }

    /**
     * Starts listening, and registers ReceiverManager with the context so the broadcasts arrive.
     * A second call before unregister does nothing.
     */
    public synchronized void register(Context context) {
        if (listener != null) {
            return;
        }
        ReceiverManager.getInstance().register(context);
        listener = new ReceiverListenerHub.ActionListener() {
            @Override
            public void onAction(Intent intent, String action) {
                if (WsReceiver.isWifiApAction(action)) {
                    // A missing extra yields -1, which never equals the enabled value, so such an
                    // intent reports the hotspot as off.
                    int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, -1);
                    HotspotStateNotifier.getInstance().notifyState(state == WIFI_AP_STATE_ENABLED);
                    // Hotspot listeners are told first, then AP-type listeners, since a hotspot
                    // change also changes the available AP types.
                    ApTypeNotifier.getInstance().notifyApTypes();
                } else if (WsReceiver.isConnectivityAction(action) || WsReceiver.isWifiP2pAction(action)) {
                    ApTypeNotifier.getInstance().notifyApTypes();
                }
            }
        };
        ReceiverListenerHub.getInstance().add(listener);
    }

    /**
     * Only the listener is removed; the receiver that ReceiverManager registered stays in place.
     */
    public synchronized void unregister() {
        if (listener != null) {
            ReceiverListenerHub.getInstance().remove(listener);
            listener = null;
        }
    }
}
