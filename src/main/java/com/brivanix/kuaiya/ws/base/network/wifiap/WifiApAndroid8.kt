/*
 * Runs an Android 8+ local-only hotspot through WifiManager and tracks its state in two flags that
 * the hotspot callback updates. startWifiAp sets starting and sends the request. onStarted stores
 * the reservation and sets enabled, while onStopped and onFailed clear both flags. Every callback
 * asks ApTypeNotifier to refresh. The SSID and password come from the stored reservation, and
 * stopWifiAp closes it and resets the state.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap

import android.annotation.TargetApi
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.brivanix.kuaiya.ws.base.device.DeviceInfo
import com.brivanix.kuaiya.ws.base.memory.SystemServices
import com.brivanix.kuaiya.ws.base.network.listener.ApTypeNotifier

@TargetApi(Build.VERSION_CODES.O)
class WifiApAndroid8 : WifiApController {

    private var starting = false
    private var enabled = false
    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null

    /**
     * Created on first use, so the same callback instance serves every start request.
     */
    private val callbackLazy: Lazy<WifiManager.LocalOnlyHotspotCallback> = lazy {
        object : WifiManager.LocalOnlyHotspotCallback() {
            override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation?) {
                starting = false
                enabled = true
                this@WifiApAndroid8.reservation = reservation
                ApTypeNotifier.getInstance().notifyApTypes()
            }

            override fun onStopped() {
                starting = false
                enabled = false
                ApTypeNotifier.getInstance().notifyApTypes()
            }

            override fun onFailed(reason: Int) {
                starting = false
                enabled = false
                ApTypeNotifier.getInstance().notifyApTypes()
            }
        }
    }

    private val callback: WifiManager.LocalOnlyHotspotCallback get() = callbackLazy.value

    override fun isWifiApEnabled(): Boolean = enabled

    override fun isWifiApStarting(): Boolean = starting

    /**
     * While a start is pending or the hotspot is up, this returns true and sends no new request.
     * In the other branch, true only means the request was sent, not that the hotspot started.
     */
    override fun startWifiAp(context: Context) = if (starting || enabled) {
        true
    } else {
        starting = true
        try {
            SystemServices.getWifiManager(context).startLocalOnlyHotspot(callback, null)
        } catch (e: RuntimeException) {
            // Clears starting so a later call can retry, then passes the exception on to the
            // caller.
            starting = false
            throw e
        }
        true
    }

    override fun getLocalIp(): String {
        return if (DeviceInfo.canReadWifiApIp()) {
            val ip = WifiApUtil.getLocalIp()
            // Uses the fixed default address when the IP can't be read, or when it is null or
            // empty.
            if (ip.isNullOrEmpty()) "192.168.43.1" else ip
        } else "192.168.43.1"
    }

    override fun getWifiApSsid(context: Context): String =
        reservation?.wifiConfiguration?.let { getWifiSsid(it) } ?: ""

    override fun getWifiApPassword(context: Context): String {
        return reservation?.let { it.wifiConfiguration?.preSharedKey } ?: ""
    }

    override fun stopWifiAp(context: Context) {
        // The flags are cleared here directly instead of waiting for a callback.
        reservation?.close()
        reservation = null
        starting = false
        enabled = false
    }

    override fun resetWifiAp(context: Context) {
        stopWifiAp(context)
    }
}
