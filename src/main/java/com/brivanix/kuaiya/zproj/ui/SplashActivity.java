/*
 * Shows a splash screen with the app label and version, then after a fixed delay opens
 * HomeActivity and finishes itself. onResume schedules one delayed message, guarded by the started
 * flag. A weakly referencing handler performs the navigation, so a pending message does not hold
 * the activity. Back presses are ignored while it is shown.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.screenlockz.R;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private final int splashDelayMs = 1500; // 停留展示一段时间
    private boolean started; // 防止重复启动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate runs.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // When ActivityTracker already reports a current activity, the image margin adjustment
        // below is skipped.
        if (ActivityTracker.getCurrentActivity() != null)
            return;
        try {
            ImageView imageview = (ImageView) findViewById(R.id.imageview);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview
                    .getLayoutParams();
            // Top margin is the dimension minus the status bar height, e.g. 200 px minus 63 px
            // gives 137 px.
            layoutParams.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.splash_window_img_margin_top)
                    - ScreenInfo.getInstance().getStatusBarHeight();
            imageview.setLayoutParams(layoutParams);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.white;
    }

    @Override
    public void onBackPressed() {
        // no finish
    }

    @Override
    public void initView() {
        try {
            TextView versionText = (TextView) findViewById(R.id.textview_version_name);
            // Joins label, " v" and version name, e.g. label "Lock" and version "2.1" give "Lock
            // v2.1".
            versionText.setText(PackageUtils.getCurrentAppLabel()
                    .concat(" v").concat(PackageUtils.getVersionName()));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from another window, post no second message.
        if (started)
            return;
        started = true;
        scheduleMainNavigation();
    }

    private void scheduleMainNavigation() {
        SplashHandler handler = new SplashHandler(this);
        handler.sendEmptyMessageDelayed(1, splashDelayMs);
    }

    private static class SplashHandler extends WeakHandler<SplashActivity> {

        SplashHandler(SplashActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity target = getOwner();
            // getOwner yields null once the activity is gone, and finished stops navigation from
            // an activity already closing; only message 1 triggers the move.
            if (target != null && !target.finished) {
                if (msg.what == 1) {

                    Intent intent = new Intent(target,HomeActivity.class);
                    target.startActivityWithAnim(intent, 12);
                    target.finish();
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
