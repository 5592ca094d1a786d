/*
 * Finds, fetches and applies app updates. getUpdateUrl picks an XML descriptor by app, channel
 * group and language, and fetchUpdateInfo downloads it and parses it into UpdateInfo. startUpdate
 * then sends standard-channel builds to a market page and special-channel builds to the Bazaar
 * store. All other builds get a DownloadManager download whose id goes to DownloadEventDispatcher.
 * getDownloadedFilePath later blocks until that download has a uri and turns it into a file system
 * path.
 */
package com.brivanix.kuaiya.ws.component.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.UrlOpener;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpdateHelper {

    /**
     * The update server's address. The system property "ws.update.host" points runs and tests at a
     * server on this machine.
     */
    private static String getUpdateHost() {
        // Falls back to the built-in host when the property is unset. The property is read on
        // every call, so setting it any time before the URL is built is enough.
        return System.getProperty("ws.update.host", "http://download.updates.example");
    }

    /**
     * Returns an empty string when the current app matches none of the branches below.
     */
    public static String getUpdateUrl() {
        String url = "";
        if (PackageUtils.isKuaiyaWebApp()) {
            // Any channel, standard or special, selects the descriptor with the google suffix;
            // language only chooses the zh variant. For example, the web app on a Chinese locale
            // with channel ws00017 gets the google_zh descriptor, and with an unlisted channel
            // gets the plain descriptor for its language.
            if (ChannelUtils.isAnyChannel()) {
                url = LanguageUtil.isChinese() ?
                        getUpdateHost() + "/z/Zapya_web_release_google_zh.xml" :
                        getUpdateHost() + "/z/Zapya_web_release_google.xml";
            } else {
                url = LanguageUtil.isChinese() ?
                        getUpdateHost() + "/z/Zapya_web_release_zh.xml" :
                        getUpdateHost() + "/z/Zapya_web_release.xml";
            }
        } else if (PackageUtils.isAirpushApp()) {
            if (ChannelUtils.isAnyChannel()) {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/ap/Airpush_release_google_zh.xml" :
                    getUpdateHost() + "/ap/Airpush_release_google.xml";
            } else {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/ap/Airpush_release_zh.xml" :
                    getUpdateHost() + "/ap/Airpush_release.xml";
            }
        } else if (PackageUtils.isRecorderApp()) {
            if (ChannelUtils.isAnyChannel()) {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/zr/Recorder_release_google_zh.xml" :
                    getUpdateHost() + "/zr/Recorder_release_google.xml";
            } else {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/zr/Recorder_release_zh.xml" :
                    getUpdateHost() + "/zr/Recorder_release.xml";
            }
        } else if (PackageUtils.isFilezApp()) {
            // The FileZ descriptors live in the same folder as the recorder app's.
            if (ChannelUtils.isAnyChannel()) {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/zr/FileZ_release_google_zh.xml" :
                    getUpdateHost() + "/zr/FileZ_release_google.xml";
            } else {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/zr/FileZ_release_zh.xml" :
                    getUpdateHost() + "/zr/FileZ_release.xml";
            }
        } else if (PackageUtils.isScreenLockzApp()) {
            if (ChannelUtils.isAnyChannel()) {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/sz/ScreenLockz_release_google_zh.xml" :
                    getUpdateHost() + "/sz/ScreenLockz_release_google.xml";
            } else {
                url = LanguageUtil.isChinese() ?
                    getUpdateHost() + "/sz/ScreenLockz_release_zh.xml" :
                    getUpdateHost() + "/sz/ScreenLockz_release.xml";
            }
        }
        return url;
    }

    /**
     * Does blocking network I/O on the calling thread. Returns null on any IOException, including
     * a malformed URL or a network failure, and parseXml also returns null for bad XML, so callers
     * must null-check.
     */
    public static UpdateInfo fetchUpdateInfo(String updateUrl) {
        UpdateInfo updateInfo = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(updateUrl).openConnection();
            InputStream inputStream = httpURLConnection.getInputStream();
            // parseXml closes the stream whether or not parsing succeeds.
            updateInfo = UpdateInfo.parseXml(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * The channel decides the route: standard opens a market app through openDefaultStore, special
     * opens Bazaar, and anything else downloads the APK named in updateInfo. updateInfo is read
     * only on that last path.
     */
    public static void startUpdate(UpdateInfo updateInfo) {
        if (ChannelUtils.isStandardChannel()) {
            openDefaultStore();
        } else if (ChannelUtils.isSpecialChannel()) {
            openDefaultBazaar();
        } else {
            downloadUpdate(updateInfo);
        }
    }

    /**
     * True exactly when startUpdate would fall through to a direct download.
     */
    public static boolean isNoMarket() {
        return !ChannelUtils.isStandardChannel() && !ChannelUtils.isSpecialChannel();
    }

    public static void openDefaultStore() {
        openMarketPage(PackageUtils.getCurrentPackageName());
    }

    /**
     * Tries the market intent on a resolving activity whose package name contains "com.android".
     * If none qualifies, or starting it throws, the Google Play web page opens through UrlOpener.
     */
    public static void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationInfo appInfo = null;
        // MATCH_DEFAULT_ONLY keeps only activities that accept an implicit launch of this intent.
        List<ResolveInfo> list = SystemServices.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : list) {
            String appPackageName = info.activityInfo.packageName;
            if (!appPackageName.contains("com.android")) {
                continue;
            }
            try {
                appInfo = SystemServices.getPackageManager().getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ignored) {
                // A failed lookup ends the search with appInfo still null, which leads to the web
                // fallback.
                break;
            }
            if (appInfo != null) {
                // Pinning the component targets exactly the matched store activity instead of
                // letting the system choose.
                intent.setClassName(appPackageName, info.activityInfo.name);
                break;
            }
        }
        if (appInfo != null) {
            try {
                // Starts from the tracked current activity. Any throwable here, including one
                // caused by a null current activity, falls back to the web page.
                ActivityTracker.getCurrentBaseActivity().startActivity(intent);
            } catch (Exception | Error ignored) {
                openGooglePlay(packageName);
            }
        } else {
            openGooglePlay(packageName);
        }
    }

    private static void openGooglePlay(String packageName) {
        String googlePlayUrl = googlePlayUrl(packageName);
        UrlOpener.openUrl(googlePlayUrl);
    }

    public static String googlePlayUrl(String packageName) {
        return "http://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void openDefaultBazaar() {
        openBazaarPage(PackageUtils.getCurrentPackageName());
    }

    /**
     * Restricts the intent to the Bazaar client package. If that client isn't installed, or
     * anything throws, the store's website opens instead.
     */
    public static void openBazaarPage(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bazaar://details?id=" + packageName));
            intent.setPackage("com.farsitel.bazaar");
            List<ResolveInfo> list = SystemServices.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                ActivityTracker.getCurrentBaseActivity().startActivity(intent);
            } else {
                openCafeBazaar(packageName);
            }
        } catch (Exception ignored) {
            openCafeBazaar(packageName);
        }
    }

    public static String cafeBazaarUrl(String packageName) {
        return "http://cafebazaar.ir/app/" + packageName;
    }

    public static void openCafeBazaar(String packageName) {
        String cafeBazaarUrl = cafeBazaarUrl(packageName);
        UrlOpener.openUrl(cafeBazaarUrl);
    }

    public static void downloadUpdate(UpdateInfo info) {
        enqueueDownload(info, AppResources.string.comm_update_look_pregress_in_notification,
                ResourceUtils.getString(AppResources.string.comm_update_downloading_new_version));
    }

    public static void enqueueDownload(UpdateInfo info, int tipMessageRes, String description) {
        try {
            DownloadManager dm = (DownloadManager) ActivityTracker.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.apkUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // The file name is the text after the last slash; for example, a URL ending in
            // /app-2.1.apk yields app-2.1.apk. It serves as both the notification title and the
            // saved file name.
            String fileName = info.apkUrl.substring(info.apkUrl.lastIndexOf("/") + 1);
            request.setTitle(fileName);
            request.setDescription(description);
            // The notification stays visible while downloading and remains after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            request.setMimeType("application/vnd.android.package-archive");
            // Saves into the public Downloads folder rather than the app's own storage.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // enqueue only queues the request; the returned id is what getDownloadedFilePath waits
            // on later.
            long downloadId = dm.enqueue(request);
            ToastUtils.showToast(tipMessageRes);
            // The toast and the dispatch run only after a successful enqueue. Any earlier failure
            // is printed and swallowed, so the caller gets no signal.
            DownloadEventDispatcher.getInstance().notifyDownloadEvent(info, downloadId);
        } catch (Exception | Error ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the download finishes or fails. Returns an empty string on
     * failure or when the uri can't be resolved to a path.
     */
    public static String getDownloadedFilePath(long downloadId) {
        Uri uri = waitForDownloadUri(downloadId);
        return uri == null ? "" : resolveFilePath(uri);
    }

    // polls the download manager until it reports a uri for the download, or null if the download fails or is removed
    private static Uri waitForDownloadUri(long downloadId) {
        DownloadManager dm = (DownloadManager) ActivityTracker.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = dm.getUriForDownloadedFile(downloadId);
        // Polls every 200 ms. The failure check runs first in each round, so a failed or removed
        // download ends the wait with null.
        while (downloadUri == null) {
            if (isDownloadFailed(dm, downloadId)) {
                return null;
            }
            try {
                Thread.sleep(200);
                downloadUri = dm.getUriForDownloadedFile(downloadId);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return downloadUri;
    }

    private static boolean isDownloadFailed(DownloadManager dm, long downloadId) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        // A missing cursor or an empty result means the download record is gone, which counts as
        // failed.
        if (cursor == null) {
            return true;
        }
        try {
            // Only STATUS_FAILED counts as failure; pending, running and paused downloads keep the
            // caller polling.
            return !cursor.moveToFirst()
                    || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED;
        } finally {
            cursor.close();
        }
    }

    private static String resolveFilePath(Uri uri) {
        String filePath = "";
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = AppContext.getInstance().getContext().getContentResolver().query(uri,
                        null, null, null, null);
                if (cursor == null) {
                    return filePath;
                }
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Exception | Error ignored) {
                ignored.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }
}
