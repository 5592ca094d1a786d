/*
 * Exposes one process-wide hotspot controller that forwards every call to an implementation chosen
 * once, when the object is initialised. It picks the local-only hotspot if the device supports it,
 * otherwise the OEM one, otherwise the legacy one.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.content.Context
import com.brivanix.kuaiya.ws.base.device.DeviceInfo

object WifiApManager : WifiApController {
    // Hotspot implementation chosen for this device
    private val delegate = if (DeviceInfo.supportsLocalOnlyHotspot()) {
        WifiApAndroid8()
    } else if (DeviceInfo.supportsOemWifiAp()) {
        WifiApOem()
    } else WifiApLegacy()

    /**
     * The delegate never changes after initialisation, so these type checks give the same answer
     * for the life of the process.
     */
    val isAndroid8 = delegate is WifiApAndroid8
    val isOem = delegate is WifiApOem
    private val isLegacy = delegate is WifiApLegacy

    override fun isWifiApEnabled() = delegate.isWifiApEnabled()

    override fun isWifiApStarting() = delegate.isWifiApStarting()

    override fun startWifiAp(context: Context) = delegate.startWifiAp(context)

    override fun getLocalIp() = delegate.getLocalIp()

    override fun getWifiApSsid(context: Context) = delegate.getWifiApSsid(context)

    override fun getWifiApPassword(context: Context) = delegate.getWifiApPassword(context)

    override fun stopWifiAp(context: Context) = delegate.stopWifiAp(context)

    override fun resetWifiAp(context: Context) = delegate.resetWifiAp(context)
}
