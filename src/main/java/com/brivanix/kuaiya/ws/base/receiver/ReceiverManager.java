/*
 * Singleton that registers three broadcast receivers on the application context: one for package
 * install and removal, one for download completion, and one for network, Wi-Fi hotspot and Wi-Fi
 * P2P changes. All three are WsReceiver instances, which forward whatever arrives to
 * ReceiverListenerHub. register and unregister are synchronized and share the registered flag, so
 * repeated register calls are no-ops until unregister resets it. The receivers are kept in fields
 * only so that unregister can pass the same instances back.
 */
package com.brivanix.kuaiya.ws.base.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;

public class ReceiverManager {
    private static ReceiverManager instance;
    private boolean registered;
    /**
     * Held weakly; once the context is collected, getContext returns null and every register and
     * unregister step does nothing.
     */
    private WeakReference<Context> contextRef;
    private WsReceiver packageReceiver;
    private WsReceiver downloadReceiver;
    private WsReceiver connectivityReceiver;

    private ReceiverManager() {
    }

    public static ReceiverManager getInstance() {
        if (instance == null) {
            synchronized (ReceiverManager.class) {
                if (instance == null) {
                    instance = new ReceiverManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        if (context != null) {
            // The application context is stored so the registrations are not tied to whatever
            // activity or service the caller passed in.
            contextRef = new WeakReference<>(context.getApplicationContext());
            registerPackageReceiver();
            registerDownloadReceiver();
            registerConnectivityReceiver();
            // Set after all three attempts even if one of them threw and was caught, so a later
            // register call will not retry it.
            registered = true;
        }
    }

    private void registerPackageReceiver() {
        try {
            Context context = getContext();
            if (context != null) {
                packageReceiver = new WsReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a package: data URI, and a filter that has actions but
                // no data scheme would not match them.
                intentFilter.addDataScheme("package");
                context.registerReceiver(packageReceiver, intentFilter);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void registerDownloadReceiver() {
        try {
            Context context = getContext();
            if (context != null) {
                downloadReceiver = new WsReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                context.registerReceiver(downloadReceiver, intentFilter);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void registerConnectivityReceiver() {
        try {
            Context context = getContext();
            if (context != null) {
                connectivityReceiver = new WsReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
                intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
                context.registerReceiver(connectivityReceiver, intentFilter);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public synchronized void unregister() {

        try {
            Context context = getContext();
            // If the context is gone, no receiver is unregistered and the fields keep their
            // receivers.
            if (context != null) {
                if (packageReceiver != null) {
                    context.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
                if (downloadReceiver != null) {
                    context.unregisterReceiver(downloadReceiver);
                    downloadReceiver = null;
                }
                if (connectivityReceiver != null) {
                    context.unregisterReceiver(connectivityReceiver);
                    connectivityReceiver = null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset even when unregistering threw, so the next register call registers all three
        // receivers again.
        registered = false;
    }
}
