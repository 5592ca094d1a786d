/*
 * Holds the state of one sharing session as a process-wide singleton: the hotspot flag, the host
 * address, the connected device ids and the connection mode. startSession picks the mode from the
 * hotspot flag and the current network, records the device, starts the 55 s idle timer, raises the
 * session flag and takes wake and Wi-Fi locks. stopSession clears that state and releases the same
 * resources. setHotspotMode and setHostAddress feed the mode choice, so they need to be called
 * before startSession.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkFeatures;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.wifiap.WifiApManager;
import com.brivanix.kuaiya.ws.component.camera.WsCameraManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.flag.FlagNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify.ClientInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareSession {
    private static ShareSession instance;

    /**
     * Built lazily by getDiscoveryManager and getNotifyManager; neither is ever set back to null,
     * so both are reused across sessions.
     */
    private PowerLockHelper discoveryManager;
    private WifiLockHelper notifyManager;
    private String ownerName = "";
    private String sessionName;
    /**
     * Device ids in the order they were added; duplicates are kept, because addDevice does not
     * check for them.
     */
    private List<String> devices = new ArrayList<String>();
    private ClientInfo listener;
    private boolean hotspotMode;
    private boolean sharing;
    private String hostAddress;
    /**
     * 0 until a session starts and again after stopSession; otherwise one of the four constants
     * below.
     */
    private int connectionMode;
    private final int DIRECT = 1;
    private final int LAN = 2;
    private final int AP = 3;
    private final int OFFLINE_DIRECT = 4;

    private PowerLockHelper getDiscoveryManager() {
        if (discoveryManager == null) {
            // Double-checked creation on the instance lock, so concurrent first calls share one
            // helper.
            synchronized (this) {
                if (discoveryManager == null) {
                    discoveryManager = new PowerLockHelper(AppContext.getInstance().getContext());
                }
            }
        }

        return discoveryManager;
    }

    private WifiLockHelper getNotifyManager() {
        if (notifyManager == null) {
            synchronized (this) {
                if (notifyManager == null) {
                    notifyManager = new WifiLockHelper(AppContext.getInstance().getContext());
                }
            }
        }

        return notifyManager;
    }

    public static ShareSession getInstance() {
        if (instance == null) {
            synchronized (ShareSession.class) {
                if (instance == null) {
                    instance = new ShareSession();
                }
            }
        }

        return instance;
    }

    private ShareSession() {
    }

    public void setHotspotMode(boolean val) {
        hotspotMode = val;
    }

    public boolean isHotspotMode() {
        return hotspotMode;
    }

    public void setHostAddress(String address) {
        hostAddress = address;
    }

    public void setSharing(boolean val) {
        sharing = val;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setListener(ClientInfo clientInfo) {
        listener = clientInfo;
    }

    public void setSessionName(String name) {
        ownerName = name;
    }

    private void addDevice(String device) {
        devices.add(device);
    }

    public String getFirstDevice() {
        if (devices.size() > 0) {
            return devices.get(0);
        }
        return "";
    }

    public boolean containsDevice(String id) {
        return devices.contains(id);
    }

    public boolean hasDevices() {
        return !devices.isEmpty();
    }

    public boolean isDirectMode() {
        return connectionMode == DIRECT;
    }

    public boolean isApMode() {
        return connectionMode == AP;
    }

    public boolean isLanMode() {
        return connectionMode == LAN;
    }

    public boolean isOfflineMode() {
        return connectionMode == OFFLINE_DIRECT;
    }

    /**
     * Hotspot mode gives DIRECT, or OFFLINE_DIRECT when no network is available. Otherwise an
     * enabled Wi-Fi AP gives AP, a mobile connection whose IP equals hostAddress gives LAN, and
     * anything else gives DIRECT. For example, with hotspot and AP both off and the mobile IP
     * equal to hostAddress, the mode is LAN.
     */
    public void startSession(String device) {
        if (hotspotMode) {
            if (NetworkModeHelper.isNetworkAvailable()) {
                connectionMode = DIRECT;
            } else {
                connectionMode = OFFLINE_DIRECT;
            }
        } else if (WifiApManager.INSTANCE.isWifiApEnabled()) {
            connectionMode = AP;
        } else if (MobileDataHelper.getInstance().isConnected()
                && hostAddress.equals(MobileDataHelper.getInstance().getIpAddress())) {
            connectionMode = LAN;
        } else {
            connectionMode = DIRECT;
        }

        addDevice(device);
        IdleTimer.getInstance().start(0);
        FlagNotifier.getInstance().notifyFlag(true);
        getDiscoveryManager().acquireWakeLock();
        getNotifyManager().acquireWifiLock();
    }

    public void stopSession() {
        // Returns early when there are no devices, so a second stop, or a stop before any start,
        // does nothing.
        if (!hasDevices()) {
            return;
        }

        // The secondary socket closes first. After the fields are cleared, the timer, camera,
        // remaining sockets, flag and locks are released.
        WebSocketManager.getInstance().closeSecondarySocket();
        hotspotMode = false;
        sessionName = "";
        hostAddress = "";
        sharing = false;
        listener = null;
        devices.clear();
        connectionMode = 0;

        IdleTimer.getInstance().stop();
        WsCameraManager.getInstance().release();
        WsCameraManager.getInstance().reset();
        WebSocketManager.getInstance().closeAll();
        FlagNotifier.getInstance().notifyFlag(false);
        getDiscoveryManager().releaseWakeLock();
        getNotifyManager().releaseWifiLock();
    }

    public String getServerAddress() {
        String val = "0.0.0.0";
        if (isDirectMode() || isOfflineMode()) {
            val = NetworkModeHelper.getLocalAddress();
        } else if (isApMode()) {
            val = WifiApManager.INSTANCE.getLocalIp();
        } else if (isLanMode()) {
            val = MobileDataHelper.getInstance().getIpAddress();
        } else {
            if (NetworkModeHelper.isNetworkAvailable()) {
                val = NetworkModeHelper.getLocalAddress();
            } else if (WifiApManager.INSTANCE.isWifiApEnabled()) {
                val = WifiApManager.INSTANCE.getLocalIp();
            } else if (MobileDataHelper.getInstance().isConnected()) {
                val = MobileDataHelper.getInstance().getIpAddress();
            } else if (NetworkFeatures.isSupported()) {
                val = NetworkModeHelper.getLocalAddress();
            }
        }

        return val;
    }
}
