/*
 * Switches the device's Wi-Fi hotspot on and off through hidden WifiManager methods reached by
 * reflection, and finds the hotspot's own IPv4 address on a tethered interface. startWifiAp
 * switches Wi-Fi off first and enables the AP with the stored configuration, or one with a
 * generated SSID. resetWifiAp disables the AP and switches Wi-Fi back on only if startWifiAp
 * turned it off, so the two must run in that order. Both read the platform AP state first to
 * decide whether to act. getLocalIp falls back to timed polling when no address is there yet.
 */
package com.brivanix.kuaiya.ws.base.network.wifiap;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Reflection helpers for the hotspot; state is kept in statics, so all callers share one starting
 * flag and one Wi-Fi restore flag.
 */
public class WifiApUtil {
    /**
     * Set by each startWifiAp that gets past its early return; resetWifiAp does not clear it, so
     * it always describes the most recent start.
     */
    private static boolean android8Used;
    /**
     * True only while startWifiAp prepares its call; it makes isApStarting true before the
     * platform reports any change.
     */
    private static boolean starting;
    private final static String TAG = "f";



    /**
     * Returns false only when a hotspot provisioning app is configured and the device supports
     * Wi-Fi Direct; disableWifiAp then does nothing.
     */
    public static boolean canStartWifiAp() {
        try {
            // When the lookup throws, the catch below still allows starting, so failure to probe
            // never blocks the hotspot.
            boolean wifiDirectSupported = SystemServices.isWifiDirectSupported(AppContext.getInstance().getContext());
            // Both conditions must hold; either one alone still allows starting.
            if (hasProvisionApp(AppContext.getInstance().getContext()) && wifiDirectSupported) {
                return false;
            }
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return true;
        }
    }

    private static Class<?> systemPropertiesClass;

    static {
        // Loaded once; stays null when the class is absent, and getSystemBoolean then falls into
        // its catch and returns false.
        systemPropertiesClass = loadSystemPropertiesClass();
    }

    private static boolean hasProvisionApp(Context context) {
        try {
            Resources system = Resources.getSystem();
            // Only a two-entry provisioning array counts; a missing resource or any other length
            // means no provisioning app.
            int res = system.getIdentifier("config_mobile_hotspot_provision_app", "array", "android");

            // An identifier of 0 from a missing resource makes getStringArray throw, which the
            // catch below turns into false.
            String[] cnn = context.getResources().getStringArray(res);
            // When this system property is true, no provisioning happens even though an app is
            // configured.
            boolean tethering = getSystemBoolean("net.tethering.noprovisioning");
            if (tethering || cnn == null || cnn.length != 2) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean getSystemBoolean(String key) {
        try {
            // getBoolean is static, hence the null receiver. The false passed in is the default
            // for an unset key.
            return (boolean) systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class).invoke(null, key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }





    static boolean startWifiAp() {
        // Returns at once if the hotspot is up or already coming up, so repeated calls don't
        // toggle Wi-Fi again.
        if (isApStateEnabled() || isApStarting()) {
            // True here means only that a start is under way, not that it succeeded.
            return true;
        }
        starting = true;
        if (NetworkModeHelper.isWifiEnabled()) {
            // Remembers that Wi-Fi was switched off here, so resetWifiAp knows to switch it back
            // on.
            android8Used = true;
            // The result of switching Wi-Fi off is not checked; the AP call goes ahead either way.
            NetworkModeHelper.disableWifi();
        } else {
            android8Used = false;
        }
        WifiManager manager = SystemServices.getWifiManager(AppContext.getInstance().getContext());
        try {
            // The hidden method is looked up on the runtime class; if it is absent, the exception
            // leads to the false at the end.
            Method method = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // Reusing the stored configuration keeps the SSID and password the user set; only a
            // missing SSID is replaced.
            WifiConfiguration config = getWifiApConfig(AppContext.getInstance().getContext());
            if (config == null) {
                // With no stored configuration, or one whose SSID is blank, a generated name is
                // used so the hotspot always has an SSID.
                config = new WifiConfiguration();
                config.SSID = generateSsid();
            } else {
                // A quoted SSID such as "\"Home\"" becomes Home, is not empty, and is kept as it
                // was.
                String ssid = stripQuotes(config.SSID);
                if (TextUtils.isEmpty(ssid)) {
                    config.SSID = generateSsid();
                }
            }
            // The flag is cleared before the system call, so isApStarting then depends only on the
            // platform-reported state.
            starting = false;
            // The method's boolean is only the system's answer to the request; the AP may still be
            // coming up.
            boolean result = (boolean) method.invoke(manager, config, true);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a reflective call failed.
        starting = false;
        return false;
    }

    private static String generateSsid() {
        // For a time ending in 8901, the SSID ends in "-8901"; the model string is used unchanged,
        // spaces included.
        String time = String.valueOf(System.currentTimeMillis());
        // Uses the last four digits of the current millisecond time, so names differ between runs
        // on one model.
        return "WebShare-" + Build.MODEL + '-' + time.substring(time.length() - 4);
    }

    static boolean isApStateEnabled() {
        // Only the platform's enabled value counts, so the local starting flag never makes this
        // true.
        return getWifiApState() == 13;
    }

    static boolean isApStarting() {
        // Either the platform's in-progress value or this class's own starting flag makes this
        // true.
        return getWifiApState() == 12 || starting;
    }

    private static int getWifiApState() {
        try {
            WifiManager manager = SystemServices.getWifiManager(AppContext.getInstance().getContext());
            Method method = manager.getClass().getMethod("getWifiApState");
            // The Integer result is unboxed, so a null throws and leads to the fallback value
            // below.
            int state = (int) method.invoke(manager);
            return state;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure yields 14, which counts as neither enabled nor starting.
        return 14;
    }

    static String getWifiApSsid(Context _context) {
        WifiConfiguration config = getWifiApConfig(_context);
        // A missing configuration or SSID gives "", so callers can display the result without a
        // null check.
        if (config == null || config.SSID == null) {
            return "";
        }
        String ssid = stripQuotes(config.SSID);
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        return ssid;
    }

    private static String stripQuotes(String s) {
        // Quotes are removed only when the string starts with a quote and is longer than two
        // characters; otherwise it is returned unchanged.
        return (s != null && s.startsWith("\"") && s.length() > 2) ? s.substring(1, s.length() - 1) : s;
    }

    static String getWifiApPassword(Context _context) {
        WifiConfiguration config = getWifiApConfig(_context);
        if (config == null || config.preSharedKey == null) {
            return "";
        }
        // Unlike the SSID, the key is returned exactly as stored, with no quotes removed.
        return config.preSharedKey;
    }

    private static WifiConfiguration getWifiApConfig(Context _context) {
        WifiManager manager = SystemServices.getWifiManager(_context);
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself; when the
            // lookup fails, the catch returns null.
            Method method = manager.getClass().getDeclaredMethod("getWifiApConfiguration");
            Object obj = method.invoke(manager);
            // The instanceof test also rejects null, so any result that isn't a WifiConfiguration
            // means no configuration.
            if (obj == null || !(obj instanceof WifiConfiguration)) {
                return null;
            }
            WifiConfiguration ic = (WifiConfiguration) obj;

            return ic;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String getLocalIp() {
        String ip = null;
        try {
            ip = findLocalIp();
            if (TextUtils.isEmpty(ip)) {
                // If no address is found, or the lookup throws, this polls for up to about five
                // seconds instead of returning null at once.
                ip = waitForLocalIp();
            }
        } catch (SocketException e) {
            e.printStackTrace();
            ip = waitForLocalIp();
        }
        // Can still be null when the hotspot never reported enabled, or no address passed the
        // checks before the polls ran out.
        return ip;
    }

    static void resetWifiAp() {
        // Wi-Fi is restored whatever the disable call returned.
        disableWifiAp();
        // Wi-Fi is restored only if startWifiAp turned it off.
        if (android8Used) {
            NetworkModeHelper.enableWifi();
        }
    }

    static boolean disableWifiAp() {
        // When starting is disallowed there is nothing of ours to stop, so this reports success.
        if (!canStartWifiAp()) {
            return true;
        }
        // When the AP is neither on nor coming up, there is nothing to switch off, which counts as
        // success.
        if (!isApStateEnabled() && !isApStarting()) {
            return true;
        }
        WifiManager manager = SystemServices.getWifiManager(AppContext.getInstance().getContext());
        try {
            // The stored configuration is fetched only to be passed back with false.
            Method method = manager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) method.invoke(manager);
            Method method1 = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The starting flag is not touched here, so a start whose setup is still running keeps
            // isApStarting true.
            boolean result = (boolean) method1.invoke(manager, config, false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String waitForLocalIp() {
        // count advances only after a sleep that was not interrupted, so an interrupted sleep
        // gives the loop an extra round.
        int count = 0;
        boolean enabled = false;
        boolean ran = false;
        String ip = null;
        // Polls every 500 ms, at most 10 times; it ends early only after the hotspot is enabled
        // and a second lookup has found an address.
        while (count < 10 && (!enabled || !ran)) {
            try {
                Thread.sleep(500L);
                ++count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the AP has been seen enabled, the flag stays set even if the AP later stops.
            if (!enabled && isApStateEnabled()) {
                enabled = true;
            }
            if (enabled) {
                // temp starts from the last known address, so a thrown lookup leaves ip unchanged.
                String temp = ip;
                try {
                    temp = findLocalIp();
                    if (temp != null) {
                        // 暂停一会,让网口联通
                        try {
                            Thread.sleep(1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A second lookup after the pause confirms the address; a null here keeps
                        // the loop going until the count runs out.
                        ip = findLocalIp();
                        if (ip != null) {
                            ran = true;
                        }
                        // continue skips the assignment below, so the result of the second lookup
                        // stands even when it is null.
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keeps the previous value when the lookup threw, since temp started as ip.
                ip = temp;
            }
        }
        return ip;
    }

    private static String findLocalIp() throws SocketException {
        String[] ifaces = null;
        try {
            // Any reflection failure becomes a SocketException, which getLocalIp catches and
            // answers by polling.
            ifaces = getTetheredInterfaces();
        } catch (Exception e) {
            throw new SocketException();
        }
        if (ifaces == null || ifaces.length == 0) {
            return null;
        }
        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
            // The loop breaks once elements run out; the catch below covers an enumeration with no
            // elements.
            while (nifs != null) {
                NetworkInterface nif = nifs.nextElement();
                // Names must match one of the tethered names exactly. The order of the system's
                // interfaces, not of the name list, decides which match is tried first.
                if (containsInterface(nif.getName(), ifaces)) {
                    Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                    if (inetAddresses != null) {
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();

                            if (isIpv4Address(inetAddress)) {
                                String hostAddress = inetAddress.getHostAddress();
                                if (DeviceInfo.acceptsAnyApIp()) {
                                    // any IPv4 address of the tethered interface is accepted here
                                    if (hostAddress != null) {
                                        // The first acceptable address is returned at once, so
                                        // later interfaces are not examined.
                                        return inetAddress.getHostAddress();
                                    }
                                } else if (hostAddress != null && hostAddress.endsWith(".1")) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                }
                if (!nifs.hasMoreElements()) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isIpv4Address(InetAddress inetAddress) {
        boolean ip4 = false;
        // Loopback and multicast addresses are rejected before the text is checked.
        if (!inetAddress.isLoopbackAddress() && !inetAddress.isMulticastAddress()
                && inetAddress.getHostAddress() != null) {
            // Checks the shape only: matches() needs the whole text to be four dot-separated
            // groups of one to three digits, so IPv6 text such as fe80::1 fails.
            Pattern pattern = Pattern
                    .compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
            return pattern.matcher(inetAddress.getHostAddress())
                    .matches();
        }
        return ip4;
    }

    private static String[] getTetheredInterfaces() throws Exception {
        ConnectivityManager manager = SystemServices.getConnectivityManager(AppContext.getInstance().getContext());
        // getTetheredIfaces is hidden; a failed lookup or call propagates to findLocalIp as an
        // exception.
        Method method = manager.getClass().getMethod("getTetheredIfaces");
        String[] result = (String[]) method.invoke(manager);
        if (result != null && result.length > 0) {
            return result;
        } else {
            // When the platform reports no tethered interfaces, a fixed list of interface names is
            // searched instead.
            return new String[]{"wlan0", "softap0", "ap0", "wl0.1", "uap0", "tiwlan0", "tiap0", "wlan1"};
        }
    }

    private static boolean containsInterface(String name, String[] ifaces) {
        if (ifaces == null || ifaces.length == 0) {
            return false;
        }
        boolean found = false;
        for (String iface : ifaces) {
            // Case-sensitive exact comparison; the first hit ends the scan.
            if (iface.equals(name)) {
                found = true;
                break;
            }
        }
        return found;
    }

}
