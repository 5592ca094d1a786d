/*
 * Presents the settings list and routes each item tap to its screen or action. initView binds the
 * title bar and every ItemView to the activity's own onClick, which switches on the view id. Two
 * items act on the device lock: one checks whether a secure system lock exists and, if so, opens
 * the platform lock settings; the other clears the app's lock flags in AppSettings and stops
 * BootService. A background check for a newer version drives the badge on the about item and runs
 * again when a result with request code 8 arrives. A language listener reloads titles so visible
 * text follows a language change.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.UrlOpener;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.update.UpdateChecker;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.fingerPrint.helper.FingerprintLauncher;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.service.BootService;
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.AboutUsActivity;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.FeedbackActivity;
import com.brivanix.kuaiya.zproj.settingAbout.language.LanguageChangeNotifier;
import com.brivanix.kuaiya.zproj.settingAbout.language.MultiLanguageActivity;
import com.brivanix.kuaiya.zproj.settingAbout.shareAbout.ShareActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TitleView titleView;
    private ItemView shareItem;
    private ItemView feedbackItem;
    private ItemView languageItem;
    private ItemView aboutItem;
    private ItemView privacyItem;
    private ItemView stopSystemLockItem;
    private ItemView stopScreenlockzItem;

    private ItemView answerItem;

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_back);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                // The back button behaves like the hardware back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The title bar is wired here, before the list items are bound.
        initTitleBar();


        shareItem = (ItemView) findViewById(R.id.itemview_share);
        // Each item's listener is the activity itself, so every tap arrives in onClick below and
        // is told apart by view id.
        shareItem.setOnClickListener(this);
        privacyItem = (ItemView) findViewById(R.id.itemview_privacy);
        privacyItem.setOnClickListener(this);
        feedbackItem = (ItemView) findViewById(R.id.itemview_feedback);
        feedbackItem.setOnClickListener(this);
        languageItem = (ItemView) findViewById(R.id.itemview_multi_language);
        languageItem.setOnClickListener(this);
        answerItem = (ItemView) findViewById(R.id.itemview_answer);
        answerItem.setOnClickListener(this);
        aboutItem = (ItemView) findViewById(R.id.itemview_about);
        aboutItem.setOnClickListener(this);
        stopSystemLockItem=(ItemView)findViewById(R.id.itemview_stop_system_lock);
        stopSystemLockItem.setOnClickListener(this);
        stopScreenlockzItem=(ItemView)findViewById(R.id.itemview_stop_screenlockz);
        stopScreenlockzItem.setOnClickListener(this);

        // First badge check, made as soon as the views exist.
        updateBadge();
    }

    @Override
    protected void applyFinishAnimation() {
        super.applyFinishAnimation();
        // When the language changes, layout direction is reapplied only for a user-triggered
        // change and only where the device supports it, while the titles below are reloaded from
        // resources in every case so they show the new language.
        getEventListenerProxy().register(LanguageChangeNotifier.getInstance(), new LanguageChangeNotifier.LanguageChangeListener() {
            @Override
            public void onLanguageChanged(boolean isUserAction) {
                if (isUserAction) {
                    if (DeviceInfo.supportsLayoutDirection()) {
                        getWindow().getDecorView().setLayoutDirection(LayoutDirectionUtil.HELPER.getLayoutDirection());
                    }
                }
                titleView.setTitle(R.string.comm_more);
                titleView.setLeftButtonText(R.string.comm_back);
                shareItem.setTitle(R.string.comm_recommend_to_friend);
                feedbackItem.setTitle(R.string.comm_feedback);
                languageItem.setTitle(R.string.comm_multi_language);
                aboutItem.setTitle(R.string.comm_about);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 refreshes the badge; other results, including request code 0 from
        // the lock settings screens, cause no action here.
        if (requestCode == 8) {
            updateBadge();
        }
    }

    private void updateBadge() {
        // The observable emits one hasNewVersion result on the shared background executor and
        // delivers it on the main thread, where the about item's badge can be shown or hidden.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(UpdateChecker.getInstance().hasNewVersion());
            }
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                aboutItem.showBadge(aBoolean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.itemview_share:
                openShare();
                break;
            case R.id.itemview_feedback:
                openFeedback();
                break;
            case R.id.itemview_multi_language:
                openLanguage();
                break;
            case R.id.itemview_about:
                openAbout();
                break;
            case R.id.itemview_privacy:
                openPrivacy();
                break;
            case R.id.itemview_answer:
                FingerprintLauncher.start(this, null);
                break;
            case R.id.itemview_stop_system_lock:
                // With a secure lock in place the user is sent to the system screen to change it;
                // with none, only the success toast is shown.
                if(isLockSecure())
                    openLockSettings();
                else
                    ToastUtils.showToast(R.string.setting_close_system_succeed);

                break;
            case R.id.itemview_stop_screenlockz:
                // Marks the close option checked and turns off the num, fin and both slip options
                // in AppSettings before stopping BootService.
                settings.setCloseChecked(true);
                settings.setNumChecked(false);
                settings.setFinChecked(false);
                settings.setSlip1(false);
                settings.setSlip2(false);

                stopService(new Intent(getApplicationContext(), BootService.class));
                ToastUtils.showToast(R.string.setting_close_screenlockz);
                break;
        }
    }

    private void openPrivacy() {
        // The URL comes from a string resource, and the analytics event is recorded right after
        // opening it.
        UrlOpener.openUrl(getString(R.string.statement_privacy_url_screenlockz));
        AnalyticsUtils.trackEvent("aboutus_privacy_statement");
    }

    private void openShare() {
        ShareActivity.start(this);
    }

    private void openFeedback() {
        FeedbackActivity.start(this);
    }

    private void openLanguage() {
        Intent intent = new Intent(this, MultiLanguageActivity.class);
        Intent languageIntent = intent;
        // Started with request code 11, which onActivityResult here does not act on.
        startActivityWithAnim(languageIntent, 11);
    }

    private void openAbout() {
        AboutUsActivity.start(this);
    }
    /**
     * Shared AppSettings instance read and written by onClick.
     */
    AppSettings settings=AppSettings.getInstance();
    Intent intent = new Intent();
    private  void openLockSettings(){

        // From Android O onward the general Settings screen opens with this package named in
        // EXTRA_APP_PACKAGE, and the method returns before the keyguard step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
            return;
        }
        KeyguardManager.KeyguardLock kl;
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Below O the KeyguardLock API disables the keyguard before any settings screen opens; the
        // empty string is only the lock's tag.
        kl = km.newKeyguardLock("");
        kl.disableKeyguard();
        String brand = android.os.Build.BRAND;
        // Brand matching lowercases the brand first; three brand substrings lead to the general
        // Settings screen, one to an explicit ChooseLockGeneric component under the lockscreen
        // package path, and every other brand to ChooseLockGeneric at the settings package root.
        if (brand.toLowerCase().contains("xiaomi")
                | brand.toLowerCase().contains("oppo")
                | brand.toLowerCase().contains("vivo")) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (brand.toLowerCase().contains("lge")) {
            Intent intent = new Intent("/");
            ComponentName cn = new ComponentName("com.android.settings",
                    "com.android.settings.lockscreen.ChooseLockGeneric");
            intent.setComponent(cn);
            // Both explicit components are started for result with request code 0.
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent("/");
            ComponentName cn = new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric");
            intent.setComponent(cn);
            startActivityForResult(intent, 0);
        }
    }

    private boolean isLockSecure() {
        // From Jelly Bean, KeyguardManager.isKeyguardSecure answers directly; older releases fall
        // back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            return km.isKeyguardSecure();
        }
        return isLockScreenByReflection();
    }

    private boolean isLockScreenByReflection() {
        // Starts false, so any failure in the reflection below, whether a missing class,
        // constructor or method or a failed invoke, reports no lock.
        boolean isHaveLock = false;
        try {
            Context context = getApplicationContext();
            Class<?> lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");
            // Builds LockPatternUtils with the application context and then calls its isSecure
            // method on that instance.
            Object lockPatternUtils = lockPatternUtilsCls.getConstructor(Context.class).newInstance(context);

            Method method = lockPatternUtilsCls.getMethod("isSecure");
            isHaveLock = (Boolean) method.invoke(lockPatternUtils);
        } catch (Exception e) {
        }
        return isHaveLock;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
