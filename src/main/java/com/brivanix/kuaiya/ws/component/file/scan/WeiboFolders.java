/*
 * Points at the Weibo folder under the external storage root and returns its visible files newest
 * first. getInstance creates the single instance lazily and recomputes the path on each call, so
 * getFiles uses the current storage root.
 */
package com.brivanix.kuaiya.ws.component.file.scan;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

public class WeiboFolders {
    private static WeiboFolders instance;
    private String weiboDir = "";

    private WeiboFolders() {
    }

    public static WeiboFolders getInstance() {
        if (instance == null) {
            synchronized (WeiboFolders.class) {
                if (instance == null) {
                    instance = new WeiboFolders();
                }
            }
        }
        instance.refresh();
        return instance;
    }

    public void refresh() {
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        weiboDir = sdcardDir + File.separator + "sina/weibo/weibo";
    }

    public ArrayList<File> getFiles() {
        TreeSet<File> files = FileScanner.listVisibleFiles(weiboDir);
        return new ArrayList<File>(files);
    }
}
