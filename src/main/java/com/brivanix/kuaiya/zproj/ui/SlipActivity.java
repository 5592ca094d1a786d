/*
 * Shows a slide-to-unlock screen over the system keyguard, with the same minute-updated clock and
 * weekday/date line as the PIN screen. onCreate sets the window flags, registers a time receiver
 * and a HomeReceiver for ACTION_CLOSE_SYSTEM_DIALOGS, then inflates the layout; onDestroy
 * unregisters both. When the SlipView reports an unlock, the activity finishes and the launcher is
 * brought up. Pause and resume are forwarded to the SlipView, and the back key is swallowed.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.brivanix.kuaiya.zproj.util.ViewUtils;
import com.brivanix.kuaiya.zproj.util.TimeFormatter;
import com.brivanix.kuaiya.zproj.receiver.HomeReceiver;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.view.SlipView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SlipActivity extends AppCompatActivity {

    protected TimeReceiver timeReceiver;
    private SlipView unlockView;
    private TextView timeView;
    private TextView dateView;
    private Calendar calendar = GregorianCalendar.getInstance();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
    /**
     * Registered in onCreate and unregistered in onDestroy on every run, so the two calls stay
     * paired without a null check.
     */
    HomeReceiver homeReceiver = new HomeReceiver();
    IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    private void initViews() {
        // applyWindowFlags already added these flags before the layout was set; addFlags ORs them
        // in, so repeating them has no further effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        timeView = (TextView) ViewUtils.findView(this, R.id.txtv_LockTime);
        dateView = (TextView) ViewUtils.findView(this, R.id.txtv_LockDate);
        unlockView = (SlipView) ViewUtils.findView(this, R.id.tulv_UnlockView);

        unlockView.setOnTouchToUnlockListener(new SlipView.OnTouchToUnlockListener() {
            @Override
            public void onUnlock() {
                // finish() only schedules the close, so the home intent started next still
                // launches from this activity.
                finish();
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
            }
        });

        updateClock();
    }

    private void applyWindowFlags(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        window.setAttributes(params);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    }

    private void updateClock() {
        timeView.setText(TimeFormatter.formatTime(this, System.currentTimeMillis()));
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: Monday, 5 January in an English locale gives "Monday    Jan 5"; timeFormat
        // yields the weekday name, not a time.
        dateView.setText(timeFormat.format(calendar.getTime()) + "    " + dateFormat.format(calendar.getTime()));
    }

    protected void onTimeTick(String action) {
        if (!TextUtils.isEmpty(action)) {
            // Only the once-a-minute tick redraws the clock; power and screen broadcasts from the
            // same filter are ignored.
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateClock();
            }
        }
    }

    /**
     * Registered in code because ACTION_TIME_TICK is not delivered to manifest receivers; a
     * non-null timeReceiver means it is already registered.
     */
    public void registerTimeReceiver() {
        if (timeReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        timeReceiver = new TimeReceiver();
        registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags(getWindow());
        // Receivers run on the main thread, so a tick cannot reach updateClock until onCreate has
        // returned and initViews has found the text views.
        registerTimeReceiver();
        registerReceiver(homeReceiver, closeDialogFilter);
        setContentView(R.layout.activity_slip);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeReceiver);
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getKeyCode();
        // Only back is consumed here; menu and all other keys go to the default handling.
        switch (action) {
            case KeyEvent.KEYCODE_BACK://返回
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the SlipView's pause and resume calls in step with the activity's lifecycle.
        unlockView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        unlockView.resume();
    }

    /**
     * Forwards each broadcast that has a non-empty action to onTimeTick.
     */
    private class TimeReceiver extends BroadcastReceiver {
        public TimeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                onTimeTick(action);
            }
        }
    }
}
