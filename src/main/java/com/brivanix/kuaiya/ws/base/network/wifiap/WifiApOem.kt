/*
 * Replaces only WifiApLegacy's start step: it opens the tethering settings screen and returns true
 * once the screen is launched, whether or not the user then turns the hotspot on.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.content.Context
import android.content.Intent

/**
 * Hotspot on Android 7.1 (API 25), where an app can no longer switch the hotspot on itself: the
 * user opens it in the system's tethering settings, which startWifiAp shows. Its state, address,
 * SSID and password are read as on older versions.
 */
class WifiApOem : WifiApLegacy() {

    override fun startWifiAp(context: Context): Boolean {
        return try {
            // NEW_TASK is required because the context passed in need not be an Activity.
            context.startActivity(Intent("android.settings.TETHER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
