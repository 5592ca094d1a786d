/*
 * Keeps a single shared P2P session. init opens the channel and registers a receiver. From then
 * on, system broadcasts on the main thread write the enabled flag, the connection info and the
 * group, and getters read them from any thread. createGroup and removeGroup issue asynchronous
 * requests. Their results come back as callbacks, and the resulting group state comes back as
 * broadcasts, which onP2pBroadcast turns into fields. createGroup runs init itself with the
 * app-wide context when the channel is missing, so callers may skip init. release tears everything
 * down and leaves the object ready for another init.
 */
package com.brivanix.kuaiya.ws.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Wi-Fi Direct (P2P) group that lets phones without a shared network reach this one: creates and
 * removes the group and tracks its state, name, passphrase and addresses from the system's P2P
 * broadcasts. init must run before use; release undoes it.
 */
public class MobileDataHelper {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built object.
     */
    private static volatile MobileDataHelper instance;

    private Context context;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private BroadcastReceiver receiver;

    /**
     * These four are written on the main thread by the receiver and P2P callbacks and read by
     * callers on other threads, so they are volatile; readers copy a field to a local once so that
     * each check sees one snapshot.
     */
    private volatile boolean enabled;
    private volatile boolean creating;
    private volatile WifiP2pInfo p2pInfo;
    private volatile WifiP2pGroup group;

    public static MobileDataHelper getInstance() {
        if (instance == null) {
            synchronized (MobileDataHelper.class) {
                if (instance == null) {
                    instance = new MobileDataHelper();
                }
            }
        }
        return instance;
    }

    private MobileDataHelper() {
    }

    /**
     * Opens a P2P channel and starts listening for P2P state and connection changes. A second
     * call while initialised does nothing; devices without Wi-Fi Direct are left uninitialised.
     */
    public synchronized void init(Context context) {
        // A non-null channel is what marks the object as initialised; when the manager lookup
        // fails, channel stays null and a later call tries again.
        if (channel != null || context == null) {
            return;
        }
        // The application context is kept, so this long-lived singleton holds no Activity and the
        // receiver is registered for the app's whole life.
        this.context = context.getApplicationContext();
        manager = (WifiP2pManager) this.context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            return;
        }
        // The main looper makes the P2P listener callbacks run on the main thread, the same thread
        // that delivers the broadcasts.
        channel = manager.initialize(this.context, this.context.getMainLooper(), null);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onP2pBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
    }

    private void onP2pBroadcast(Intent intent) {
        String action = intent.getAction();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // When the extra is missing, the default DISABLED value makes the broadcast count as
            // P2P off.
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
            enabled = state == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
            if (!enabled) {
                // No group can outlive P2P being switched off, so the cached group details are
                // dropped at once.
                clearGroup();
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
            // Any connection broadcast ends a pending create, whether or not a group formed; this
            // is what clears the flag after a request succeeds.
            creating = false;
            if (networkInfo != null && networkInfo.isConnected() && info != null && info.groupFormed) {
                p2pInfo = info;
                // The group extra exists from API 18. On older versions the field keeps its
                // previous value, and when that is null the details are fetched below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    group = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
                }
                if (group == null) {
                    // The fetch is asynchronous, so getNetworkName and getPassphrase return ""
                    // until onGroupInfoAvailable stores the group.
                    requestGroupInfo();
                }
            } else {
                // A broadcast that reports no connection, or a connection without a formed group,
                // clears the cached info and group.
                clearGroup();
            }
        }
    }

    private void requestGroupInfo() {
        if (manager == null || channel == null) {
            return;
        }
        manager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
            @Override
            public void onGroupInfoAvailable(WifiP2pGroup info) {
                group = info;
            }
        });
    }

    private void clearGroup() {
        p2pInfo = null;
        group = null;
    }

    /**
     * Removes a group this device owns, stops listening and closes the channel.
     */
    public synchronized void release() {
        // Only a group this device owns is removed; a group joined as a client is simply abandoned
        // when the channel closes.
        if (isGroupCreated()) {
            removeGroup(null);
        }
        if (receiver != null && context != null) {
            try {
                // A receiver that is already unregistered throws, which is caught here so the rest
                // of the teardown still runs.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Channel.close exists only from API 27; on older versions the channel is just dropped.
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            channel.close();
        }
        receiver = null;
        // With channel null again, a later init or createGroup initialises from scratch.
        channel = null;
        manager = null;
        creating = false;
        enabled = false;
        clearGroup();
    }

    /**
     * True while Wi-Fi Direct is switched on on this device.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True while this device is in a formed P2P group, as owner or client.
     */
    public boolean isConnected() {
        // A device counts as connected both as owner and as client, because groupFormed alone is
        // checked.
        WifiP2pInfo info = p2pInfo;
        return info != null && info.groupFormed;
    }

    /**
     * True while this device owns a formed group, which others can join.
     */
    public boolean isGroupCreated() {
        WifiP2pInfo info = p2pInfo;
        return info != null && info.groupFormed && info.isGroupOwner;
    }

    /**
     * True from a createGroup request until the system reports the outcome.
     */
    public boolean isGroupCreating() {
        return creating;
    }

    /**
     * Creates a group owned by this device. With recreate set, a group it already has is removed
     * first. The listener, which may be null, gets the system's answer to the request.
     */
    public void createGroup(final WifiP2pManager.ActionListener listener, boolean recreate) {
        if (manager == null || channel == null) {
            // The app-wide context is used here, so a missing init is done lazily on first use.
            init(AppContext.getInstance().getContext());
        }
        if (manager == null || channel == null) {
            if (listener != null) {
                // If the channel is still missing after init, the device has no Wi-Fi Direct
                // service, which is reported as P2P_UNSUPPORTED.
                listener.onFailure(WifiP2pManager.P2P_UNSUPPORTED);
            }
            return;
        }
        // An owned group that already exists satisfies the request, unless recreate asks for a
        // fresh one.
        if (isGroupCreated() && !recreate) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Set before the request. onFailure clears it; onSuccess does not, because success only
        // means the system took the request. The next connection broadcast clears it.
        creating = true;
        final WifiP2pManager.ActionListener createListener = new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                creating = false;
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        };
        // The device may be in a group as owner or client, so it leaves that group first and sends
        // createGroup only from the removal's success callback. For example, recreate with an
        // owned group does removeGroup and then createGroup.
        if (isConnected()) {
            manager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    clearGroup();
                    manager.createGroup(channel, createListener);
                }

                @Override
                public void onFailure(int reason) {
                    // A failed removal is reported as a failed creation, which also clears the
                    // creating flag.
                    createListener.onFailure(reason);
                }
            });
        } else {
            manager.createGroup(channel, createListener);
        }
    }

    /**
     * Leaves or dissolves the current group. The listener may be null.
     */
    public void removeGroup(WifiP2pManager.ActionListener listener) {
        // Any pending create is treated as abandoned, even when the request below cannot be sent.
        creating = false;
        if (manager == null || channel == null) {
            if (listener != null) {
                listener.onFailure(WifiP2pManager.P2P_UNSUPPORTED);
            }
            return;
        }
        // The cache is cleared before the system confirms the removal, so getters report no group
        // at once.
        clearGroup();
        manager.removeGroup(channel, listener);
    }

    /**
     * SSID of the group ("DIRECT-..."), or "" without a group.
     */
    public String getNetworkName() {
        WifiP2pGroup info = group;
        // Empty instead of null, so callers can show or compare the result without a null check.
        return info != null && info.getNetworkName() != null ? info.getNetworkName() : "";
    }

    /**
     * Password others need to join the group, or "" when it is not known.
     */
    public String getPassphrase() {
        WifiP2pGroup info = group;
        return info != null && info.getPassphrase() != null ? info.getPassphrase() : "";
    }

    /**
     * Address of the group owner, where the others reach it; "" without a group.
     */
    public String getWifiDirectIp() {
        WifiP2pInfo info = p2pInfo;
        if (info != null && info.groupFormed && info.groupOwnerAddress != null) {
            // For a client, this is the owner's address, not the device's own; getIpAddress makes
            // that distinction.
            return info.groupOwnerAddress.getHostAddress();
        }
        return "";
    }

    /**
     * This device's IPv4 address on the P2P interface; "" without a group.
     */
    public String getIpAddress() {
        if (!isConnected()) {
            return "";
        }
        // The owner's own address is the group owner address, so no interface scan is needed.
        if (isGroupCreated()) {
            return getWifiDirectIp();
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The P2P interface is recognised by its name prefix. The first IPv4 address on
                // the first matching interface is returned, so the enumeration order decides which
                // one.
                if (!nif.getName().startsWith("p2p")) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
