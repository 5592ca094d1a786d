/*
 * Computes WeChat folder paths under the external storage root and collects their files newest
 * first. refresh runs on every getInstance call. It picks the Tencent folder the same way the QQ
 * scanner does and searches MicroMsg for a subfolder whose name is 32 characters long, which holds
 * the video folder. getFiles merges visible files from the WeiXin and Download folders with
 * video-named files from that folder. It also keeps the merged set in lastFiles.
 */
package com.brivanix.kuaiya.ws.component.file.scan;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.TreeSet;

public class WeChatFolders {
    private static WeChatFolders instance;
    private String wechatDir = "";
    private String videoDir = "";
    private String downloadDir = "";
    private File microMsgDir = null;
    private TreeSet<File> lastFiles;

    private WeChatFolders() {
    }

    public static WeChatFolders getInstance() {
        if (instance == null) {
            synchronized (WeChatFolders.class) {
                if (instance == null) {
                    instance = new WeChatFolders();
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
        if (new File(tencentDir1).exists()) {
            tencentDir2 = tencentDir1;
        }
        wechatDir = tencentDir2 + "/MicroMsg/WeiXin";
        microMsgDir = new File(tencentDir2 + "/MicroMsg");
        // The video folder lives inside a subfolder whose name is 32 characters long.
        microMsgDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Each match overwrites videoDir, so the last matching folder visited wins; when
                // there is no match, videoDir keeps its earlier value.
                if (pathname.isDirectory() && pathname.getName().length() == 32) {
                    videoDir = pathname.getAbsolutePath() + "/video";
                }
                return false;
            }
        });
        downloadDir = tencentDir2 + "/MicroMsg/Download";
    }

    public ArrayList<File> getFiles() {
        TreeSet<File> files = FileScanner.listVisibleFiles(wechatDir);
        // The video files come back in natural File order; adding them to the recency-ordered set
        // puts them newest first.
        TreeSet<File> videoFiles = new TreeSet<File>(FileScanner.listMediaFiles(videoDir));
        files.addAll(videoFiles);
        files.addAll(FileScanner.listVisibleFiles(downloadDir));
        lastFiles = files;
        return new ArrayList<File>(files);
    }
}
