/*
 * Installs downloaded packages for apps registered as pending. addPendingPackage names a package,
 * and start registers two listeners. The dispatcher listener records the first download id seen
 * for each pending package. The broadcast listener, on download completion, maps the id back to
 * its package, removes it from both collections and installs the file. Ids are captured only for
 * events dispatched after start has registered the listeners; stop releases them.
 */
package com.brivanix.kuaiya.ws.component.recapp;

import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverListenerHub;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.update.DownloadEventDispatcher;
import com.brivanix.kuaiya.ws.component.update.UpdateHelper;
import com.brivanix.kuaiya.ws.component.update.UpdateInfo;

import java.util.ArrayList;

public class RecAppDownloadMonitor {

    private final String TAG = RecAppDownloadMonitor.class.getSimpleName();

    private static RecAppDownloadMonitor instance;

    /**
     * Kept as a list, so a package added twice appears twice and each remove drops only one
     * occurrence.
     */
    private ArrayList<String> pendingPackages = new ArrayList<>();

    /**
     * Maps package name to download id; only the first id per package is kept.
     */
    private ArrayMap<String, Long> packageDownloadIds = new ArrayMap<>();

    /**
     * Created in start. If stop runs before start, the resulting exception is caught and logged.
     */
    private ObservableRegistry downloadManager;

    private RecAppDownloadMonitor() {
    }

    public static RecAppDownloadMonitor getInstance() {
        if (instance == null) {
            synchronized (RecAppDownloadMonitor.class) {
                if (instance == null) {
                    instance = new RecAppDownloadMonitor();
                }
            }
        }
        return instance;
    }

    public void start() {
        downloadManager = new ObservableRegistry();

        downloadManager.register(DownloadEventDispatcher.getInstance(), new DownloadEventDispatcher.DownloadListener() {
            @Override
            public void onDownloadEvent(Object event, long downloadId) {
                try {
                    UpdateInfo updateInfo = (UpdateInfo) event;
                    // Events for packages that are not pending are ignored, and a repeated event
                    // for the same package keeps the id already stored.
                    if (pendingPackages.contains(updateInfo.updatePkgName)) {
                        if (!packageDownloadIds.containsKey(updateInfo.updatePkgName)) {
                            packageDownloadIds.put(updateInfo.updatePkgName, downloadId);
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

        downloadManager.register(ReceiverListenerHub.getInstance(), new ReceiverListenerHub.ActionListener() {
            @Override
            public void onAction(final Intent intent, final String action) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                                long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                // -1 is the default when the broadcast carries no id. Checking the
                                // values first ensures the key search below finds a package.
                                if (completeId != -1 && packageDownloadIds.values().contains(completeId)) {
                                    String packageName = null;
                                    // Reverse lookup by scanning keys; the first key whose boxed
                                    // id equals completeId wins.
                                    for (String tmpPkg : packageDownloadIds.keySet()) {
                                        if (packageDownloadIds.get(tmpPkg).equals(completeId)) {
                                            packageName = tmpPkg;
                                            break;
                                        }
                                    }
                                    // Removing both entries before installing means a repeated
                                    // completion for the same id is ignored, and isPending turns
                                    // false for that package.
                                    packageDownloadIds.remove(packageName);
                                    pendingPackages.remove(packageName);
                                    installDownloaded(completeId);
                                }
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Resolves the file path for the id and installs it; any failure is only logged.
            private void installDownloaded(long downId) {
                try {
                    String downloadPath = UpdateHelper.getDownloadedFilePath(downId);
                    PackageUtils.installApk(downloadPath);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void stop() {
        try {
            downloadManager.release();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void addPendingPackage(String packageName) {
        pendingPackages.add(packageName);
    }

    /**
     * True from addPendingPackage until the completion of that package's download has been
     * handled.
     */
    public boolean isPending(String packageName) {
        return pendingPackages.contains(packageName);
    }

}
