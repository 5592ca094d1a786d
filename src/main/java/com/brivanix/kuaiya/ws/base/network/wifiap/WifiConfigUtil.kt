/*
 * Reads the SSID from a WifiConfiguration and returns an empty string instead of null.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.net.wifi.WifiConfiguration

fun getWifiSsid(wifiConfig: WifiConfiguration): String {
    return if (wifiConfig.SSID != null) {
        val ssid = stripQuotes(wifiConfig.SSID)
        if (ssid.isNotEmpty()) ssid else ""
    } else ""
}

// Removes the double quotes around a plain-text SSID
private fun stripQuotes(ssid: String?): String {
    var cleaned = ssid ?: return ""
    // Example: a quoted value such as "ab" (4 characters) becomes ab, while a string of just two
    // quote marks is left unchanged.
    if (cleaned.isNotEmpty() && cleaned.startsWith("\"") && cleaned.length > 2) {
        cleaned = cleaned.substring(1, cleaned.length - 1)
    }
    return cleaned
}
