package com.brivanix.kuaiya.ws.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

/**
 * Which network mode the device is in (Wi-Fi, mobile, hotspot), its local address, and Wi-Fi
 * on/off.
 */
public class NetworkModeHelper {

    private static WifiManager getWifiManager() {
        Context context = AppContext.getInstance().getContext();
        return context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager getConnectivityManager() {
        Context context = AppContext.getInstance().getContext();
        return context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static int getActiveType() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
        // -1 stands for no connected default network, and neither TYPE_WIFI nor TYPE_MOBILE equals
        // it, so isWifiMode and isMobileNetwork are then both false.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * True when a Wi-Fi network is connected, so the device has a LAN address others can reach.
     */
    public static boolean isNetworkAvailable() {
        // This asks about Wi-Fi by type, so it is true even when mobile data is the default
        // network.
        return NetworkFeatures.isWifiConnected();
    }

    /**
     * True when the default network is connected and not metered (Wi-Fi, Ethernet).
     */
    public static boolean isAvailable() {
        ConnectivityManager manager = getConnectivityManager();
        // All three conditions must hold: a connected mobile default network is metered and gives
        // false, and so does no network at all.
        return manager != null && NetworkUtils.isConnected() && !manager.isActiveNetworkMetered();
    }

    public static boolean isWifiMode() {
        return getActiveType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return getActiveType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiEnabled() {
        WifiManager manager = getWifiManager();
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * Turns Wi-Fi on; false where the system refuses (apps may not toggle it from Android 10).
     */
    public static boolean enableWifi() {
        return setWifiEnabled(true);
    }

    public static boolean disableWifi() {
        return setWifiEnabled(false);
    }

    @SuppressWarnings("deprecation")
    private static boolean setWifiEnabled(boolean enabled) {
        WifiManager manager = getWifiManager();
        try {
            // A SecurityException or a platform refusal both come out as false.
            return manager != null && manager.setWifiEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True on Android 8+ while the Wi-Fi access point runs; there it can only be the local-only
     * hotspot. The AP state is read through the hidden WifiManager.isWifiApEnabled.
     */
    public static boolean isLocalOnlyHotspotEnabled() {
        if (!DeviceInfo.supportsLocalOnlyHotspot()) {
            return false;
        }
        WifiManager manager = getWifiManager();
        if (manager == null) {
            return false;
        }
        try {
            // The reflected Boolean is unboxed, so a null result throws and is caught below as
            // false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * IPv4 address of the Wi-Fi connection, else of any site-local interface; "0.0.0.0" when
     * there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getLocalAddress() {
        WifiManager manager = getWifiManager();
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            // WifiInfo packs IPv4 into an int with the first octet in the lowest byte; 0 means no
            // Wi-Fi address.
            int ip = info != null ? info.getIpAddress() : 0;
            if (ip != 0) {
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down and the loopback interface are skipped. The first
                // site-local IPv4 address found wins, so the interface order decides between, say,
                // a hotspot and a VPN.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when the interface enumeration throws.
        return "0.0.0.0";
    }

    /**
     * True when a server socket cannot be bound to the port on any address.
     */
    public static boolean isPortInUse(int port) {
        ServerSocket socket = null;
        try {
            socket = new ServerSocket();
            // With address reuse on, a port left in TIME_WAIT by a closed connection counts as
            // free.
            socket.setReuseAddress(true);
            // The port-only InetSocketAddress binds every local address. A port of 0 lets the
            // system pick one, so it always reports free.
            socket.bind(new InetSocketAddress(port));
            return false;
        } catch (IOException e) {
            // Any bind failure counts as in use, including being refused a privileged port below
            // 1024.
            return true;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
