/*
 * Answers platform questions with one boolean each. All but one compare the running device's
 * SDK_INT with a named API level through atLeast, so each check is true on that level and on every
 * later one. Several methods share a level, and some simply forward to another, so they always
 * agree. isLegacyNotificationApi alone matches one exact level. isMainThread compares the calling
 * thread's looper instead, and isRtl combines a level check with the text direction of the app's
 * locale.
 */
package com.brivanix.kuaiya.ws.base.device;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Facts about the running device and platform level, read from {@link Build} and the current
 * thread. Each check names the platform feature it guards.
 */
public class DeviceInfo {

    /**
     * The level of the platform the app is running on, e.g. 23 on a Marshmallow device, whatever
     * level the app was built against.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Shared by almost every check: true on the given level and every later one, so with SDK_INT
     * 23 a check for 21 passes and one for 24 fails.
     */
    private static boolean atLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * A thread without a looper gets null here, which never equals the main looper, so such a
     * thread reports false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True when RTL is supported and the app's locale lays text out right to left.
     */
    public static boolean isRtl() {
        // supportsRtl is evaluated first, and && stops there below API 17, so
        // getLayoutDirectionFromLocale, which that level added, is never reached on older devices.
        return supportsRtl() && TextUtils.getLayoutDirectionFromLocale(LanguageUtil.getLocale())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Jelly Bean (API 16): ActivityManager.MemoryInfo.totalMem, Wi-Fi Direct feature flag.
     */
    public static boolean isAtLeastJellyBean() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Jelly Bean MR1 (API 17): Activity.isDestroyed, start/end margins.
     */
    public static boolean isJellyBeanMr1OrAbove() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * Forwards to isJellyBeanMr1OrAbove, so the two names always give the same answer.
     */
    public static boolean isJellyBeanMr1OrLater() {
        return isJellyBeanMr1OrAbove();
    }

    /**
     * Right-to-left layout support (API 17).
     */
    public static boolean supportsRtl() {
        // Same level as isJellyBeanMr1OrAbove, supportsLayoutDirection, supportsRelativePadding
        // and supportsConfigurationSetLocale, so all five change together.
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * View.setLayoutDirection (API 17).
     */
    public static boolean supportsLayoutDirection() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * View.setPaddingRelative (API 17).
     */
    public static boolean supportsRelativePadding() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * Configuration.setLocale (API 17).
     */
    public static boolean supportsConfigurationSetLocale() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * WebP with alpha and lossless WebP are decoded by BitmapFactory from API 18 on.
     */
    public static boolean isNativeDecodeSupported() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * StatusBarNotification exists from API 18.
     */
    public static boolean isSupported() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * On API 18 Notification.extras is still hidden and has to be read by reflection.
     */
    public static boolean isLegacyNotificationApi() {
        // Exact equality rather than atLeast: false on 17 and below and on 19 and above. Together
        // with hasExtrasField, at most one of the two is true on any device, and below 18 both are
        // false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Notification.extras is public from API 19.
     */
    public static boolean hasExtrasField() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    /**
     * KitKat (API 19): Bitmap.getAllocationByteCount, ActivityManager.isLowRamDevice.
     */
    public static boolean hasKitKat() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Forwards to hasKitKat, so it is true from API 19.
     */
    public static boolean isAtLeastKitKat() {
        return hasKitKat();
    }

    /**
     * AlarmManager.setExact (API 19).
     */
    public static boolean supportsExactAlarm() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Long.compare is available from API 19, so newest-first ordering can use it directly.
     */
    public static boolean isDescending() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Forwards to isDescending, so it is true from API 19.
     */
    public static boolean isNewApiLevel() {
        return isDescending();
    }

    /**
     * Lollipop (API 21).
     */
    public static boolean isLollipopOrAbove() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Window.setStatusBarColor (API 21).
     */
    public static boolean supportsStatusBarColor() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Marshmallow (API 23): runtime permissions.
     */
    public static boolean isAndroidM() {
        return atLeast(Build.VERSION_CODES.M);
    }

    /**
     * Configuration.getLocales (API 24).
     */
    public static boolean supportsLocaleList() {
        return atLeast(Build.VERSION_CODES.N);
    }

    /**
     * From API 24 a file:// Uri given to another app throws FileUriExposedException.
     */
    public static boolean requiresFileProvider() {
        return atLeast(Build.VERSION_CODES.N);
    }

    /**
     * From API 24 an activity keeps resources of its own, so a locale set on the application
     * resources is only seen through the application context.
     */
    public static boolean shouldUseAppContextResources() {
        return atLeast(Build.VERSION_CODES.N);
    }

    /**
     * API 25 builds use the vendor tethering path instead of the legacy reflective one.
     */
    public static boolean supportsOemWifiAp() {
        return atLeast(Build.VERSION_CODES.N_MR1);
    }

    /**
     * Oreo (API 26).
     */
    public static boolean isAndroid8() {
        return atLeast(Build.VERSION_CODES.O);
    }

    /**
     * Forwards to isAndroid8, so it is true from API 26.
     */
    public static boolean isOreoOrAbove() {
        return isAndroid8();
    }

    /**
     * WifiManager.startLocalOnlyHotspot (API 26).
     */
    public static boolean supportsLocalOnlyHotspot() {
        return atLeast(Build.VERSION_CODES.O);
    }

    /**
     * From API 26 installing packages needs the "install unknown apps" grant.
     */
    public static boolean needsInstallPermission() {
        return atLeast(Build.VERSION_CODES.O);
    }

    /**
     * Oreo MR1 (API 27): PackageManager.FEATURE_RAM_LOW.
     */
    public static boolean isAtLeastOreoMr1() {
        return atLeast(Build.VERSION_CODES.O_MR1);
    }

    /**
     * From API 28 the hotspot address is no longer fixed at 192.168.43.1, so it is looked up.
     */
    public static boolean canReadWifiApIp() {
        return atLeast(Build.VERSION_CODES.P);
    }

    /**
     * From API 30 the tethering subnet is randomised and the address need not end in ".1".
     */
    public static boolean acceptsAnyApIp() {
        // R is later than P, so whenever this is true canReadWifiApIp is true as well.
        return atLeast(Build.VERSION_CODES.R);
    }
}
