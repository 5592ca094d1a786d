package com.brivanix.kuaiya.zproj.settingAbout.aboutus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.base.task.ItemViewTask;
import com.brivanix.kuaiya.ws.base.view.TextViewUtils;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.UrlOpener;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.gdpr.GdprActivity;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.update.UpdateInfo;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.application.LowMemoryConfig;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange.VersionChangeActivity;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange.VersionHistoryState;
import com.google.ads.consent.ConsentInformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AboutUsActivity extends BaseActivity {
    private TitleView titleView;
    private ImageView logoView;
    private TextView versionNameView;
    private TextView copyrightView1;
    private TextView copyrightView2;
    private TextView useStatementView;
    private TextView privacyStatementView;
    private ItemView updateItem;
    private ItemView historyVersionItem;
    private ItemView websiteItem;
    private ItemView bdItem;

    private TextView gdprView;

    /**
     * Chosen in initData from the device language and cleared in onDestroy; it is read only when
     * the website item is tapped.
     */
    private String websiteUrl;
    /**
     * Counts logo taps for the whole life of the activity and is never reset, so the channel toast
     * appears on taps 10, 20, 30 and so on, but not on tap 11.
     */
    private int logoClickCount;

    /**
     * Static entry point that starts this screen for a result from the given activity through its
     * animated start helper; the two integers are passed through unchanged.
     */
    public static void start(BaseActivity launcher) {
        Intent intent = new Intent(launcher, AboutUsActivity.class);
        launcher.startActivityForResultWithAnim(intent, 8, 11);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView() {
        initTitleBar();

        logoView = (ImageView) findViewById(R.id.imageview_logo);
        logoView.setOnClickListener(this);
        versionNameView = (TextView) findViewById(R.id.textview_version_name);
        copyrightView1 = (TextView) findViewById(R.id.textview_copyright_1);
        copyrightView2 = (TextView) findViewById(R.id.textview_copyright_2);
        copyrightView2.setText(R.string.aboutus_copyright_2_airpush);
        updateItem = (ItemView) findViewById(R.id.itemview_update);
        updateItem.setOnClickListener(this);
        historyVersionItem = (ItemView) findViewById(R.id.itemview_history_version);
        historyVersionItem.setOnClickListener(this);
        websiteItem = (ItemView) findViewById(R.id.itemview_view_website);
        websiteItem.setOnClickListener(this);
        bdItem = (ItemView) findViewById(R.id.itemview_bd);
        bdItem.setOnClickListener(this);

        useStatementView = (TextView) findViewById(R.id.textview_use_statement);
        useStatementView.setOnClickListener(this);
        TextViewUtils.setUnderline(useStatementView);
        privacyStatementView = (TextView) findViewById(R.id.textview_privacy_statement);
        privacyStatementView.setOnClickListener(this);
        TextViewUtils.setUnderline(privacyStatementView);

        // The update item gets the single-item type from resources, and the history, website and
        // use-statement views are hidden; the hidden views keep their click listeners, so making
        // them visible again needs no change in onClick.
        updateItem.setType(getResources().getInteger(R.integer.itemview_single));
        historyVersionItem.setVisibility(View.GONE);
        websiteItem.setVisibility(View.GONE);
        useStatementView.setVisibility(View.GONE);

        // The consent entry is set up only outside low-memory mode; otherwise gdprView stays
        // unassigned, and no other code in this class reads it.
        if (LowMemoryConfig.instance.isNotLowMemory()) {
            initGdprEntry();
        }
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_setting);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                AboutUsActivity.this.onBackPressed();
            }
        });
    }

    private void initGdprEntry() {
        gdprView = (TextView) findViewById(R.id.textview_gdpr);
        // The consent lookup runs on the shared background executor, and its answer is delivered
        // on the main thread, where the view is touched.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(ConsentInformation.getInstance(AboutUsActivity.this).isRequestLocationInEeaOrUnknown());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean shouldShow) {
                        // The link is made visible and clickable only when the lookup reports the
                        // location as in the EEA or unknown; for false the view is left as the
                        // layout declares it.
                        if (shouldShow) {
                            gdprView.setVisibility(View.VISIBLE);
                            gdprView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GdprActivity.Companion.start(AboutUsActivity.this);
                                    AnalyticsUtils.trackEvent("aboutus_ad_setting");
                                }
                            });
                            TextViewUtils.setUnderline(gdprView);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from UpdateActivity or the history screen refreshes
        // both the update description and the badge.
        checkForUpdate();
        refreshVersionBadge();
    }

    private void checkForUpdate() {
        try {
            // A new task is built on each call; any Exception or Error raised while starting it is
            // only printed, so resuming the screen is not interrupted.
            UpdateCheckTask updateCheckTask = new UpdateCheckTask(updateItem);
            updateCheckTask.executeOnExecutor(BackgroundExecutor.getInstance().getExecutor());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void refreshVersionBadge() {
        boolean seen = VersionHistoryState.getInstance().isSeen();
        // The badge shows while VersionHistoryState reports the history as not yet seen, and hides
        // once it does.
        historyVersionItem.showBadge(!seen);
    }

    /**
     * Background check whose boolean result drives the update item's description; being static, it
     * holds no reference to the activity and reaches the item only through getTarget.
     */
    private static class UpdateCheckTask extends ItemViewTask<ItemView, Void, Boolean, Boolean> {
        private UpdateCheckTask(ItemView itemView) {
            super(itemView);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ItemView itemView = getTarget();
            // When getTarget returns null, the task reports false.
            if (itemView == null) {
                return false;
            }
            UpdateInfo updateInfo = UpdateChecker.getInstance().getSavedNewVersion();
            // Worked example: a saved versionCode of 120 against an installed 118 gives true,
            // while a saved 118 against an installed 118, or no saved info, gives false.
            return updateInfo != null && updateInfo.versionCode > PackageUtils.getVersionCode();
        }

        @Override
        protected void onResult(Boolean needUpdate) {
            ItemView itemView = getTarget();
            // True writes the update-available text; false clears the description to an empty
            // string, so a notice left from an earlier resume disappears.
            if (needUpdate) {
                itemView.setDesc(R.string.comm_update_available);
            } else {
                itemView.setDesc("");
            }
        }
    }

    @Override
    public void initData() {
        // The version name is inserted into a format string resource with String.format.
        versionNameView.setText(String.format(getString(R.string.aboutus_version_num),
                PackageUtils.getVersionName()));
        websiteUrl = "http://www.home-cn.example";
        // Chinese-language devices keep the first address, and any other language switches to the
        // second.
        if (!LanguageUtil.isChinese()) {
            websiteUrl = "http://www.home-intl.example";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemview_update:
                onUpdateItemClicked();
                break;
            case R.id.itemview_history_version:
                openVersionHistory();
                break;
            case R.id.itemview_view_website:
                UrlOpener.openUrl(websiteUrl);
                AnalyticsUtils.trackEvent("setting_aboutus_officialweb");
                break;
            case R.id.itemview_bd:
                openBdPage();
                break;
            case R.id.textview_use_statement:
                UrlOpener.openUrl(getString(R.string.statement_use_url_webshare));
                AnalyticsUtils.trackEvent("aboutus_use_statement");
                break;
            case R.id.textview_privacy_statement:
                UrlOpener.openUrl(getString(R.string.statement_privacy_url_screenlockz));
                AnalyticsUtils.trackEvent("aboutus_privacy_statement");
                break;
            case R.id.imageview_logo:
                // Every tenth tap on the logo shows the distribution channel
                ++logoClickCount;
                // With the counter at 9, the next tap makes it 10 and 10 % 10 == 0 shows the
                // toast; the tap after that makes 11 and shows nothing.
                if (logoClickCount % 10 == 0) {
                    ToastUtils.showToast(ChannelUtils.getChannel());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        websiteUrl = null;
    }

    /**
     * When online, the update page always opens and runs its own check. When offline, it opens
     * only if a saved newer version exists, using the same versionCode comparison as
     * UpdateCheckTask: a saved 120 against an installed 118 opens it, while no saved info or a
     * saved 118 shows the network-error toast instead.
     */
    private void onUpdateItemClicked() {
        if (NetworkUtils.isNetworkAvailable()) {
            openUpdatePage();
        } else {
            UpdateInfo updateInfo = UpdateChecker.getInstance().getSavedNewVersion();
            if (updateInfo != null && updateInfo.versionCode > PackageUtils.getVersionCode()) {
                openUpdatePage();
            } else {
                ToastUtils.showToast(R.string.comm_network_error);
            }
        }
    }

    /**
     * Each launch in this class passes the same animation argument to startActivityWithAnim; the
     * history and contact launches also log an analytics event after starting.
     */
    private void openUpdatePage() {
        Intent intent = new Intent(this, UpdateActivity.class);
        startActivityWithAnim(intent, 11);
    }

    private void openVersionHistory() {
        Intent intent = new Intent(this, VersionChangeActivity.class);
        startActivityWithAnim(intent, 11);

        AnalyticsUtils.trackEvent("setting_aboutus_historyversion");
    }

    private void openBdPage() {
        Intent intent = new Intent(this, BdActivity.class);
        startActivityWithAnim(intent, 11);

        AnalyticsUtils.trackEvent("setting_aboutus_bd");
    }
}
