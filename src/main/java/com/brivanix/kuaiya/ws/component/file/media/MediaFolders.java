/*
 * Finds the first folder that exists from fixed candidate lists for camera photos and for
 * screenshots, and reports whether a given path is that folder. Each lookup runs under a class
 * lock with a second check, and its result is cached in a static field. When no candidate exists
 * the cache stays empty, so the search runs again on the next call. The isCameraDir and
 * isScreenshotDir checks compare absolute paths as exact strings.
 */
package com.brivanix.kuaiya.ws.component.file.media;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class MediaFolders {
    private static final String tag = "a";

    /**
     * Resolved once when the class loads; the candidate arrays below are built from it.
     */
    private static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    // Candidate camera folders, checked in this order.
    public static final String[] cameraDirs = {dcimDir + "/Camera",
            dcimDir + "/100ANDRO",
            dcimDir + "/100MEDIA",
            dcimDir + "/100MSDCF",
            "/我的照片", "相机/照片",
            "My Pictures",
            dcimDir,
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/相机",
            "/storage/sdcard1/DCIM/Camera"
    };
    private static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    /**
     * Pictures/Screenshots is tried before DCIM/Screenshots.
     */
    private static final String[] screenshotDirs = {picturesDir + "/Screenshots", dcimDir + "/Screenshots"};

    /**
     * Empty means no folder has been found yet; once set, the value is not checked again, even if
     * the folder is later removed.
     */
    private static String cameraDir = "";
    private static String screenshotDir = "";

    public static String getCameraDir() {
        if (TextUtils.isEmpty(cameraDir)) {
            synchronized (MediaFolders.class) {
                if (TextUtils.isEmpty(cameraDir)) {
                    for (String dir : cameraDirs) {
                        if (new File(dir).exists()) {
                            cameraDir = dir;
                            break;
                        }
                    }
                }
            }
        }
        return cameraDir;
    }

    public static boolean isCameraDir(File file) {
        // A null file is never a camera folder; when no candidate exists, the comparison is
        // against "" and fails for any absolute path.
        return file != null && file.getAbsolutePath().equals(getCameraDir());
    }

    public static boolean isCameraDir(String file) {
        return file != null && file.equals(getCameraDir());
    }

    public static String getScreenshotDir() {
        if (TextUtils.isEmpty(screenshotDir)) {
            synchronized (MediaFolders.class) {
                if (TextUtils.isEmpty(screenshotDir)) {
                    for (String dir : screenshotDirs) {
                        if (new File(dir).exists()) {
                            screenshotDir = dir;
                            break;
                        }
                    }
                }
            }
        }
        return screenshotDir;
    }

    public static boolean isScreenshotDir(File file) {
        return file != null && file.getAbsolutePath().equals(getScreenshotDir());
    }

    public static boolean isScreenshotDir(String file) {
        return file != null && file.equals(getScreenshotDir());
    }
}
