/*
 * Reads facts about the running app, other installed apps and APK files on disk through the system
 * PackageManager, and opens the launch, install and uninstall screens with new-task intents. Facts
 * about the running app are kept in static fields that are filled on the first successful read. An
 * empty string, null or -1 marks a field as not yet read, so a failed read is tried again on the
 * next call. APK parsing goes through getArchiveInfo, whose cache is shared by the label, icon and
 * package-name helpers. Most methods catch failures and return an empty string, null, true or a
 * toast instead of throwing.
 */
package com.brivanix.kuaiya.ws.base.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.ResourceIds;
import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.fileprovider.FileProviderUtil;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class PackageUtils {

    private static final String TAG = "b";

    /**
     * Created on first use in getArchiveInfo. Keys are the path and last-modified time; entries
     * are never removed.
     */
    private static ConcurrentHashMap<String, PackageInfo> archiveInfoCache;

    private static PackageInfo currentPackageInfo;
    private static String cachedCurrentSourceDir = "";
    private static String cachedPackageName;
    /**
     * -1 means not yet read, because a real version code is a non-negative number.
     */
    private static int cachedVersionCode = -1;
    private static String cachedVersionName = "";
    private static String cachedAppLabel;

    /**
     * 返回当前应用程序是否是Web版
     */
    public static boolean isKuaiyaWebApp() {
        // Each isXxxApp check compares the cached package name of the running app with one fixed
        // id.
        return getCurrentPackageName().equals("com.brivanix.kuaiya.web");
    }

    /**
     * 返回当前应用程序是否是Airpush
     */
    public static boolean isAirpushApp() {
        return getCurrentPackageName().equals("com.omniashare.airpush");
    }

    /**
     *  是否是Recorder项目的应用
     */
    public static boolean isRecorderApp() {
        return getCurrentPackageName().equals("com.brivanix.kuaiya.recorder");
    }

    /**
     *  是否是Filez项目的应用
     */
    public static boolean isFilezApp() {
        return getCurrentPackageName().equals("com.brivanix.kuaiya.filez");
    }

    /**
     *  是否是AppLockz项目的应用
     */
    public static boolean isAppLockzApp() {
        return getCurrentPackageName().equals("com.brivanix.kuaiya.zproj.applockz");
    }

    /**
     *  是否是ScreenLockz项目的应用
     */
    public static boolean isScreenLockzApp() {
        return getCurrentPackageName().equals("com.brivanix.kuaiya.zproj.screenlockz");
    }

    /**
     * Check if a package is installed on the system
     *
     * @return boolean Whether or not the package is on the system
     */
    public synchronized static boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws when the package is absent, so any throw, an Error included,
        // counts as not installed.
        try {
            SystemServices.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * 打开已安装的指定包名的应用程序
     * @param packageName 要打开的应用的包名
     */
    public static void launchInstalledPackage(String packageName) {
        // Finds the installed APK's path and then reads the package name back from that file. When
        // the package is not installed, the path is an empty string and the launch ends in the
        // failure branch below.
        PackageUtils.launchPackageFromApk(PackageUtils.getInstalledSourceDir(packageName));
    }

    /**
     * 打开与APK文件包名相同的已安装应用，当前应用本身除外
     */
    public static void launchPackageFromApk(String apkPath) {
        final String packageName = PackageUtils.getArchivePackageName(apkPath);
        // Launching is skipped when the APK belongs to the running app itself.
        if (!packageName.equals(getCurrentPackageName())) {
            try {
                // getLaunchIntentForPackage returns null for an app with no launcher activity. The
                // setFlags call then throws, which is caught and shown as the open-failed toast.
                Intent intent = SystemServices.getPackageManager().getLaunchIntentForPackage(packageName);
                // NEW_TASK is needed to start an activity from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getContext().startActivity(intent);
            } catch (Exception | Error e) {
                e.printStackTrace();
                ToastUtils.showToast(ResourceIds.StringRes.comm_app_open_fail);
            }
        }
    }

    public static String getArchiveLabel(File apkFile) {
        return getArchiveLabel(apkFile.getAbsolutePath());
    }

    /**
     * 返回APK文件对应应用的名称，取不到时返回文件名或包名
     */
    public static String getArchiveLabel(String apkPath) {

        // The first fallback is the file name without its extension, for example "backup" for
        // ".../backup.apk", which is used when the archive cannot be parsed.
        String label = FileUtils.getNameWithoutExtension(new File(apkPath));
        try {
            PackageInfo info = getArchiveInfo(apkPath);
            if (info != null) {
                String cachedLabel = AppLabelCache.INSTANCE.getLabel(info.packageName);
                if (!TextUtils.isEmpty(cachedLabel)) {
                    label = cachedLabel;
                } else {
                    // The package name is assigned first, so if the app is not installed and
                    // getApplicationInfo throws, the package name stays as the result. The label
                    // itself comes from the installed app, not from the archive.
                    label = info.packageName;
                    PackageManager pm = SystemServices.getPackageManager();
                    label = pm.getApplicationLabel(pm.getApplicationInfo(label, 0)).toString();
                    AppLabelCache.INSTANCE.cacheLabel(info.packageName, label);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 返回当前应用的版本名称
     */
    public static String getVersionName() {
        // An empty or null versionName keeps this check true, so the lookup runs again on later
        // calls.
        if (TextUtils.isEmpty(cachedVersionName)) {
            PackageInfo info = PackageUtils.getCurrentPackageInfo();
            if (info != null) {
                cachedVersionName = info.versionName;
            }
        }
        return cachedVersionName;
    }

    public static void installApk(String apkPath) {
        installApk(new File(apkPath));
    }

    /**
     * 安装指定的Apk文件
     *
     * @param apkFile 要安装的Apk文件
     */
    public static void installApk(File apkFile) {
        try {
            // The file is shared through a content URI from the FileProvider helper. The
            // read-grant flag lets the installer open that URI.
            Uri uri = FileProviderUtil.UriHelper.toUri(AppContext.getInstance().getContext(), apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            AppContext.getInstance().getContext().startActivity(intent);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前应用程序APK文件所在的路径
     */
    public static String getCurrentSourceDir() {
        // Prefers publicSourceDir and falls back to sourceDir. The result is cached once read.
        if (TextUtils.isEmpty(cachedCurrentSourceDir)) {
            ApplicationInfo applicationInfo = getCurrentPackageInfo().applicationInfo;
            String publicSourceDir = applicationInfo.publicSourceDir;
            String sourceDir = applicationInfo.sourceDir;
            cachedCurrentSourceDir = !TextUtils.isEmpty(publicSourceDir) ? publicSourceDir : sourceDir;
            return cachedCurrentSourceDir;
        } else {
            return cachedCurrentSourceDir;
        }
    }

    /**
     * 返回已安装的指定包名的应用程序的APK文件所在的路径
     */
    public static String getInstalledSourceDir(String packageName) {
        try {
            ApplicationInfo applicationInfo = SystemServices.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            String publicSourceDir = applicationInfo.publicSourceDir;
            String sourceDir = applicationInfo.sourceDir;
            // Returns the same path choice as getCurrentSourceDir, or an empty string when the
            // package cannot be found.
            return !TextUtils.isEmpty(publicSourceDir) ? publicSourceDir : sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回当前应用的包信息
     */
    public synchronized static PackageInfo getCurrentPackageInfo() {
        if (currentPackageInfo == null) {
            try {
                currentPackageInfo = SystemServices.getPackageManager().getPackageInfo(getCurrentPackageName(), 0);
            } catch (Exception e) {
                currentPackageInfo = null;
                e.printStackTrace();
            }
        }
        return currentPackageInfo;
    }

    /**
     * 返回当前应用程序的名称
     */
    public static String getCurrentAppLabel() {
        // A null or empty label from getAppLabel is not kept, so a later call asks again.
        if (TextUtils.isEmpty(cachedAppLabel)) {
            cachedAppLabel = getAppLabel(getCurrentPackageName());
        }
        return cachedAppLabel;
    }

    /**
     * 返回已安装的指定包名的应用程序的名称
     */
    public static String getAppLabel(String packageName) {
        // AppLabelCache is checked first. If the lookup fails, whatever the cache returned (null
        // or empty) is passed back unchanged.
        String label = AppLabelCache.INSTANCE.getLabel(packageName);
        if (TextUtils.isEmpty(label)) {
            PackageManager pm = SystemServices.getPackageManager();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
                AppLabelCache.INSTANCE.cacheLabel(packageName, label);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return label;
    }

    /**
     * 返回当前应用的包名
     */
    public static String getCurrentPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = AppContext.getInstance().getContext().getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * 返回当前应用的版本号
     */
    public static int getVersionCode() {
        // Returns the cached value once it is set. If package info is unavailable, it returns 1
        // without caching, so a later call tries again.
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        } else {
            PackageInfo info = PackageUtils.getCurrentPackageInfo();
            if (info != null) {
                cachedVersionCode = info.versionCode;
                return cachedVersionCode;
            } else {
                return 1;
            }
        }
    }

    /**
     * 指定包名的应用程序是否是用户应用
     */
    public static boolean isUserApp(String packageName) {
        try {
            ApplicationInfo applicationInfo = SystemServices.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            return PackageUtils.isUserApp(applicationInfo);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // A failed lookup, such as a package that is not installed, is reported as a user app.
        return true;
    }

    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        // An app is a user app if it lacks FLAG_SYSTEM, or if it is a system app that has been
        // updated. For example, a preinstalled app updated from a store has both flags and counts
        // as a user app.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ||
                (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // The exact opposite of isUserApp(ApplicationInfo): true only when the app is a system app
        // and has not been updated.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM &&
                (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void uninstallApp(String packageName) {
        try {
            // ACTION_DELETE with a "package:" URI opens the system uninstall prompt for that
            // package. The name is trimmed so stray spaces do not break the URI.
            Uri packageURI = Uri.parse("package:" + packageName.trim());
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getContext().startActivity(uninstallIntent);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getAppIcon(String packagePath) {
        try {
            Drawable drawable = PackageUtils.getArchiveIcon(packagePath);
            if (drawable != null) {
                return BitmapBytes.drawableToBitmap(drawable);
            }
            return null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取APK文件的包信息，按路径和修改时间缓存
     */
    public static PackageInfo getArchiveInfo(String apkPath) {
        if (archiveInfoCache == null) {
            archiveInfoCache = new ConcurrentHashMap<String, PackageInfo>();
        }
        // The key joins the path and modification time, for example "/sdcard/a.apk_12345", so a
        // rewritten file gets a new key and is parsed again. A missing file has time 0.
        String key = apkPath.concat("_").concat(Long.toString(new File(apkPath).lastModified()));
        PackageInfo info = archiveInfoCache.get(key);
        if (info == null) {
            // getPackageArchiveInfo returns null for a file it cannot parse. A null result is not
            // cached, so such a file is parsed again on each call.
            info = SystemServices.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            if (info != null) {
                archiveInfoCache.put(key, info);
            }
        }
        return info;
    }

    public static Drawable getArchiveIcon(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return null;
        }
        try {
            PackageInfo mPackageInfo = PackageUtils.getArchiveInfo(apkPath);
            if (mPackageInfo != null) {
                ApplicationInfo mApplicationInfo = mPackageInfo.applicationInfo;
                // Both paths are pointed at the APK because loadIcon reads resources from them.
                // This changes the ApplicationInfo held in the shared cache.
                mApplicationInfo.sourceDir = apkPath;
                mApplicationInfo.publicSourceDir = apkPath;
                return mApplicationInfo.loadIcon(SystemServices.getPackageManager());
            } else {
                return null;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getArchivePackageName(File apkFile) {
        return getArchivePackageName(apkFile.getAbsolutePath());
    }

    public static String getArchivePackageName(String apkPath) {
        try {
            PackageInfo info = PackageUtils.getArchiveInfo(apkPath);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // An empty string means the archive could not be read or parsed.
        return "";
    }

    /**
     *  返回Launcher的Intent
     */
    public static Intent getLaunchIntent(Context context) {
        // Uses the context passed in, not the cached package name. Returns null if the app has no
        // launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
