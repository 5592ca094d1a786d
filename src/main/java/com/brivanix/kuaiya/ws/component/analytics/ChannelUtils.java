/*
 * Reads the distribution channel from the UMENG_CHANNEL manifest meta-data and sorts it per app
 * flavour. getChannel caches the value after the first non-empty read. Each is*Channel check pairs
 * an app that PackageUtils detects with that app's own channel code, so the same code under a
 * different app does not match.
 */
package com.brivanix.kuaiya.ws.component.analytics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

public class ChannelUtils {
    private static final String TAG = "a";

    private static String channel = "";

    // reads the channel from the UMENG_CHANNEL meta-data once
    public static String getChannel() {
        // Once a non-empty value is cached, later calls return it without taking the lock. A
        // failed read leaves it empty, so the next call tries again.
        if (TextUtils.isEmpty(channel)) {
            synchronized (ChannelUtils.class) {
                if (TextUtils.isEmpty(channel)) {
                    try {
                        ApplicationInfo appInfo = SystemServices.getPackageManager()
                                .getApplicationInfo(PackageUtils.getCurrentPackageName(),
                                        PackageManager.GET_META_DATA);
                        channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    } catch (Exception | Error ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
        return channel;
    }

    public static boolean isStandardChannel() {
        // Each app is tested only against its own code. For example, the recorder app with channel
        // "zr00002" is standard, but "ws00002" under the recorder app is not.
        return PackageUtils.isKuaiyaWebApp() && getChannel().equals("ws00002") ||
               PackageUtils.isAirpushApp() && getChannel().equals("ap00002") ||
               PackageUtils.isRecorderApp() && getChannel().equals("zr00002") ||
               PackageUtils.isFilezApp() && getChannel().equals("fz00002") ||
               PackageUtils.isAppLockzApp() && getChannel().equals("az00002") ||
               PackageUtils.isScreenLockzApp() && getChannel().equals("sz00002");
    }

    public static boolean isSpecialChannel() {
        return PackageUtils.isKuaiyaWebApp() && getChannel().equals("ws00017") ||
               PackageUtils.isAirpushApp() && getChannel().equals("ap00017") ||
               PackageUtils.isRecorderApp() && getChannel().equals("zr00017") ||
               PackageUtils.isFilezApp() && getChannel().equals("fz00017");
    }

    public static boolean isAnyChannel() {
        return isStandardChannel() || isSpecialChannel();
    }
}
