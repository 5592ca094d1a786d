package com.brivanix.kuaiya.ws.base.network.wifiap

import android.content.Context

/**
 * Open so that other implementations can reuse these WifiApUtil calls and override only what
 * differs.
 */
open class WifiApLegacy : WifiApController {

    override fun isWifiApEnabled(): Boolean = WifiApUtilKt.isApStateEnabled()

    override fun isWifiApStarting(): Boolean = WifiApUtilKt.isApStarting()

    override fun getLocalIp(): String =
        WifiApUtilKt.getLocalIp().let { ip -> if (ip.isNullOrEmpty()) "192.168.43.1" else ip }

    override fun startWifiAp(context: Context): Boolean = WifiApUtilKt.startWifiAp()

    override fun getWifiApSsid(context: Context): String = WifiApUtilKt.getWifiApSsid(context)

    override fun getWifiApPassword(context: Context): String = WifiApUtilKt.getWifiApPassword(context)

    override fun stopWifiAp(context: Context) { WifiApUtilKt.disableWifiAp() }

    override fun resetWifiAp(context: Context) = WifiApUtilKt.resetWifiAp()
}
