/*
 * Downloads one fixed app package and installs it when the system download manager reports the
 * download complete. The constructor, reached only through getInstance, registers two listeners in
 * an ObservableRegistry. The DownloadEventDispatcher listener records the download id of the first
 * enqueued event for the target package. The ReceiverListenerHub listener reacts to
 * download-complete broadcasts on a background thread and installs the file for that id.
 * download() stores the caller's callback and runs a task that fetches update info off the main
 * thread, enqueues it through UpdateHelper and marks the package pending in RecAppDownloadMonitor.
 */
package com.brivanix.kuaiya.ws.component.recapp;

import android.app.DownloadManager;
import android.content.Intent;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.task.ItemViewTask;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverListenerHub;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.update.DownloadEventDispatcher;
import com.brivanix.kuaiya.ws.component.update.UpdateHelper;
import com.brivanix.kuaiya.ws.component.update.UpdateInfo;

public class MiniShareDownloader {

    public interface DownloadCallback {
        boolean isDownloadedPath(String downloadedPath);

        void onDownloadFinished(boolean success);
    }

    private static MiniShareDownloader instance;

    private String downloadedPath;
    /**
     * -1 means no download is tracked. The dispatcher listener accepts a new id only while this is
     * -1, and it goes back to -1 only after installDownloaded installs.
     */
    private long downloadId = -1;
    /**
     * Set when an id is captured and cleared when that id's completion arrives; while it is false,
     * completion broadcasts are ignored.
     */
    private boolean isMiniShareDownloading;
    private ObservableRegistry downloadManager;
    /**
     * Holds the callback from the latest download call; installDownloaded asks it whether the
     * resolved path should be installed.
     */
    private DownloadCallback callback;

    private MiniShareDownloader() {
        init();
    }

    /**
     * The constructor registers both listeners, so they exist once per process until unregister
     * releases them.
     */
    public static MiniShareDownloader getInstance() {
        if (instance == null) {
            synchronized (MiniShareDownloader.class) {
                if (instance == null) {
                    instance = new MiniShareDownloader();
                }
            }
        }
        return instance;
    }

    private void init() {
        downloadManager = new ObservableRegistry();

        downloadManager.register(DownloadEventDispatcher.getInstance(), new DownloadEventDispatcher.DownloadListener() {
            @Override
            public void onDownloadEvent(Object info, long downId) {
                try {
                    UpdateInfo updateInfo = (UpdateInfo) info;
                    // Only the first event for the target package is taken. For example, an
                    // enqueue with id 12 while downloadId is already 7 leaves 7 in place; the cast
                    // runs inside the try, so events of other types are only logged.
                    if (updateInfo.updatePkgName.equals("com.omniashare.minishare") && downloadId == -1) {
                        isMiniShareDownloading = true;
                        downloadId = downId;
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

        downloadManager.register(ReceiverListenerHub.getInstance(), new ReceiverListenerHub.ActionListener() {
            @Override
            public void onAction(final Intent intent, final String action) {
                // Broadcast handling moves onto BackgroundExecutor, so path lookup and install run
                // off the thread that delivered the action.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isMiniShareDownloading) {
                                return;
                            }
                            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                                long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                // Completions of other downloads do not match the captured id and
                                // pass through untouched.
                                if (downloadId == completeId) {
                                    isMiniShareDownloading = false;
                                    installDownloaded();
                                }
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            private void installDownloaded() {
                try {
                    // The path is kept in downloadedPath until resetDownloadedPath clears it.
                    downloadedPath = UpdateHelper.getDownloadedFilePath(downloadId);
                    // If there is no callback or it rejects the path, nothing is installed and
                    // downloadId keeps its value, so the dispatcher listener captures no new id.
                    if (callback != null && callback.isDownloadedPath(downloadedPath)) {
                        PackageUtils.installApk(downloadedPath);
                        downloadId = -1;
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops both registrations made in init; afterwards no download events or broadcasts are
     * tracked.
     */
    public void unregister() {
        try {
            downloadManager.release();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * A new callback replaces any earlier one, and the task also holds it as its target.
     */
    public void download(DownloadCallback callback) {
        try {
            this.callback = callback;
            new MiniShareDownloadTask(callback).execute(new Void[0]);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The remembered path is cleared only once the target package reports as installed; otherwise
     * it is kept.
     */
    public void resetDownloadedPath() {
        try {
            boolean installed = PackageUtils.isPackageInstalled("com.omniashare.minishare");
            if (installed) {
                downloadedPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested task, so it holds no reference to the outer instance; it reaches the callback
     * only through getTarget.
     */
    private static class MiniShareDownloadTask extends ItemViewTask {

        private MiniShareDownloadTask(DownloadCallback item) {
            super(item);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadApk((Void[]) params);
        }

        @Override
        protected void onResult(Object o) {
            onDownloadResult((UpdateInfo) o);
        }

        protected UpdateInfo downloadApk(Void... params) {
            // Without a target there is no network fetch, and onDownloadResult receives null.
            if (getTarget() == null) {
                return null;
            }
            return fetchMiniShareInfo();
        }

        protected void onDownloadResult(UpdateInfo updateInfo) {
            DownloadCallback callback = (DownloadCallback) getTarget();
            if (updateInfo != null) {
                // The package name is overwritten before enqueueing, so both the dispatcher
                // listener in init and RecAppDownloadMonitor recognise this download by name.
                updateInfo.updatePkgName = "com.omniashare.minishare";
                UpdateHelper.enqueueDownload(updateInfo, AppResources.string.recapp_download_tip,
                        ResourceUtils.getString(AppResources.string.recapp_minishare_downloading_notify));
                RecAppDownloadMonitor.getInstance().addPendingPackage("com.omniashare.minishare");
            } else {
                ToastUtils.showToast(AppResources.string.recapp_minishare_download_error);
            }

            // Success here only means the info was fetched and the download enqueued, not that the
            // file has arrived.
            callback.onDownloadFinished(updateInfo != null);
        }

        private UpdateInfo fetchMiniShareInfo() {
            return UpdateHelper.fetchUpdateInfo(getMiniShareXmlUrl());
        }

        private String getMiniShareXmlUrl() {
            return "http://download.vendor.example/minishare/minishare_zh.xml";
        }
    }


}
