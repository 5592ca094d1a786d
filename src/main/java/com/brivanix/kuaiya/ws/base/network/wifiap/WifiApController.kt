/*
 * A common contract for starting, querying and stopping a Wi-Fi hotspot, so callers can use any
 * device-specific implementation through one type.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.content.Context

interface WifiApController {
    fun isWifiApEnabled(): Boolean

    fun isWifiApStarting(): Boolean

    fun startWifiAp(context: Context): Boolean

    fun getLocalIp(): String

    fun getWifiApSsid(context: Context): String

    fun getWifiApPassword(context: Context): String

    fun stopWifiAp(context: Context)

    fun resetWifiAp(context: Context)
}
