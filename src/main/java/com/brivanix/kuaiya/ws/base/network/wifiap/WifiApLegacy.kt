/*
 * Implements the hotspot contract by forwarding every call to WifiApUtil. The class is open, so
 * subclasses can override single calls.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.content.Context

open class WifiApLegacy : WifiApController {

    override fun isWifiApEnabled(): Boolean = WifiApUtil.isApStateEnabled()

    override fun isWifiApStarting(): Boolean = WifiApUtil.isApStarting()

    /**
     * A null or empty IP from WifiApUtil becomes the fixed default address.
     */
    override fun getLocalIp(): String =
        WifiApUtil.getLocalIp().let { ip -> if (ip.isNullOrEmpty()) "192.168.43.1" else ip }

    override fun startWifiAp(context: Context): Boolean = WifiApUtil.startWifiAp()

    override fun getWifiApSsid(context: Context): String = WifiApUtil.getWifiApSsid(context)

    override fun getWifiApPassword(context: Context): String = WifiApUtil.getWifiApPassword(context)

    override fun stopWifiAp(context: Context) { WifiApUtil.disableWifiAp() }

    override fun resetWifiAp(context: Context) = WifiApUtil.resetWifiAp()
}
