/*
 * Lets the user pick a gesture pattern by drawing it twice, and saves it as the unlock method once
 * both attempts match. The layout reports three outcomes to the listener: a pattern that is too
 * short, a first pattern that was accepted, and the result of the confirming attempt. Each outcome
 * except a successful confirm clears the drawing after a short delay so the user can draw again. A
 * successful confirm stores the pattern in AppSettings, turns on the gesture flag, turns off the
 * number and both slip flags, and opens AnswerActivity. While this screen is open, the shared
 * finColorCheck flag stays true so that JDLockView draws idle dots in black.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.AnswerActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import java.util.List;

/**
 * 手势密码设置界面
 */
public class GestureSettingActivity extends BaseActivity {
    private TitleView titleView;
    private GestureLockLayout lockView;

    private TextView hintView;
    private GestureLockDisplayView displayView;
    private Vibrator vibrator;

    /**
     * Created with no looper while the activity is being built, so it posts to the main thread;
     * every delayed reset goes through it and is cancelled in onDestroy.
     */
    private Handler handler = new Handler();
    AppSettings settings = AppSettings.getInstance();

    private boolean vibrateEnabled = true;
    /**
     * Length of the vibration, in milliseconds, when the confirming pattern does not match.
     */
    private int vibrateDuration = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initGestureListener();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_back);
        titleView.setRightTextBold();
        //设置标题栏监听
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }
        });
        if (vibrateEnabled) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        lockView = (GestureLockLayout) findViewById(R.id.l_gesture_view);
        displayView = (GestureLockDisplayView) findViewById(R.id.l_display_view);
        hintView = (TextView) findViewById(R.id.tv_setting_hint);
        // The display view shows the first pattern while the user confirms it; a transparent
        // unselected colour means only the chosen dots appear.
        displayView.setDotCount(3);
        displayView.setDotSelectedColor(Color.parseColor("#01A0E5"));
        displayView.setDotUnSelectedColor(Color.TRANSPARENT);
        lockView.setDotCount(3);
        lockView.setMinCount(4);
        // JDLockView reads this flag to draw unselected dots in black instead of white, and
        // onDestroy turns it off again.
        settings.setFinColorCheck(true);

        // The layout calls this factory for each dot, so every cell is drawn by a JDLockView.
        lockView.setLockView(new LockViewFactory() {
            @Override
            public LockView create() {
                return new JDLockView(GestureSettingActivity.this);
            }
        });
        lockView.setMode(0);
    }

    private void initGestureListener() {
        lockView.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onResetCount(int currentCount, int minCount) {
                hintView.setText(R.string.setting_min_num);
                resetGestureDelayed();
            }

            @Override
            public void onFirstComplete(List<Integer> answer) {
                hintView.setText(R.string.confirm_gesture);
                displayView.setAnswer(answer);
                resetGestureDelayed();
            }

            @Override
            public void onConfirmResult(boolean result, List<Integer> answer) {
                if (result) {
                    // Saved in List.toString form, for example [0, 1, 4, 7] becomes "[0, 1, 4,
                    // 7]", so any code that reads it back must parse that format.
                    settings.setFingerNum(answer.toString());
                    settings.setFinChecked(true);
                    settings.setNumChecked(false);
                    settings.setSlip1(false);
                    settings.setSlip2(false);
                    Intent intent = new Intent();
                    intent.setClass(GestureSettingActivity.this, AnswerActivity.class);
                    startActivity(intent);
                } else {
                    // The patterns did not match: vibrate, then clear so the user can redraw the
                    // confirmation.
                    vibrator.vibrate(vibrateDuration);
                    resetGestureDelayed();
                }
            }
        });
    }

    /**
     * The 200 ms delay keeps the finished pattern on screen briefly before resetGesture clears it.
     */
    private void resetGestureDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lockView.resetGesture();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending resets so none of them runs against lockView after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            settings.setFinColorCheck(false);
        }
    }
}
