package com.brivanix.kuaiya.ws.component.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.network.NetworkFeatures;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverListenerHub;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdateChecker {

    private static UpdateChecker instance;

    private UpdateChecker() {
    }

    /**
     * Lazily creates the single shared checker; the second null check inside the lock keeps two
     * racing callers from building two instances.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    private final String prefName = "pref_name_checknewversion";

    private WeakReference<SharedPreferences> prefsRef;

    /**
     * The prefs are held only weakly, so they are fetched again from the application whenever the
     * reference has been cleared.
     */
    private SharedPreferences getPrefs() {
        if (prefsRef == null || prefsRef.get() == null) {
            prefsRef = new WeakReference<>(ActivityTracker.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE));
        }
        return prefsRef.get();
    }

    /**
     * A user-started check runs whenever connected and otherwise only signals stop. An automatic
     * check runs on a mobile network, or when network features are enabled and a day has passed
     * since the last check.
     */
    public static void checkForUpdate(boolean byUser) {
        if (byUser) {
            if (NetworkUtils.isConnected()) {
                fetchNewVersion(true);
            } else {
                UpdateManager.getInstance().notifyStop();
            }
        } else if (NetworkModeHelper.isMobileNetwork()
            || NetworkFeatures.isEnabled() && getInstance().shouldCheck()) {
            fetchNewVersion(false);
        }
    }

    private final String keyLastCheckTime = "pref_key_lastchecktime";

    private final String keyNewVersion = "pref_key_new_version";

    /**
     * True when no check time was ever stored (0) or more than 24 * 60 * 60 * 1000 = 86,400,000 ms
     * have passed; any failure reading prefs counts as due.
     */
    private boolean shouldCheck() {
        try {
            long lastCheckTime = getPrefs().getLong(keyLastCheckTime, 0L);
            return lastCheckTime == 0
                || System.currentTimeMillis() - lastCheckTime > 24 * 60 * 60 * 1000;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Fetches update info off the main thread and handles it on the main thread. A failed or empty
     * fetch still emits an empty UpdateInfo, so listeners always get notified.
     */
    private static void fetchNewVersion(final boolean byUser) {
        Observable.create(new ObservableOnSubscribe<UpdateInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UpdateInfo> e) {
                UpdateManager.getInstance().notifyStart();
                UpdateInfo updateInfo = null;
                try {
                    updateInfo = UpdateHelper.fetchUpdateInfo(UpdateHelper.getUpdateUrl());
                    if (updateInfo != null) {
                        // Tags the info with this package so the download listener can later match
                        // it.
                        updateInfo.updatePkgName = PackageUtils.getCurrentPackageName();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (updateInfo == null) {
                    updateInfo = new UpdateInfo();
                }
                e.onNext(updateInfo);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getExecutor()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<UpdateInfo>() {
                @Override
                public void accept(UpdateInfo updateInfo) throws Exception {
                    handleUpdateInfo(updateInfo);
                }

                // The check time and version are stored only for valid info, so a failed fetch is
                // retried on the next automatic check instead of waiting a day.
                public void handleUpdateInfo(UpdateInfo updateInfo) {
                    UpdateManager.getInstance().notifyUpdate(updateInfo);
                    if (updateInfo.isValid()) {
                        UpdateChecker.getInstance().saveLastCheckTime();
                        UpdateChecker.getInstance().saveNewVersion(updateInfo);
                        // Only automatic checks show the dialog, and only once per newer version
                        // code: the code is saved before showing, so it is not offered again.
                        if (!byUser && updateInfo.versionCode > PackageUtils.getVersionCode()
                            && UpdateChecker.getInstance().getLastDialogTipVersionCode() != updateInfo.versionCode) {
                            UpdateChecker.getInstance().saveDialogTipVersionCode(updateInfo.versionCode);
                            showUpdateDialog(byUser, updateInfo);
                        }
                    }
                }
            });
    }

    private void saveLastCheckTime() {
        try {
            getPrefs().edit().putLong(keyLastCheckTime, System.currentTimeMillis()).apply();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing when there is no live activity; the dialog cannot be dismissed, so the user
     * has to pick a button.
     */
    private static void showUpdateDialog(final boolean byUser, final UpdateInfo updateInfo) {
        final BaseActivity act = ActivityTracker.getCurrentBaseActivity();
        if (act != null && !act.finished) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(act);
            builder.setTitle(AppResources.string.comm_update_software);
            builder.setMessage(updateInfo.updateDesc);
            builder.setLeftButton(AppResources.string.comm_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!byUser) {      // 手动检测更新不统计
                            AnalyticsUtils.trackEvent("autoupdate_cancel");
                        }
                    }
                });
            builder.setRightButton(AppResources.string.comm_update,
                DialogButtonStyle.BLUE,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performUpdate(updateInfo, byUser);
                    }
                });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Returns true only when the update goes through a direct download rather than a market, in
     * which case completion is tracked so the APK can be installed.
     */
    public static boolean performUpdate(UpdateInfo updateInfo, boolean byUser) {
        if (NetworkUtils.isConnected()) {
            AnalyticsUtils.trackEvent(byUser ? "setting_update_update" : "autoupdate_update");
            boolean downloadUrl = false;
            if (UpdateHelper.isNoMarket()) {
                // Tracking starts before the update begins, so the download id event sent while
                // starting is not missed.
                getInstance().startDownloadTracking();
                downloadUrl = true;       // 下载方式
            }
            UpdateHelper.startUpdate(updateInfo);
            return downloadUrl;
        } else {
            ToastUtils.showToast(AppResources.string.comm_network_error);
        }
        return false;
    }

    private void saveNewVersion(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }
        try {
            getPrefs().edit().putString(keyNewVersion, updateInfo.toString()).apply();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored text is not valid JSON.
     */
    public UpdateInfo getSavedNewVersion() {
        String ret = getPrefs().getString(keyNewVersion, "");

        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                return UpdateInfo.fromJson(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * This returns the saved apkUrl, not a version name, and an empty string when nothing is
     * saved.
     */
    public String getSavedVersionName() {
        UpdateInfo ui = getSavedNewVersion();
        if (ui != null) {
            return ui.apkUrl;
        } else {
            return "";
        }
    }

    private final String keyLastDialogTipVersionCode = "pref_key_last_dialog_tip_versioncode";

    private long getLastDialogTipVersionCode() {
        return getPrefs().getLong(keyLastDialogTipVersionCode, 0);
    }

    private void saveDialogTipVersionCode(long versionCode) {
        try {
            getPrefs().edit().putLong(keyLastDialogTipVersionCode, versionCode).apply();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the saved version code is higher than the installed one.
     */
    public boolean hasNewVersion() {
        UpdateInfo ui = getSavedNewVersion();
        return ui != null && ui.versionCode > PackageUtils.getVersionCode();
    }

    // 下载完成后安装更新包
    private long downloadId = -1;
    private ObservableRegistry downloadReceiver;

    private void startDownloadTracking() {
        registerReceivers();
    }

    /**
     * Registering twice is a no-op. Both listeners are released together in stopDownloadTracking.
     */
    private void registerReceivers() {
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new ObservableRegistry();
        downloadReceiver.register(ReceiverListenerHub.getInstance(),
            new ReceiverListenerHub.ActionListener() {
                @Override
                public void onAction(final Intent intent, final String action) {
                    BackgroundExecutor.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread. Only the completion of the download id
                                // recorded here triggers install; then tracking stops, so the next
                                // update registers again.
                                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                    if (id != -1 && downloadId == id) {
                                        String localFilePath =
                                            UpdateHelper.getDownloadedFilePath(downloadId);
                                        PackageUtils.installApk(localFilePath);
                                        stopDownloadTracking();
                                    }
                                }
                            }
                        }
                    );
                }
            });
        downloadReceiver.register(DownloadEventDispatcher.getInstance(),
            new DownloadEventDispatcher.DownloadListener() {
                @Override
                public void onDownloadEvent(Object data, long dowloadId) {
                    try {
                        UpdateInfo updateInfo = (UpdateInfo) data;
                        if (updateInfo.updatePkgName.equals(PackageUtils.getCurrentPackageName())) {
                            // Keeps the first id reported for this package and ignores later ones
                            // until tracking is reset.
                            if (downloadId == -1) {
                                downloadId = dowloadId;
                            }
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Resets the id before releasing, so a completion event arriving late cannot match again.
     */
    private void stopDownloadTracking() {
        try {
            downloadId = -1;
            downloadReceiver.release();
            downloadReceiver = null;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
