/*
 * Ranks folders by a fixed list of well-known locations, lower rank first, and breaks equal ranks,
 * including all unlisted folders at rank 15, with ModifiedTimeComparator. Each location is rebuilt
 * from the external storage root on every call, and the Tencent-based ones check the disk first.
 * Matching is exact string equality on absolute paths, so a subfolder of a listed folder, or a
 * path differing in case, gets rank 15.
 */
package com.brivanix.kuaiya.ws.component.file.media.folder.sort;

import android.os.Environment;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.component.file.media.MediaFolders;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;

import java.io.File;
import java.util.Comparator;

class PathPriorityComparator implements Comparator {
    /**
     * Captured once when the comparator is built.
     */
    private final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareFiles((File) object1, (File) object2);
    }

    public int compareFiles(File file1, File file2) {
        int n = this.priorityOf(file1);
        int n2 = this.priorityOf(file2);
        if (n > n2) {
            return 1;
        }
        if (n < n2) {
            return -1;
        }
        // A new ModifiedTimeComparator, with its own Collator, is built for each tie.
        return new ModifiedTimeComparator().compareFiles(file1, file2);
    }

    private static boolean isSelfDirectory(String selfPath) {
        // Compares the candidate path with the photo directory from StoragePaths; an empty
        // candidate is never a match.
        return !TextUtils.isEmpty(selfPath) && selfPath.equals(StoragePaths.getInstance().getPhotoDir());
    }

    // Lower values sort first; unknown folders get the last rank.
    private int priorityOf(File file) {
        String path = file.getAbsolutePath();
        if (MediaFolders.isCameraDir(path)) {
            return 0;
        }
        if (MediaFolders.isScreenshotDir(path)) {
            return 1;
        }
        if (isSelfDirectory(path)) {
            return 2;
        }
        if (this.getQqImagesDir().equals(path)) {
            return 3;
        }
        if (this.getQqFileRecvDir().equals(path)) {
            return 4;
        }
        if (this.getWeixinDir().equals(path)) {
            return 5;
        }
        if (this.getWeiboDir().equals(path)) {
            return 6;
        }
        if (this.getWeiboIntlDir().equals(path)) {
            return 7;
        }
        // The Pictures and DCIM Facebook folders share rank 8.
        if (this.getFacebookPicturesDir().equals(path) || this.getFacebookDcimDir().equals(path)) {
            return 8;
        }
        if (this.getFacebookEditedDir().equals(path)) {
            return 9;
        }
        if (this.getTwitterDir().equals(path)) {
            return 10;
        }
        if (this.getWhatsAppImagesDir().equals(path)) {
            return 11;
        }
        if (this.getWhatsAppSentDir().equals(path)) {
            return 12;
        }
        if (this.getWhatsAppProfilesDir().equals(path)) {
            return 13;
        }
        if (this.getUcDownloadsDir().equals(path)) {
            return 14;
        }
        return 15;
    }

    /**
     * Prefers "Tencent" over "tencent" when both exist; returns "" if neither does.
     */
    private String getTencentDir() {
        String path1 = this.storageRoot + File.separator + "Tencent";
        String path2 = this.storageRoot + File.separator + "tencent";
        String path = "";
        if (new File(path1).exists()) {
            path = path1;
        } else if (new File(path2).exists()) {
            path = path2;
        }
        return path;
    }

    private String getQqImagesDir() {
        String tencentDir = this.getTencentDir();
        if (TextUtils.isEmpty(tencentDir)) {
            // A single space never equals an absolute path, so the three Tencent ranks simply
            // never match when the folder is absent.
            return " ";
        }
        tencentDir += "/QQ_Images";
        return tencentDir;
    }

    private String getQqFileRecvDir() {
        String tencentDir = this.getTencentDir();
        if (TextUtils.isEmpty(tencentDir)) {
            return " ";
        }
        tencentDir += "/QQfile_recv";
        return tencentDir;
    }

    private String getWeixinDir() {
        String tencentDir = this.getTencentDir();
        if (TextUtils.isEmpty(tencentDir)) {
            return " ";
        }
        tencentDir += "/MicroMsg/WeiXin";
        return tencentDir;
    }

    private String getWeiboDir() {
        return this.storageRoot + "/sina/weibo/weibo";
    }

    private String getWeiboIntlDir() {
        return this.storageRoot + "/WeiboInternational/weiboIntl_image";
    }

    private String getFacebookPicturesDir() {
        return this.storageRoot + "/Pictures/Facebook";
    }

    private String getFacebookDcimDir() {
        return this.storageRoot + "/DCIM/Facebook";
    }

    private String getFacebookEditedDir() {
        return this.storageRoot + "/Pictures/Facebook_edited";
    }

    private String getTwitterDir() {
        return this.storageRoot + "/Pictures/Twitter";
    }

    private String getWhatsAppImagesDir() {
        return this.storageRoot + "/WhatsApp/Media/WhatsApp Images";
    }

    private String getWhatsAppProfilesDir() {
        return this.storageRoot + "/WhatsApp/Media/WhatsApp Profile Photos";
    }

    private String getWhatsAppSentDir() {
        // This is inside the WhatsApp Images folder, but because matching is exact it gets its own
        // rank 12.
        return this.storageRoot + "/WhatsApp/Media/WhatsApp Images/Sent";
    }

    private String getUcDownloadsDir() {
        return this.storageRoot + "/UCDownloads";
    }
}
