/*
 * Lock screen activity shown over the keyguard. It displays the clock and date, paints a
 * background chosen in the settings screens, and lets the user leave by drawing the saved gesture.
 * onCreate sets window flags, registers a broadcast receiver and wires the Lock9View. onStart
 * reapplies the text color and background from AppSettings each time the screen becomes visible,
 * so changes made in the color and picture screens show on return. The receiver refreshes the
 * clock on each minute tick and is unregistered in onDestroy. Back and menu keys are swallowed.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.util.TimeFormatter;
import com.brivanix.kuaiya.zproj.util.ViewUtils;
import com.brivanix.kuaiya.zproj.view.Lock9View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

public class FingerActivity extends AppCompatActivity {
    Lock9View lockView;
    /**
     * Request code shared by the storage permission request in onStart and the check in
     * onRequestPermissionsResult; the two must match.
     */
    int permissionRequestCode = 2;
    private TextView timeText;
    private TextView dateText;
    private LinearLayout lockLayout;
    private Calendar calendar = GregorianCalendar.getInstance();
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
    AppSettings settings = AppSettings.getInstance();
    private void applyWindowFlags(final Window window) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        // The translucent status flag exists from API 19, hence the check for versions above
        // JELLY_BEAN_MR2, which is API 18.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // FLAG_SHOW_WHEN_LOCKED lets the activity appear above the keyguard, and
        // FLAG_DISMISS_KEYGUARD removes a non-secure keyguard when the activity shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void updateTime() {
        timeText.setText(TimeFormatter.formatTime(this, System.currentTimeMillis()));
        // calendar is set to the current clock on each tick, so the date text follows the time text.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The date line is the full weekday name, four spaces, then the short month and day
        // number, all in the device locale.
        dateText.setText(weekFormat.format(calendar.getTime()) + "    " + dateFormat.format(calendar.getTime()));
    }

    /**
     * Only ACTION_TIME_TICK, sent once a minute, updates the clock. The power and screen actions
     * the receiver also listens for reach this method but are ignored.
     */
    protected void onTimeAction(String action) {
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_TIME_TICK)) {
            updateTime();
        }
    }

    private class TimeTickReceiver extends BroadcastReceiver {

        public TimeTickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                onTimeAction(action);
            }
        }
    }

    protected FingerActivity.TimeTickReceiver timeReceiver;
    public void registerTimeReceiver() {
        // This guard keeps at most one registration per activity instance, and onDestroy clears
        // timeReceiver so registration and unregistration stay paired.
        if (timeReceiver != null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        timeReceiver = new FingerActivity.TimeTickReceiver();
        registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeReceiver != null) {
            // Nulling the field after unregistering prevents a second unregister, which would
            // throw IllegalArgumentException.
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        applyWindowFlags(getWindow());
        registerTimeReceiver();
        setContentView(R.layout.activity_finger);
        lockLayout = (LinearLayout) findViewById(R.id.lin);
        timeText = (TextView) ViewUtils.findView(this, R.id.txtv_LockTime);
        dateText = (TextView) ViewUtils.findView(this, R.id.txtv_LockDate);
        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        lockView.setGestureCallback(new Lock9View.GestureListener() {

            @Override
            public void onNodesChanged(int[] index) {
            }

            @Override
            public void onGestureFinished(int[] index) {
                StringBuilder sb = new StringBuilder();
                // The gesture is the node numbers joined with no separator. For example, nodes {1,
                // 5, 9} become "159", the same encoding FingerSettingActivity saves.
                for (int area : index) {
                    sb.append(area);
                }
                String inputIndex = sb.toString();

                AppSettings settings = AppSettings.getInstance();
                String lockIndex = settings.getPassword();
                // A match sends a HOME intent, which moves the user to the launcher without
                // finishing this activity. A mismatch only shows a retry toast and keeps the lock.
                if (lockIndex.equals(inputIndex)) {
                    Intent home = new Intent(Intent.ACTION_MAIN, null);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                } else {
                    ToastUtils.showToast("请重试");
                }
            }
        });
        // This fills the clock at once, since the first TIME_TICK may be up to a minute away.
        updateTime();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //按下的如果是BACK或者MENU不处理
        // Returning true consumes the event, so back never reaches the default handling that would
        // finish the activity, and menu is dropped the same way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested. An empty
        // result, which the platform gives when the request is interrupted, counts as denied.
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "授权拒绝", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null means no color has been picked yet, so both texts stay white. Otherwise the stored
        // string, such as "#FF3366", is parsed, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        if (settings.getTimeColor() == null) {
            dateText.setTextColor(ContextCompat.getColor(this, R.color.white));
            timeText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            Log.e("1","修改"+settings.getTimeColor());
            dateText.setTextColor(Color.parseColor(settings.getTimeColor()));
            timeText.setTextColor(Color.parseColor(settings.getTimeColor()));
        }
        if (settings.getNumPic() != null) {
            String key = settings.getNumPic();
            // The five built-in keys map to drawables. Any other non-null value is taken as an
            // image file path stored by the gallery pick.
            switch (key) {
                case "image1":
                    lockLayout.setBackgroundResource(R.drawable.image1);
                    break;
                case "image2":
                    lockLayout.setBackgroundResource(R.drawable.image2);
                    break;
                case "image3":
                    lockLayout.setBackgroundResource(R.drawable.image3);
                    break;
                case "image4":
                    lockLayout.setBackgroundResource(R.drawable.image4);
                    break;
                case "image5":
                    lockLayout.setBackgroundResource(R.drawable.image5);
                    break;
                default:
                    // Reading the file needs storage permission. Without it, the request is sent
                    // and the background is left as it was for this start.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FingerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    } else {
                        Log.e("1","传过来"+settings.getNumPic());
                        // decodeFile returns null when the path cannot be decoded, and the
                        // drawable built from it then draws nothing.
                        Bitmap myBitmap = BitmapFactory.decodeFile(settings.getNumPic());
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), myBitmap);
                        lockLayout.setBackground(drawable);
                    }
            }
        } else {
            // When no background has been saved at all, image4 is the default.
            lockLayout.setBackgroundResource(R.drawable.image4);
        }
    }
}
