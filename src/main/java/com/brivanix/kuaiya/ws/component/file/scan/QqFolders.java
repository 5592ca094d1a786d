/*
 * Holds the QQ image, short-video and received-file folder paths under the external storage root
 * and merges their visible files. getInstance creates the single instance lazily and recomputes
 * the paths on every call, so a changed storage root or Tencent folder is picked up. getFiles
 * returns the merged files newest first, using FileScanner's recency order.
 */
package com.brivanix.kuaiya.ws.component.file.scan;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

public class QqFolders {
    private static QqFolders instance;
    private String imageDir = "";
    private String shortVideoDir = "";
    private String receivedDir = "";

    private QqFolders() {
    }

    public static QqFolders getInstance() {
        if (instance == null) {
            synchronized (QqFolders.class) {
                if (instance == null) {
                    instance = new QqFolders();
                }
            }
        }
        instance.refresh();
        return instance;
    }

    public void refresh() {
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String tencentDir1 = sdcardDir + File.separator + "Tencent";
        String tencentDir2 = sdcardDir + File.separator + "tencent";
        // The capitalized "Tencent" folder is used when it exists; otherwise the lowercase name is
        // used, whether or not that folder exists.
        if (new File(tencentDir1).exists()) {
            tencentDir2 = tencentDir1;
        }
        imageDir = tencentDir2 + "/QQ_Images";
        shortVideoDir = tencentDir2 + "/MobileQQ/shortvideo";
        receivedDir = tencentDir2 + "/QQfile_recv";
    }

    public ArrayList<File> getFiles() {
        // The first set carries the recency comparator, so addAll keeps that order and drops
        // entries that have the same path.
        TreeSet<File> files = FileScanner.listVisibleFiles(imageDir);
        files.addAll(FileScanner.listVisibleFiles(shortVideoDir));
        files.addAll(FileScanner.listVisibleFiles(receivedDir));
        return new ArrayList<File>(files);
    }
}
