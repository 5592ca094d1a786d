package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Activity;
import android.app.Application;

import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppContextHolder {
    public final static String TAG = "a";
    private String zipName = "root.zip";
    private AppContextHolder() {
    }

    private static AppContextHolder instance;

    /**
     * Builds the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    private WeakReference<Application> applicationRef;

    /**
     * Called as the server starts: keeps the application, then unpacks the pages the server
     * serves (the app's asset root.zip) into files/webshareroot, replacing older copies. Files
     * sent without a target folder go to the app's folder on the storage.
     */
    public void init(Application application) {
        applicationRef = new WeakReference<>(application);
        try {
            unpackRoot(application.getAssets().open(zipName), new File(StoragePaths.getRootFolderPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StoragePaths.getInstance().setInboxFolderListener(new StoragePaths.InboxPathResolver() {
            @Override
            public String resolvePath(String fileName) {
                return com.brivanix.kuaiya.ws.component.storage.StoragePaths.getInstance().getBasePath();
            }
        });
    }

    private static void unpackRoot(InputStream zip, File root) throws Exception {
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(zip);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                // Entries that would land outside the root are skipped.
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
    private WeakReference<Activity> activityRef;
    /**
     * Returns null when no reference has been stored, or when the held application has already
     * been garbage collected.
     */
    public Application getApplication(){

        if (null!=applicationRef){
            return applicationRef.get();
        }
        return null;
    };
    /**
     * Without a held reference this is the app's activity in front (ActivityTracker); it may be
     * null, so callers must check before use.
     */
    public Activity getActivity(){


        if (null!=activityRef){
            return activityRef.get();
        }
        return ActivityTracker.getCurrentBaseActivity();
    }

}
