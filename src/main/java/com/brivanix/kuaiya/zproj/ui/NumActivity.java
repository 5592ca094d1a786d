/*
 * Shows a PIN lock screen over the system keyguard, with a clock and a weekday/date line that
 * update each minute, and sends the user to the home screen once the typed PIN matches the PIN
 * kept in AppSettings. onCreate sets the window flags, registers a broadcast receiver whose minute
 * ticks refresh the clock, inflates the layout, and wires the PinLockView to its dots and
 * listener. Each onStart reapplies the digit color, clock color and background from AppSettings,
 * so choices made on the settings screens show up when this screen becomes visible again. Back and
 * menu keys are swallowed while it is shown.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brivanix.kuaiya.zproj.listener.PinLockListener;
import com.brivanix.kuaiya.zproj.util.TimeFormatter;
import com.brivanix.kuaiya.zproj.util.ViewUtils;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.IndicatorDots;
import com.brivanix.kuaiya.zproj.view.PinLockView;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NumActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Non-null only while registered; registerTimeReceiver and onDestroy use it as the flag that
     * prevents registering twice or unregistering twice.
     */
    protected TimeReceiver timeReceiver;
    RelativeLayout layout;
    AppSettings settings = AppSettings.getInstance();
    /**
     * Request code passed with the storage permission request in onStart and checked again in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode = 2;
    private PinLockView pinLockView;
    private IndicatorDots indicatorDots;
    private TextView timeView;
    private TextView dateView;
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * Despite its name this pattern yields the full weekday name, e.g. "Monday" in an English
     * locale; the clock text itself comes from TimeFormatter.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
    int lockState = 2;
    /**
     * Receives callbacks from the PinLockView it is attached to in initViews.
     */
    private PinLockListener pinListener = new PinLockListener() {

        @Override
        @SuppressLint("WrongConstant")
        public void onPinEntered(String pin) {
            // The view is reset before the check, so the entered digits are cleared whether the
            // PIN is right or wrong.
            pinLockView.reset();
            // The stored PIN is the receiver of equals, so settings.getNumPassword() must not be null.
            if (settings.getNumPassword().equals(pin)) {
                // Starting a MAIN intent in the HOME category brings up the launcher, which is how
                // a correct PIN leaves the lock screen.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
            } else {
                // On a wrong PIN only a toast is shown, and the user can type again.
                ToastUtils.showToast("密码错误");
            }
        }

        @Override
        public void onPinChanged(int pinLength, String intermediatePin) {
            Log.d("PinLockView", "Pin changed, new length " + pinLength);
        }

        @Override
        public void onPinEmpty() {
            Log.d("PinLockView", "Pin empty");
        }

    };


    /**
     * On API 19 and up (anything above JELLY_BEAN_MR2) the status bar is made translucent so the
     * background fills behind it; the other two flags let this window show over the keyguard and
     * dismiss it.
     */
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
        // Example: Monday, 5 January in an English locale gives "Monday    Jan 5", with the two
        // parts joined by four spaces.
        dateView.setText(timeFormat.format(calendar.getTime()) + "    " + dateFormat.format(calendar.getTime()));
    }


    /**
     * Must run after setContentView, because every lookup here reads the inflated activity_num
     * layout.
     */
    protected void initViews() {
        layout = (RelativeLayout) findViewById(R.id.num_layout);
        timeView = (TextView) ViewUtils.findView(this, R.id.txtv_LockTime);
        dateView = (TextView) ViewUtils.findView(this, R.id.txtv_LockDate);

        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinListener);

        pinLockView.setPinLength(4);
        indicatorDots.setIndicatorType(2);

        updateClock();
    }

    /**
     * Only ACTION_TIME_TICK, which the system sends once a minute, updates the clock; the power
     * and screen broadcasts registered alongside it arrive here and are ignored.
     */
    protected void onTimeTick(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateClock();
            }
        }
    }

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered in code, not to manifest
     * receivers, so registration has to happen at runtime; the null check keeps the activity from
     * registering a second receiver.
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the null check and the
        // reset to null keep this call paired with registerTimeReceiver.
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // applyWindowFlags adds these same two flags again; addFlags ORs bits in, so repeating
        // them changes nothing.
        int flags =
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().addFlags(flags);

        applyWindowFlags(getWindow());

        // The receiver runs on the main thread, so no tick can reach updateClock before onCreate
        // returns and initViews has found the text views, even though registration comes first.
        registerTimeReceiver();

        setContentView(R.layout.activity_num);

        initViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // event.getKeyCode() carries the same code as keyCode; returning true for back and menu
        // consumes those keys, so they cannot be used to leave the lock screen.
        int action = event.getKeyCode();
        switch (action) {
            case KeyEvent.KEYCODE_BACK://返回
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //用于外部相册的权限接收
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "授权拒绝", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void onStart() {
        super.onStart();
        //更改文本颜色，--如果settings里面没有颜色相关的value值
        if (settings.getNumColor() == null) {
            pinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            Log.e("1", "修改" + settings.getNumColor());
            pinLockView.setTextColor(Color.parseColor(settings.getNumColor()));
        }

        //更改时间的字体，日期，星期的颜色--如果settings里面没有颜色相关的value值
        if (settings.getTimeColor() == null) {
            timeView.setTextColor(ContextCompat.getColor(this, R.color.white));
            dateView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            Log.e("1", "修改" + settings.getTimeColor());
            timeView.setTextColor(Color.parseColor(settings.getTimeColor()));
            dateView.setTextColor(Color.parseColor(settings.getTimeColor()));
        }


        //更改背景选项（外部传入，内部传入），--如果settings里面没有背景相关的value值--锁屏背景为空
        if (settings.getNumPic() == null) {
            Log.e("1", "空？");
            layout.setBackgroundResource(R.drawable.image4);
        } else {
            switch(settings.getNumPic()){
                case "image1":
                    layout.setBackgroundResource(R.drawable.image1);
                    break;
                case "image2":
                    layout.setBackgroundResource(R.drawable.image2);
                    break;
                case "image3":
                    layout.setBackgroundResource(R.drawable.image3);
                    break;
                case "image4":
                    layout.setBackgroundResource(R.drawable.image4);
                    break;
                case "image5":
                    layout.setBackgroundResource(R.drawable.image5);
                    break;
                default:
                    //外部内存设置
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    } else {
                        Log.e("1", "传过来" + settings.getNumPic());
                        // BitmapFactory.decodeFile returns null when the path cannot be decoded.
                        Bitmap bitmap = BitmapFactory.decodeFile(settings.getNumPic());
                        layout.setBackground(new BitmapDrawable(getResources(), bitmap));

                    }
                    break;
            }
        }
    }

    /**
     * Forwards each broadcast that has a non-empty action to onTimeTick, which decides whether it
     * is a minute tick.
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
