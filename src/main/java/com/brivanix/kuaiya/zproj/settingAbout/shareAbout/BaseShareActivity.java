/*
 * Lets a screen share the app, either as its installed APK file or as a link. initData picks the
 * link according to the distribution channel. showShareMenu then offers a two-item popup when a
 * link exists, or goes straight to APK sharing. prepareApkFile reports an existing copy at once,
 * or copies the installed APK in a background ShareApkTask and reports its path afterwards.
 * Subclasses decide how the popup is shown and which analytics events are tracked.
 */
package com.brivanix.kuaiya.zproj.settingAbout.shareAbout;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.clipboard.ClipboardUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.share.ShareHelper;
import com.brivanix.kuaiya.ws.base.task.CallbackAsyncTask;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListItem;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListPopupWindow;
import com.brivanix.kuaiya.ws.component.popupwindow.OnItemSelectListener;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.update.UpdateHelper;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseShareActivity extends BaseActivity {
    protected String shareUrl;
    /**
     * Starts false and is only ever set to true, so without a link showShareMenu skips the popup.
     */
    protected boolean hasShareLink;
    /**
     * Built on first use and then reused; its items and listener are set only when it is created.
     */
    private DmListPopupWindow popupWindow;

    @Override
    public void initData() {
        loadShareUrl();
    }

    private void loadShareUrl() {
        // The channel decides the link. Both market channels always produce a link, while other
        // channels get one only when the update's saved APK URL is non-empty.
        if (ChannelUtils.isStandardChannel()) {
            shareUrl = UpdateHelper.googlePlayUrl(PackageUtils.getCurrentPackageName());
            hasShareLink = true;
        } else if (ChannelUtils.isSpecialChannel()) {
            shareUrl = UpdateHelper.cafeBazaarUrl(PackageUtils.getCurrentPackageName());
            hasShareLink = true;
        } else {
            // The download address of the newest APK, as the update server gave it.
            shareUrl = UpdateChecker.getInstance().getSavedVersionName();
            if (!TextUtils.isEmpty(shareUrl)) {
                hasShareLink = true;
            }
        }
    }

    protected void showShareMenu() {
        if (hasShareLink) {
            showSharePopup();
        } else {
            shareApkFile();
        }
    }

    private void showSharePopup() {
        try {
            // A popup already on screen is left alone, so repeated taps don't show it twice.
            if (popupWindow == null || !popupWindow.isShowing()) {
                if (popupWindow == null) {
                    popupWindow = new DmListPopupWindow(this);
                    ArrayList<DmListItem> items = new ArrayList<>(2);
                    items.add(new DmListItem(R.drawable.vc_share_apk, R.color.dmlistpopupwindow_icon_color, R.string.share_apk));
                    items.add(new DmListItem(R.drawable.vc_share_link, R.color.dmlistpopupwindow_icon_color, R.string.share_link));
                    // Indexes 0 and 1 follow the order in which the items were added above, so
                    // reordering the items means swapping these branches.
                    popupWindow.setContent(ResourceUtils.getString(R.string.share_pupupwindow_title), items, -1, new OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int index) {
                            if (index == 0) {
                                shareApkFile();
                            } else if (index == 1) {
                                copyShareLink();
                            }
                        }
                    });
                }
                showPopup(popupWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyShareLink() {
        // The text is the tip string followed directly by the URL. It is both copied to the
        // clipboard and handed to ShareHelper.shareText.
        String text = ResourceUtils.getString(R.string.share_link_tip).concat(shareUrl);
        ClipboardUtils.copyWithToast(text, R.string.share_link_copied);
        ShareHelper.shareText(text);
        AnalyticsUtils.trackEvent(getUmengEventIdForShareLink());
    }

    private void shareApkFile() {
        prepareApkFile(new ShareFileCallback() {
            @Override
            public void onPathReady(String apkPath) {
                ShareHelper.shareFilePath(BaseShareActivity.this, apkPath);
                AnalyticsUtils.trackEvent(getUmengEventIdForShareApk());
            }
        });
    }

    protected void prepareApkFile(ShareFileCallback callback) {
        // The install-dir path is used as the APK file path itself. When a file already exists
        // there, it is shared without copying and the callback runs synchronously on the calling
        // thread.
        String apkPath = StoragePaths.getInstance().getInstallDir();
        File file = new File(apkPath);
        if (file.exists()) {
            if (callback != null) {
                callback.onPathReady(apkPath);
            }
        } else {
            // Otherwise the copy runs on the background executor. Exception and Error from
            // starting the task are caught, so a failed start is only logged and no callback runs.
            try {
                new ShareApkTask(callback).executeOnExecutor(BackgroundExecutor.getInstance().getExecutor());
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareUrl = null;
    }

    /**
     * Subclasses decide where and how the popup appears. It is called only when the popup is not
     * already showing.
     */
    protected abstract void showPopup(DmListPopupWindow popupWindow);

    /**
     * Event id tracked after an APK path is passed to ShareHelper.shareFilePath; the link variant
     * below is tracked after the link text is copied and shared.
     */
    protected abstract String getUmengEventIdForShareApk();

    protected abstract String getUmengEventIdForShareLink();

    public interface ShareFileCallback {
        void onPathReady(String path);
    }

    // Copies the installed APK to the share path in the background
    private static class ShareApkTask extends CallbackAsyncTask<Void, Void, Void> {
        /**
         * Captured when the task is constructed, so the copy target and the reported path are the
         * same string.
         */
        private final String apkPath = StoragePaths.getInstance().getInstallDir();

        private ShareApkTask(ShareFileCallback callback) {
            super(callback);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return copyApk(params);
        }

        protected Void copyApk(Void... params) {
            // With no callback there is nobody to receive the path, so the copy is skipped.
            if (getCallback() == null) {
                return null;
            }
            FileUtils.copyFile(PackageUtils.getCurrentSourceDir(), apkPath);
            return null;
        }

        @Override
        protected void onResult(Void object) {
            notifyApkReady(object);
        }

        /**
         * Reached through onResult after the background copy, and reports the fixed target path to
         * the callback given at construction.
         */
        protected void notifyApkReady(Void aVoid) {
            ((ShareFileCallback) getCallback()).onPathReady(apkPath);
        }
    }
}
