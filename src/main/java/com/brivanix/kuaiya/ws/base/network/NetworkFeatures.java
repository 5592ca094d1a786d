/*
 * Answers yes-or-no questions about Wi-Fi hardware and about whether Wi-Fi, mobile data or any
 * network is connected. Each call reads ConnectivityManager or PackageManager through the app-wide
 * context. A missing service or a thrown error comes out as false, never as an exception.
 */
package com.brivanix.kuaiya.ws.base.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivanix.kuaiya.ws.base.AppContext;

/**
 * What kinds of network the device has and which of them are up.
 */
public class NetworkFeatures {

    private static NetworkInfo getNetworkInfo(int type) {
        try {
            Context context = AppContext.getInstance().getContext();
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The lookup is by type, so it works even when that network is not the default one.
            return manager != null ? manager.getNetworkInfo(type) : null;
        } catch (Exception e) {
            // A null app-wide context throws here and ends up as null, which every caller reads as
            // not connected.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the device has Wi-Fi hardware.
     */
    public static boolean isSupported() {
        Context context = AppContext.getInstance().getContext();
        // This checks only that the hardware is present, not whether Wi-Fi is switched on.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    /**
     * True when any network is connected.
     */
    public static boolean isEnabled() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True for a connected Wi-Fi network even while another network, such as mobile, is the
        // default.
        return info != null && info.isConnected();
    }

    /**
     * True when mobile data is connected, so a download can go over the cellular network.
     */
    public static boolean isCellularAllowed() {
        NetworkInfo info = getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }
}
