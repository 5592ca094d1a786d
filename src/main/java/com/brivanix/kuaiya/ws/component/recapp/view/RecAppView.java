/*
 * Shows one recommended app in a card and lets the user open, install or download it, or step to
 * another app. Construction inflates the layout, starts the download monitor, asks RecAppManager
 * for an app and registers for network and package events. Callback results reach the view through
 * a weakly held handler as GET_REC_APP or REFRESH messages. Binding an app starts a background
 * scan of local apk files, and its result picks the install icon, the progress wheel or the open
 * icon. Detaching sets a flag that callbacks and the scan check, then releases the registrations.
 */
package com.brivanix.kuaiya.ws.component.recapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.base.animation.ViewAnimations;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.task.ItemViewTask;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.base.network.NetworkFeatures;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.base.network.listener.ApTypeNotifier;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.app.InstalledAppsNotifier;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.file.FileLists;
import com.brivanix.kuaiya.ws.component.install.InstallHelper;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.update.UpdateHelper;
import com.brivanix.kuaiya.ws.component.update.UpdateInfo;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.drawable.StateDrawableItem;
import com.brivanix.kuaiya.ws.component.recapp.MiniShareDownloader;
import com.brivanix.kuaiya.ws.component.recapp.RecAppDownloadMonitor;
import com.brivanix.kuaiya.ws.component.recapp.RecAppManager;
import com.brivanix.kuaiya.ws.component.recapp.model.MiniShareRecApp;
import com.brivanix.kuaiya.ws.component.recapp.model.RecApp;
import com.brivanix.kuaiya.ws.component.view.fab.Fab;
import com.brivanix.kuaiya.ws.component.view.tipview.TipView;

import java.io.File;
import java.util.ArrayList;

public class RecAppView extends ConstraintLayout {
    private final String tag = RecAppView.class.getSimpleName();

    /**
     * Receives onShow or onHide whenever setVisibility runs, and onHide when a fetch returns no
     * app.
     */
    private RecAppViewListener listener;

    private TipView tipView;
    private RecommendView recommendView;
    private Fab fab;

    private RecAppHandler handler;

    /**
     * Message codes handled by RecAppHandler.
     */
    private static final int GET_REC_APP = 2;
    private static final int REFRESH = 1;

    /**
     * Kept in fields so the view keeps a reference to each pending callback until
     * onDetachedFromWindow clears them.
     */
    private RecAppManager.RecAppListener recAppListener;
    private RecAppManager.RecAppListener minishareListener;

    /**
     * The app currently shown; it stays null until the first fetch returns one.
     */
    private RecApp recApp;
    /**
     * Set once in onDetachedFromWindow; the fetch callback and CheckInstalledTask check it so that
     * they stop touching the view.
     */
    private boolean detached;

    private ObservableRegistry receiverManager;

    /**
     * Set by CheckInstalledTask to the first local apk whose package matches recApp, or null when
     * none matches; onActionClick installs from it.
     */
    private File apkFile;

    public RecAppView(Context context) {
        this(context, null);
    }

    public RecAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        inflate(context, AppResources.LayoutRes.view_recapp, this);

        tipView = (TipView) findViewById(AppResources.IdRes.tipview);
        recommendView = (RecommendView) findViewById(AppResources.IdRes.recommendview);

        recommendView.setActionImageViewBg(AppResources.DrawableRes.recommendview_button_recapp_bg);
        recommendView.setProgressWheelColor(AppResources.ColorRes.recapp_color_500);
        recommendView.setActionImageViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });

        fab = (Fab) findViewById(AppResources.IdRes.fab_refresh);
        fab.setIcon(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_comm_refresh_2, AppResources.ColorRes.recapp_color_500));
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the next app; if getNextApp returns null, the current app stays
                // bound.
                ViewAnimations.rotate(fab, 360, 500);

                RecApp recApp = RecAppManager.getInstance().getNextApp(RecAppView.this.recApp);
                if (recApp != null) {
                    RecAppView.this.recApp = recApp;
                    bindRecApp();
                }
            }
        });

        // The handler must exist before getRecApp runs, because the fetch callback posts
        // GET_REC_APP through it.
        handler = new RecAppHandler(this);

        // Started here and stopped in onDetachedFromWindow.
        RecAppDownloadMonitor.getInstance().start();

        getRecApp();

        registerReceivers();
    }

    private void registerReceivers() {
        receiverManager = new ObservableRegistry();
        receiverManager.register(ApTypeNotifier.getInstance(), new ApTypeNotifier.ApTypeListener() {
            @Override
            public void onApTypes(ArrayList<Integer> apTypes) {
                try {
                    // Network changes are ignored while no network is available.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        return;
                    }

                    // With an app already shown, the refetch only updates the refresh button; with
                    // none shown, a full load is retried.
                    if (recApp != null) {
                        minishareListener = new RecAppManager.RecAppListener() {
                            @Override
                            public void onAppResult(RecApp recApp) {
                                updateFabState();
                            }
                        };

                        RecAppManager.getInstance().fetchAndNotify(minishareListener);
                    } else {
                        getRecApp();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        receiverManager.register(InstalledAppsNotifier.getInstance(), new InstalledAppsNotifier.PackageListener() {
            @Override
            public void onPackageChanged(String packageName, boolean added) {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }

                // A change to this package resets the downloader's stored path and refreshes, even
                // when a different app is bound.
                if (packageName.equals("com.omniashare.minishare")) {
                    MiniShareDownloader.getInstance().resetDownloadedPath();

                    // Refresh goes through the handler so that it runs on the handler's thread
                    // instead of inside the notifier callback.
                    handler.sendEmptyMessage(REFRESH);
                } else if (recApp != null && packageName.equals(recApp.pkgName)) {
                    handler.sendEmptyMessage(REFRESH);
                }
            }
        });

    }

    public void setOnRecAppViewListener(RecAppViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(listener != null) {
            // Any value other than VISIBLE, including INVISIBLE, reports onHide.
            if(visibility == VISIBLE) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    /**
     * Holds the view weakly; once getOwner returns null, messages are dropped.
     */
    private static class RecAppHandler extends WeakHandler<RecAppView> {
        private RecAppHandler(RecAppView recAppView) {
            super(recAppView);
        }

        @Override
        public void handleMessage(Message msg) {
            RecAppView recAppView = getOwner();
            if (recAppView == null) {
                return;
            }

            switch (msg.what) {
                case GET_REC_APP:
                    recAppView.setVisibility(VISIBLE);
                    // The open icon is the default here; bindRecApp then starts the scan, which
                    // may replace it with the install icon or the wheel.
                    recAppView.showOpenAction();
                    recAppView.bindRecApp();
                    recAppView.updateFabState();
                    break;
                case REFRESH:
                    recAppView.refresh();

                    break;
                default:
                    break;
            }
        }
    }

    private void getRecApp() {
        recAppListener = new RecAppManager.RecAppListener() {
            @Override
            public void onAppResult(RecApp recApp) {
                // A result that arrives after detach is discarded.
                if (detached) {
                    return;
                }

                if (recApp != null) {
                    RecAppView.this.recApp = recApp;
                    handler.sendEmptyMessage(GET_REC_APP);
                } else {
                    // With no app, only the listener is told; this view's own visibility is left
                    // unchanged.
                    if(listener != null) {
                        listener.onHide();
                    }
                }
            }
        };
        RecAppManager.getInstance().fetchAndNotify(recAppListener);
    }

    private void bindRecApp() {
        // The caller must have set recApp to a non-null value.
        recommendView.setTitle(recApp.getTitle());
        recommendView.setDesc(recApp.getDesc());

        // MiniShareRecApp supplies a local drawable id; server apps load iconUrl through Glide.
        if (recApp instanceof MiniShareRecApp) {
            recommendView.setIcon(((MiniShareRecApp) recApp).iconId);
        } else {
            recommendView.setIcon(recApp.iconUrl);
        }

        try {
            // The scan runs on the shared background executor, and its result is applied in
            // showResult.
            new CheckInstalledTask(this).executeOnExecutor(BackgroundExecutor.getInstance().getExecutor());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void showInstallAction() {
        // The state list matches the first item that fits, so the pressed item must come before
        // the item with an empty state set, which matches any state.
        StateDrawableItem item1 = new StateDrawableItem(AppResources.DrawableRes.vc_comm_apk, AppResources.ColorRes.white, new int[]{android.R.attr.state_pressed});
        StateDrawableItem item2 = new StateDrawableItem(AppResources.DrawableRes.vc_comm_apk, AppResources.ColorRes.recapp_color_500, new int[0]);
        StateDrawableItem[] items = new StateDrawableItem[]{item1, item2};
        Drawable stateDrawable = DrawableUtils.buildStateList(items);
        recommendView.setActionImageView(stateDrawable);
        recommendView.showActionImageView(true);
        recommendView.showProgressWheel(false);
    }

    // Looks for a local apk of the recommended app off the main thread
    private static class CheckInstalledTask extends ItemViewTask<RecAppView, Void, Void, Boolean> {

        private CheckInstalledTask(RecAppView recAppView) {
            super(recAppView);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The target may already be gone, in which case nothing is found.
            RecAppView recAppView = getTarget();
            if (recAppView == null) {
                return false;
            }

            boolean installed = false;

            try {
                for (File file : FileLists.getApkFiles()) {
                    // Checked for each file so that a long scan stops soon after detach.
                    if (recAppView.detached) {
                        return false;
                    }

                    // The first existing file whose archive package matches pkgName wins, and the
                    // loop stops there.
                    if (file.exists() && PackageUtils.getArchivePackageName(file).equals(recAppView.recApp.pkgName)) {
                        installed = true;
                        recAppView.apkFile = file;
                        break;
                    }
                }

                // Clears a file left over from an earlier app so that onActionClick does not
                // install the wrong apk.
                if (!installed) {
                    recAppView.apkFile = null;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            return installed;
        }

        @Override
        protected void onResult(Boolean result) {
            showResult(result);
        }

        protected void showResult(Boolean result) {
            final RecAppView recAppView = getTarget();
            if (recAppView == null || recAppView.detached) {
                return;
            }

            final RecommendView recommendView = recAppView.recommendView;
            // True shows the install icon. False shows the wheel if a download of this package is
            // pending, and the open icon otherwise.
            if (result) {
                recAppView.showInstallAction();
            } else {
                if (RecAppDownloadMonitor.getInstance().isPending(recAppView.recApp.pkgName)) {
                    recommendView.showActionImageView(false);
                    recommendView.showProgressWheel(true);
                } else {
                    recAppView.showOpenAction();
                }
            }
        }
    }

    private void showOpenAction() {
        StateDrawableItem item1 = new StateDrawableItem(AppResources.DrawableRes.vc_comm_inbox, AppResources.ColorRes.white, new int[]{android.R.attr.state_pressed});
        StateDrawableItem item2 = new StateDrawableItem(AppResources.DrawableRes.vc_comm_inbox, AppResources.ColorRes.recapp_color_500, new int[0]);
        StateDrawableItem[] items = new StateDrawableItem[]{item1, item2};
        Drawable stateDrawable = DrawableUtils.buildStateList(items);
        recommendView.setActionImageView(stateDrawable);
        recommendView.showActionImageView(true);
        recommendView.showProgressWheel(false);
    }

    private void updateFabState() {
        // Posted to the view's queue because callers include manager callbacks.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The button is shown only when the manager has another app after the current
                    // one.
                    if (RecAppManager.getInstance().hasNextApp(recApp)) {
                        ViewAnimations.scaleIn(fab);
                    } else {
                        ViewAnimations.scaleOut(fab);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onActionClick() {
        try {
            if (recApp == null) {
                return;
            }

            // Launch if the app is installed, else install from a local apk if one was found, else
            // fetch it; the click event is tracked after whichever branch runs.
            if (PackageUtils.isPackageInstalled(recApp.pkgName)) {
                PackageUtils.launchInstalledPackage(recApp.pkgName);

                AnalyticsUtils.trackEvent("recommend_minishare_open");
            } else if (apkFile != null) {
                InstallHelper.installApk(apkFile, ActivityTracker.getCurrentBaseActivity());

                AnalyticsUtils.trackEvent("recommend_minishare_install");
            } else {
                performAction();
            }

            AnalyticsUtils.trackEvent("recommend_minishare_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performAction() {
        // On these channels the market page opens; every other channel downloads directly,
        // depending on the network.
        if (ChannelUtils.isStandardChannel() || ChannelUtils.isSpecialChannel()) {
            UpdateHelper.openMarketPage(recApp.pkgName);

            AnalyticsUtils.trackEvent("recommend_minishare_goto_google_play");
            AnalyticsUtils.trackEventWithValue("recapp_goto_google_play", recApp.pkgName);
        } else {
            // Wi-Fi downloads at once, allowed cellular asks first, and anything else shows a
            // network error toast.
            if (NetworkModeHelper.isWifiMode()) {
                startDownload();
            } else if (NetworkFeatures.isCellularAllowed()) {
                confirmCellularDownload();
            } else {
                ToastUtils.showToast(AppResources.StringRes.comm_network_error);
            }
        }
    }

    private void confirmCellularDownload() {
        // Needs the view to have been inflated with an Activity context, because the cast fails
        // otherwise.
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder((Activity) getContext());
        builder.setTitle(AppResources.StringRes.comm_tip);
        builder.setMessageRes(AppResources.StringRes.recapp_download_use_celldata);
        // A null listener leaves the dialog's default handling for cancel.
        builder.setLeftButton(AppResources.StringRes.comm_cancel, null);
        builder.setRightButton(AppResources.StringRes.comm_sure, DialogButtonStyle.BLUE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });

        builder.show();
    }

    private void startDownload() {
        // MiniShareRecApp goes through MiniShareDownloader; other apps go through UpdateHelper's
        // download queue.
        if (recApp instanceof MiniShareRecApp) {
            listenDownloadState();
        } else {
            showProgress();

            // Registering the package makes showResult show the wheel for it on later scans.
            RecAppDownloadMonitor.getInstance().addPendingPackage(recApp.pkgName);

            UpdateInfo info = new UpdateInfo();
            info.apkUrl = recApp.apkUrl;
            info.updatePkgName = recApp.pkgName;

            // Uses the title field, which fromJson fills for server apps.
            String subject = String.format(getResources().getString(AppResources.StringRes.recapp_downloading_notify), recApp.title);

            UpdateHelper.enqueueDownload(info, AppResources.StringRes.recapp_download_tip, subject);
        }

        AnalyticsUtils.trackEvent("recommend_minishare_download");
        AnalyticsUtils.trackEventWithValue("recapp_download", recApp.pkgName);
    }

    private void listenDownloadState() {
        MiniShareDownloader.getInstance().download(new MiniShareDownloader.DownloadCallback() {
            @Override
            public boolean isDownloadedPath(String path) {
                // Accepts every path.
                return true;
            }

            @Override
            public void onDownloadFinished(boolean isSuccess) {
                // The wheel appears only when the downloader reports success.
                if (isSuccess) {
                    try {
                        showProgress();
                        AnalyticsUtils.trackEvent("recommend_minishare_downloading");
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showProgress() {
        recommendView.showActionImageView(false);
        recommendView.showProgressWheel(true);
    }

    private void refresh() {
        try {
            if(recApp != null) {
                // An installed app is replaced by the next one, or the view is hidden; otherwise
                // the app is rebound so the action reflects the current apk state.
                if(PackageUtils.isPackageInstalled(recApp.pkgName)) {
                    syncRecApp();
                } else {
                    setVisibility(VISIBLE);

                    updateFabState();
                    bindRecApp();
                }
            } else {
                getRecApp();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void syncRecApp() {
        // A null result hides the view with GONE, which also sends onHide through setVisibility.
        RecApp recAppInDB = RecAppManager.getInstance().getNextApp(recApp);
        if(recAppInDB == null) {
            setVisibility(GONE);
        } else {
            recApp = recAppInDB;
            bindRecApp();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set first so that callbacks already in flight stop before the cleanup below.
        detached = true;

        recAppListener = null;
        minishareListener = null;

        try {
            // Drops queued messages so that handleMessage does not run on a detached view.
            handler.removeMessages(GET_REC_APP);
            handler.removeMessages(REFRESH);

            receiverManager.release();

            MiniShareDownloader.getInstance().unregister();

            RecAppDownloadMonitor.getInstance().stop();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public interface RecAppViewListener{
        void onShow();
        void onHide();
    }

}
