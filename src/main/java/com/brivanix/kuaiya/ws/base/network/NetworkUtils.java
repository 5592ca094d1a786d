/*
 * Reads the default network's NetworkInfo through ConnectivityManager on every call and reduces it
 * to booleans; NetworkFeatures and NetworkModeHelper build their checks on these. No network, a
 * missing context and a failing service all come out as false.
 */
package com.brivanix.kuaiya.ws.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivanix.kuaiya.ws.base.AppContext;

/**
 * State of the device's default (active) network.
 */
public class NetworkUtils {

    static NetworkInfo getActiveNetworkInfo() {
        try {
            Context context = AppContext.getInstance().getContext();
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no default network, so callers need only
            // the null check.
            return manager != null ? manager.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            // A null app-wide context throws inside the try and ends here, so callers see the same
            // null as for no network.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the active network is connected and can carry data.
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected or still connecting.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // Unlike isConnected, this is also true while the link is still being set up.
        return info != null && info.isConnectedOrConnecting();
    }
}
