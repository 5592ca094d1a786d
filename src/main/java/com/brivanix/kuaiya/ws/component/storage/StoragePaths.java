/*
 * Owns the app's folder layout on external storage: a per-app root chosen by package type, with a
 * hidden .cache folder beneath it. The singleton's first construction deletes several old
 * subfolders and, for the web-share app, renames a legacy webserver folder to the root. Every
 * getInstance call then recreates the root and cache folders if missing. Getters build further
 * paths, creating folders on demand.
 */
package com.brivanix.kuaiya.ws.component.storage;

import android.os.Environment;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;

import java.io.File;

/**
 * 文件存储路径
 */
public class StoragePaths {

    private static StoragePaths instance = null;

    /**
     * Resolved once at class load, and every other path here is built from it.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 路径放在 sdcard/应用， .cache
     */
    private static final String appRoot = externalRoot + File.separator +
            (PackageUtils.isKuaiyaWebApp() ? "ZapyaWebShare"
                    : PackageUtils.isAirpushApp() ? "AirPush"
                    : PackageUtils.isRecorderApp() ? "RecorderZ"
                    : "FileZ");
    /**
     * A hidden cache folder under appRoot that holds tb, preview, the webcamera preview and logs.
     */
    private static final String cacheRoot = appRoot + File.separator + ".cache";

    /**
     * These five folders are deleted on first construction rather than created.
     */
    private final String miscDir = appRoot + File.separator + "misc";
    private final String logDir = appRoot + File.separator + ".log";

    private final String tbDir = cacheRoot + File.separator + "tb";
    private final String previewDir = cacheRoot + File.separator + "preview";
    private final String webcameraPreviewDir = cacheRoot + File.separator + "phone_webcamera_preview";

    private StoragePaths() {
        // Deletion and migration run before getInstance's ensureDir creates appRoot. If appRoot
        // already existed, the legacy rename would be skipped.
        createBaseDirs();
        if (PackageUtils.isKuaiyaWebApp()) {
            migrateLegacyWebServer();
        }
    }

    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                instance = instance == null ? new StoragePaths() : instance;
            }
        }
        try {
            // Runs on every call, not just the first, so appRoot and .cache come back if removed
            // while running; failures are printed and ignored.
            instance.ensureDir(appRoot);
            instance.ensureDir(cacheRoot);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return instance;
    }

    private String ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // The result of mkdirs is not checked, and the path is returned either way.
            file.mkdirs();
        }
        return dir;
    }

    private void createBaseDirs() {
        // 删除以下文件夹
        FileUtils.deleteFile(miscDir, false);
        FileUtils.deleteFile(logDir, false);
        FileUtils.deleteFile(tbDir, false);
        FileUtils.deleteFile(previewDir, false);
        FileUtils.deleteFile(webcameraPreviewDir, false);
    }

    /**
     * 将老的/sdcard/webserver迁移到/sdcard/ZapyaWebShare
     */
    private void migrateLegacyWebServer() {
        File oldDir =new File(externalRoot + File.separator + "webserver");
        if (oldDir.exists()) {
            File newDir =new File(appRoot);
            // Renames only when the target is absent; renameTo's result is ignored, so a failed
            // rename leaves the old folder in place.
            if (!newDir.exists()) {
                oldDir.renameTo(newDir);
            }
        }
    }

    public String getBasePath() {
        return appRoot;
    }

    public String getInstallDir() {
        // The app-private files directory plus the APK name, for example
        // filesDir/label_vVersionName.apk.
        return AppContext.getInstance().getContext().getFilesDir().toString() + File.separator
                + getApkFileName();
    }

    public String getApkFileName() {
        return PackageUtils.getCurrentAppLabel() + "_v" + PackageUtils.getVersionName() + ".apk";
    }

    public String getLogsDir() {
        // Lives at .cache/logs, separate from the .log folder that the constructor deletes.
        return ensureDir(cacheRoot + File.separator + "logs");
    }

    /**
     * 照片存储位置
     */
    public String getPhotoDir() {
        return ensureDir(appRoot + File.separator + "photo");
    }

    /**
     * 屏幕录制目录
     */
    public String getScreenRecordDir() {
        // Gives "WebShare_ScreenRecord" for the web-share app, and "ScreenRecord" otherwise.
        String product = (PackageUtils.isKuaiyaWebApp() ? "WebShare_" : "") + "ScreenRecord";
        return ensureDir(appRoot + File.separator + product);
    }
}
