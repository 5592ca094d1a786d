/*
 * Checks for a newer app version and shows the result: the installed version name at the top, a
 * state line that moves through checking, up-to-date, error or new-version text, and, when a newer
 * version is known, its description and an update button. A listener on UpdateManager is
 * registered before UpdateChecker.checkForUpdate(true) is called, and each callback moves to the
 * main thread before touching views. When the live check is invalid or stops, restoreCachedUpdate
 * falls back to the saved newest version. pendingUpdate holds the version the button installs.
 */
package com.brivanix.kuaiya.zproj.settingAbout.aboutus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.update.UpdateInfo;
import com.brivanix.kuaiya.ws.component.update.UpdateManager;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton;
import com.brivanix.kuaiya.zproj.screenlockz.R;

public class UpdateActivity extends BaseActivity {
    private TitleView titleView;
    private ItemView currentVersionItem;
    private TextView checkStateView;
    private LinearLayout updateInfoLayout;
    private TextView updateInfoView;
    private WsButton updateButton;

    /**
     * Set either from a successful live check or from the saved version; showUpdateInfo reads it
     * and expects it to be non-null.
     */
    private UpdateInfo pendingUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {
        initTitleBar();
        currentVersionItem = (ItemView) findViewById(R.id.itemview_current_version);
        currentVersionItem.setTitle(String.format(getString(R.string.comm_update_current_version),
                PackageUtils.getVersionName()));
        checkStateView = (TextView) findViewById(R.id.textview_check_state);
        updateInfoLayout = (LinearLayout) findViewById(R.id.layout_update_info);
        updateInfoView = (TextView) findViewById(R.id.textview_update_info);
        updateButton = (WsButton) findViewById(R.id.button_update);
        updateButton.setOnClickListener(this);
        updateButton.setBg(R.drawable.comm_button_blue_gradient_bg);
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                UpdateActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void applyFinishAnimation() {
        super.applyFinishAnimation();

        // Registering through the event-listener proxy before the check starts lets this check's
        // callbacks reach the listener.
        getEventListenerProxy().register(UpdateManager.getInstance(), new UpdateManager.UpdateListener() {
            @Override
            public void onUpdate(final UpdateInfo updateInfo) {
                // finished is inherited state; once it is set, every callback returns without
                // posting any UI work.
                if (finished) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or invalid result (a failed fetch arrives as an empty info) is
                        // treated as a failed lookup. The screen then falls back to the saved
                        // version so an update found earlier can still be offered.
                        if (updateInfo == null || !updateInfo.isValid()) {
                            checkStateView.setText(R.string.comm_update_get_version_info_error);
                            restoreCachedUpdate();
                        } else {
                            // Worked example: a live versionCode of 118 against an installed 118
                            // reports the already-newest text, while 120 against 118 stores the
                            // info and shows its details.
                            if (updateInfo.versionCode <= PackageUtils.getVersionCode()) {
                                checkStateView.setText(R.string.comm_update_already_newest_version);
                            } else {
                                pendingUpdate = updateInfo;
                                showUpdateInfo();
                            }
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                if (finished) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkStateView.setText(R.string.comm_update_checking);
                    }
                });
            }

            @Override
            public void onStop() {
                if (finished) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stopped check is reported as a network error and gets the same
                        // saved-version fallback as an invalid result.
                        checkStateView.setText(R.string.comm_network_error);
                        restoreCachedUpdate();
                    }
                });
            }
        });

        UpdateChecker.checkForUpdate(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_update:
                // The screen closes only when performUpdate returns true; otherwise it stays open.
                if (UpdateChecker.performUpdate(pendingUpdate, true)) {
                    super.onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingUpdate = null;
    }

    /**
     * The saved version is stored in pendingUpdate even when it is not newer, but the details and
     * button appear only when its versionCode exceeds the installed one. For example, a saved 120
     * against an installed 118 shows them, while a saved 118 or none leaves the state text the
     * caller set.
     */
    private void restoreCachedUpdate() {
        pendingUpdate = UpdateChecker.getInstance().getSavedNewVersion();
        if (pendingUpdate != null && pendingUpdate.versionCode > PackageUtils.getVersionCode()) {
            showUpdateInfo();
        }
    }

    /**
     * Fills the state line with the new version name through a format string, shows the
     * description text, and reveals the details layout and the update button; no code in this
     * class hides them again.
     */
    private void showUpdateInfo() {
        checkStateView.setText(String.format(getString(R.string.comm_update_new_version_info),
                pendingUpdate.versionName));
        updateInfoView.setText(pendingUpdate.updateDesc);
        updateInfoLayout.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);
    }
}
