/*
 * Base activity that runs a fixed setup sequence in onCreate and pairs enter and exit animations
 * between activities. onCreate sets the layout from getLayoutId, colours the status bar, reads the
 * enter animation type from the launching intent, then calls initParams, initView and initData,
 * which subclasses override. startActivityWithAnim and startActivityForResultWithAnim write the
 * animation type into the intent under the extra key that the started activity reads, and finish
 * later maps that type to a matching exit animation. It also owns one progress dialog that can be
 * shown from any thread and dismissed after a short delay.
 */
package com.brivanix.kuaiya.ws.component.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.brivanix.kuaiya.ws.base.activity.ActivityUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.handler.MainThreadHandler;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.activity.permission.BasePermissionActivity;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.progress.DmProgressDialog;
import com.brivanix.kuaiya.ws.component.util.ObjectSink;
import com.githang.statusbar.StatusBarCompat;

/**
 * 抽象出各个UI基类的公共属性,必须继承Activity,方便统一化处理
 */
public abstract class BaseUiActivity extends BasePermissionActivity implements View.OnClickListener {
    /**
     * 每个Activity入场动画类型
     */
    public int enterAnimType;
    /**
     * 默认的状态栏颜色
     */
    public static int defaultStatusBarColorResId = AppResources.Colors.black_50;

    /**
     * Passed to StatusBarCompat as the tint flag. Like the colour above, it is static, so changing
     * it affects every activity that does not override isStatusBarTinted.
     */
    public static boolean defaultStatusBarTint = true;

    static {
        // 启用资源中的矢量图支持
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception or error from these steps is printed and swallowed, so a failure in one
        // step skips every later step and leaves the activity open and only partly set up.
        try {
            // set contentview
            if (getLayoutId() > 0) {
                // A layout id of 0 or less skips setContentView entirely.
                setContentView(getLayoutId());
            }

            // getStatusBarColorResId returns a resource id, which is resolved to a colour value
            // here before it reaches StatusBarCompat.
            if (DeviceInfo.supportsStatusBarColor()) {
                int statusBarColor = ResourceUtils.getColor(getStatusBarColorResId());
                StatusBarCompat.setStatusBarColor(this, statusBarColor, isStatusBarTinted());
            }

            //get the animation type
            getEnterAnimType();
            // get params
            initParams();

            // init view
            initView();

            // loadHookAction
            initData();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    protected int getStatusBarColorResId() {
        return defaultStatusBarColorResId;
    }

    protected boolean isStatusBarTinted() {
        return defaultStatusBarTint;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is handed to ObjectSink.consume and the field is cleared, so the destroyed
        // activity no longer refers to it.
        ObjectSink.consume(progressDialog);
        progressDialog = null;
    }

    protected void onStartHook() {

    }

    protected void onStopHook() {

    }

    protected void onResumeHook() {

    }

    protected void onPauseHook() {

    }

    protected void onRestartHook() {

    }


    @Override
    public void finish() {
        super.finish();
        // Exit animations are skipped on low-RAM devices, as enter animations are in
        // startActivityWithAnim.
        if (!SystemServices.isLowRamDevice(this)) {
            applyFinishAnimation();
        }
    }

    /**
     * 获得入场动画类型
     */
    private void getEnterAnimType() {
        // With no extra the type becomes -1, and with no intent the field keeps its default 0.
        // Neither value matches a case in applyFinishAnimation.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.enterAnimType = intent.getIntExtra("intent_data_enter_anim_type", -1);
        }
    }

    /**
     * 未指定出场动画时,按入场动画类型选择对应的出场动画
     */
    private void applyFinishAnimation() {
        // A subclass value other than -1 is used as is. Otherwise the enter type picks the exit:
        // an activity started with type 11 finishes with 21, and any type outside 10 to 12 leaves
        // -1, which is passed on unchanged.
        int exitAnimType = getFinishAnimationType();
        if (exitAnimType == -1) {
            switch (enterAnimType) {
                case 10:
                    exitAnimType = 20;
                    break;
                case 11:
                    exitAnimType = 21;
                    break;
                case 12:
                    exitAnimType = 22;
                    break;
                default:
                    break;
            }
        }
        ActivityUtils.overrideExitTransition(this, exitAnimType);
    }

    private DmProgressDialog progressDialog;

    public void showProgressDialog(final int cancelTextId, final boolean cancelable) {
        // Posted to the UI thread so background threads can call this. A dialog that is already
        // showing is dismissed first, so only the newest dialog stays visible and referenced.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DmProgressDialog.Builder builder = new DmProgressDialog.Builder(BaseUiActivity.this);
                builder.setCancelText(cancelTextId);
                builder.setCancelable(cancelable);
                progressDialog = builder.buildAndShow();
            }
        });
    }

    public void dismissProgressDialogDelayed() {
        // finished is checked here and again inside the runnable, because the activity can end
        // during the 500 ms wait.
        if (finished) return;
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (finished) return;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }, 500L);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * 初始化标题
     */
    protected void initTitleBar() {
    }

    /**
     * get params
     */
    protected void initParams() {
    }

    /**
     * initView
     */
    protected void initView() {
    }

    /**
     * 加载数据
     */
    protected void initData() {
    }

    /**
     * 返回对应布局id
     *
     * @return 对应布局id
     */
    protected abstract int getLayoutId();

    /**
     * 由子类来实现,返回-1时按入场动画类型选择出场动画
     *
     * @return 出场动画类型
     */
    protected int getFinishAnimationType() {

        return -1;
    }

    /**
     * 带进场动画启动Activity
     */
    public void startActivityWithAnim(Intent intent, int animType) {
        try {
            // Stored under the key that getEnterAnimType reads, so a started BaseUiActivity later
            // picks the matching exit animation.
            intent.putExtra("intent_data_enter_anim_type", animType);
            super.startActivity(intent);
            if (!SystemServices.isLowRamDevice(this)) {
                ActivityUtils.overrideEnterTransition(this, animType);
            }
        } catch (Exception | Error e) {
            // Launch failures, such as no activity matching the intent, are printed and swallowed,
            // so the caller gets no signal.
            e.printStackTrace();
        }

    }

    /**
     * 带进场动画以 startActivityForResult 方式启动Activity
     **/
    public void startActivityForResultWithAnim(Intent intent, int requestCode, int animType) {
        try {
            intent.putExtra("intent_data_enter_anim_type", animType);
            super.startActivityForResult(intent, requestCode);
            if (!SystemServices.isLowRamDevice(this)) {
                ActivityUtils.overrideEnterTransition(this, animType);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
