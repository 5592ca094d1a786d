/*
 * Runs as a foreground service that listens for screen-off and user-present broadcasts and draws
 * its own lock screen as a full-screen overlay window. On screen-off, if any of the isFinChecked,
 * isSlip1, isNumChecked or isSlip2 settings is on, it builds the overlay with wallpaper, date
 * text, animation views and the chosen unlock widgets; if the overlay is already up, it only
 * reloads the wallpaper. A matching gesture, the right PIN, a slide, a correct security answer or
 * a fingerprint read removes the overlay, and each of these paths clears locked. Repeated wrong
 * entries lead to a 21-second countdown or to the question dialog. onDestroy starts the service
 * again while any of those four settings is on.
 */
package com.brivanix.kuaiya.zproj.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.zproj.SlipAbout.SliderLayout;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.burstAbout.BurstParticleSystem;
import com.brivanix.kuaiya.zproj.burstAbout.BurstTextureFactory;
import com.brivanix.kuaiya.zproj.burstAbout.TouchPullDownView;
import com.brivanix.kuaiya.zproj.listener.PinLockListener;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureLockLayout;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.sparkAbout.SparkView;
import com.brivanix.kuaiya.zproj.ui.DiyActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.brivanix.kuaiya.zproj.view.IndicatorDots;
import com.brivanix.kuaiya.zproj.view.PinLockView;
import com.brivanix.kuaiya.zproj.view.SlipView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.shchurov.particleview.ParticleView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class BootService extends Service {
    /**
     * Assigned in showLockScreen and used by pinListener and FingerprintCallback to remove
     * lockView; it stays null until the first lock.
     */
    private WindowManager windowManager;
    /**
     * 判断是不是锁定
     */
    private boolean locked;

    /**
     * 声明一个锁定view
     */
    private View lockView;

    /**
     * 粒子view布局
     */
    private ParticleView particleView;

    /**
     * 火花view
     */
    private SparkView sparkView;

    /**
     * 下拉view
     */
    private TouchPullDownView pullDownView;

    /**
     * 手势view
     */
    private GestureLockLayout gestureLayout;

    /**
     * 密码view
     */
    private PinLockView pinLockView;



    /**
     * 锁屏管理器,用于判断当前是否有系统锁屏.
     */
    private KeyguardManager keyguardManager = null;

    /**
     * 在关闭系统锁屏状态下的一个对象.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * 粒子起始位置的随机数生成器.
     */
    private Random random = new Random();


    /**
     * 时间日期格式化
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * Both formatters read the one calendar instance, which is set to the current time on each
     * lock, so the date text reflects that lock.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE",
            Locale.getDefault());
    /**
     * In an English locale this gives an abbreviated month and an unpadded day, e.g. "Mar 5";
     * showLockScreen joins it to the weekday with four spaces.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d",
            Locale.getDefault());
    /**
     * 持久化配置信息.
     */
    AppSettings settings = AppSettings.getInstance();

    /**
     * Handler 实例
     */
    private Handler handler = new Handler();

    /**
     * 是否有震动效果的开关
     */
    private boolean vibrateEnabled = true;
    /**
     * 震动持续时间
     */
    private int vibrateDuration = 200;

    /**
     * 震动实例
     */
    private Vibrator vibrator;

    /**
     * 倒计时实例
     */
    private CountDownTimer countDownTimer = null;

    /**
     * 延迟执行的 Handler
     */
    private Handler delayHandler = new Handler();

    /**
     * 倒计时TextView
     */
    private TextView countdownText;
    /**
     * 提示文字TextView
     */
    private TextView tipsText;

    /**
     * 剩余尝试的次数
     */
    private int tryCount = 5;

    /**
     * 问题对话框布局
     */
    RelativeLayout questionLayout;

    /**
     * wallPaperView
     */
    SimpleDraweeView wallpaperView;

    /**
     * Written only in loadWallpaper's random mode and always in 0..diyShows.size()-1, e.g. 0, 1 or
     * 2 for three saved entries.
     */
    int randomIndex;

    /**
     * Re-read from the database on every loadWallpaper call, so entries added or removed elsewhere
     * show up on the next screen-off.
     */
    private List<DiyShowBean> diyShows;

    /**
     * Built in onCreate. It also lists ACTION_BOOT_COMPLETED, but screenReceiver acts only on
     * screen-off and user-present.
     */
    IntentFilter screenFilter;

    /**
     * Drives the whole lock cycle: screen-off builds or refreshes the overlay, and user-present
     * may start fingerprint auth. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                keyguardManager = (KeyguardManager) context.getSystemService(
                        Service.KEYGUARD_SERVICE);
                keyguardLock = keyguardManager.newKeyguardLock("");

                // The non-short-circuit | still reads all four flags and gives the same result as
                // ||. With every flag off, screen-off leaves the screen alone.
                if (settings.isFinChecked() | settings.isSlip1() | settings.isNumChecked() | settings.isSlip2()) {
                    // While the overlay is up, only the wallpaper is reloaded, so random and
                    // sequence modes move to a new image on each screen-off and no second overlay
                    // is stacked on the first.
                    if (locked) {
                        loadWallpaper();
                    } else {
                        showLockScreen();
                    }
                }
            }
            // Fingerprint auth starts only when the fingerprint setting is on, and
            // startFingerprintOrUnlock also does nothing unless the overlay is showing.
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                if (settings.isFingerPrint()) {
                    startFingerprintOrUnlock();
                }
            }


        }
    };


    /**
     * Enters the foreground in a way that depends on the API level, then registers screenReceiver.
     * The receiver is registered at run time, so screen events arrive only while this service is
     * alive.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Below API 18 a bare Notification with id 100 is enough to enter the foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(100, new Notification());
        }
        // From API 18 up to 25, the same bare notification is used and CancelNoticeService is
        // started as well.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            startForeground(100, new Notification());
            startService(new Intent(this,CancelNoticeService.class));
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // From API 26 a notification needs a channel. Channel "1" is created with no sound,
            // and GrayInnerService uses the same id and name.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String CHANNEL_ONE_ID = "1";
            String CHANNEL_ONE_NAME = "channel_name_1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null,null);
            manager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ONE_ID)
                    .setSmallIcon(R.mipmap.ic_launcher).build();

            // The id here is 1, while the older-API branches use 100.
            startForeground(1,notification);
        }

        /* 注册屏幕熄灭、解锁、开机广播接收器 */
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // Paired with unregisterReceiver in onDestroy. Registering again without unregistering
        // first would deliver each broadcast twice.
        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * registers the receiver again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("1","=============11111111111111111111111111111111111111111111111111111");
        return START_STICKY;
    }


    /**
     * 锁屏布局初始化
     */

    @SuppressLint("ResourceAsColor")
    private void showLockScreen() {
        // Set before the overlay is built. Later screen-offs read it in screenReceiver and choose
        // loadWallpaper instead of another showLockScreen.
        locked = true;
        // These locals shadow the fields. The anonymous listeners below capture the locals, and
        // the values are copied into the fields further down for pinListener and
        // FingerprintCallback, which read the fields.
        final View lockView = View.inflate(getApplicationContext(), R.layout.float_root, null);
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        /*SDK版本判断*/
        int currentapiVersion = Build.VERSION.SDK_INT;
        /*震动效果*/
        if (vibrateEnabled) {
            // The wrong-gesture and wrong-PIN handlers use this instance directly. vibrateEnabled
            // starts true and nothing shown here changes it.
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        /*滑动解锁*/
        final SlipView mIMUnlockView;

        mIMUnlockView = (SlipView) lockView.findViewById(R.id.tulv_UnlockView);
        final SliderLayout sliderLayout = (SliderLayout) lockView.findViewById(R.id.sliderlayout);
        questionLayout = (RelativeLayout) lockView.findViewById(R.id.rela_question);
        sparkView = (SparkView) lockView.findViewById(R.id.sp_Spark);
        // Together with the next if, this acts as an if/else: the spark animation is visible only
        // when isAnmi0 is on.
        if (settings.isAnmi0()) {
            sparkView.setVisibility(View.VISIBLE);
        }

        if (!settings.isAnmi0()) {
            sparkView.setVisibility(View.INVISIBLE);
        }
        countdownText = (TextView) lockView.findViewById(R.id.errorTips);
        tipsText = (TextView) lockView.findViewById(R.id.tips);
        /*下拉界面*/
        pullDownView = (TouchPullDownView) lockView.findViewById(R.id.tpdv_PullDownView);
        // The pull-down view follows isAnmi1 in the same paired-if way.
        if (settings.isAnmi1()) {
            pullDownView.setVisibility(View.VISIBLE);
        }

        if (!settings.isAnmi1()) {
            pullDownView.setVisibility(View.INVISIBLE);
        }
        particleView = (ParticleView) lockView.findViewById(R.id.pv_ParticleView);
        // A new particle system is made for each lock. The pull and gesture listeners emit bursts
        // into it, and particleView draws them once startRendering is called.
        particleSystem = new BurstParticleSystem();
        particleView.setTextureAtlasFactory(new BurstTextureFactory(getResources()));
        particleView.setParticleSystem(particleSystem);

        final TextView mTxtvHour = (TextView) lockView.findViewById(R.id.txtv_LockTime);
        final TextView mTxtvWeek_Date = (TextView) lockView.findViewById(R.id.txtv_LockDate);

        // The shared calendar is moved to now so the date line reflects this lock. mTxtvHour only
        // gets a colour in this method, never text.
        calendar.setTimeInMillis(System.currentTimeMillis());
        mTxtvWeek_Date.setText(weekFormat.format(calendar.getTime()) + "    " + dateFormat.format(calendar.getTime()));
        this.lockView = lockView;
        this.windowManager = windowManager;

        // The overlay fills the screen. On API 26 and up apps may only add
        // TYPE_APPLICATION_OVERLAY windows, while older releases use TYPE_PHONE; both need the
        // draw-over-other-apps permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        /*SDK版本判断*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // TRANSLUCENT lets the transparent parts of the layout show what lies beneath, and
        // FLAG_LAYOUT_IN_SCREEN places the window across the whole screen area.
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // From here the overlay stays until an unlock path calls removeView with this same view.
        windowManager.addView(lockView, params);
        hasNavigationBar(this/* 上下文 */);
        hasNavigationBar(this);

        /*设置监听*/

        pullDownView.setOnTouchPullDownListener(new TouchPullDownView.PullDownListener() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onPullProgress(float percent) {

            }

            @Override
            public void onPullCanceled() {
                Toast.makeText(getApplication(), R.string.pull_canceled,
                        Toast.LENGTH_LONG).show();
            }

            // Emits a burst at a random point and starts drawing. nextInt(width) yields
            // 0..width-1, e.g. 0..1079 on a 1080-pixel-wide screen, and the height works the same
            // way.
            @Override
            public void onPullRelease() {
                particleSystem.emit(random
                        .nextInt(DimenUtils.getScreenWidth(getBaseContext())),
                        random.nextInt(DimenUtils
                                .getScreenHeight(getBaseContext())));
                particleView.startRendering();
            }

            // Only emits the burst; rendering begins in onPullRelease.
            @Override
            public void onPullTriggered() {
                /* 随机生成数生成一个粒子的起始位置 */
                particleSystem.emit(random
                                .nextInt(DimenUtils.getScreenWidth(getBaseContext())),
                        random.nextInt(DimenUtils.getScreenHeight(getBaseContext())));
            }


        });

        // The view has to be found before loadWallpaper runs, because that method sets its
        // background or image.
        wallpaperView = (SimpleDraweeView) lockView.findViewById(R.id.imageview);
        loadWallpaper();
        // A null colour setting means white. Otherwise the stored string goes to Color.parseColor,
        // which accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a string it
        // cannot parse.
        if (settings.getTimeColor() == null) {
            mTxtvWeek_Date.setTextColor(ContextCompat.getColor(this, R.color.white));
            mTxtvHour.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            Log.e("1", "修改" + settings.getTimeColor());
            mTxtvWeek_Date.setTextColor(Color.parseColor(settings.getTimeColor()));
            mTxtvHour.setTextColor(Color.parseColor(settings.getTimeColor()));
        }
        // PIN mode restores the 5-try budget on every lock, hides the slide view, shows the PIN
        // pad and its dots, and sends entries to pinListener.
        if (settings.isNumChecked()) {
            tryCount = 5;
            mIMUnlockView.setVisibility(View.INVISIBLE);
            pinLockView = (PinLockView) lockView.findViewById(R.id.pin_lock_view);
            pinLockView.setVisibility(View.VISIBLE);
            IndicatorDots mIndicatorDots = (IndicatorDots) lockView.findViewById(R.id.indicator_dots);
            mIndicatorDots.setVisibility(View.VISIBLE);
            pinLockView.attachIndicatorDots(mIndicatorDots);
            pinLockView.setPinLockListener(pinListener);
            pinLockView.setPinLength(4);
            mIndicatorDots.setIndicatorType(2);
            if (settings.getNumColor() == null) {
                pinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
                mIndicatorDots.setDotColor(R.color.black_800);
            } else {
                Log.e("1", "修改" + settings.getNumColor());
                pinLockView.setTextColor(Color.parseColor(settings.getNumColor()));
                mIndicatorDots.setDotColor(R.color.black_800);
            }
        }

        // Gesture mode allows 5 tries, and the expected pattern comes from getFingerNum.
        if (settings.isFinChecked()) {
            gestureLayout = (GestureLockLayout) lockView.findViewById(R.id.l_gesture_view);
            gestureLayout.setVisibility(View.VISIBLE);
            gestureLayout.setMode(1);
            gestureLayout.setTryTimes(5);
            gestureLayout.setAnswer(settings.getFingerNum());
            gestureLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
                @Override
                public void onTryTimesExhausted() {
                    // Input is disabled once the tries run out. It is turned back on only by
                    // the question dialog, a failed answer, or the countdown's onFinish.
                    gestureLayout.setTouchable(false);
                    particleSystem.emit(random
                            .nextInt(DimenUtils.getScreenWidth(getBaseContext())), random
                            .nextInt(DimenUtils.getScreenHeight(getBaseContext())));
                    // With no question set, the countdown runs and the pattern stays visible but
                    // cannot be touched. With a question set, the pattern is hidden and the
                    // question dialog is shown instead.
                    if (settings.getQuestion() == null) {
                        countdownRunnable.run();
                    }
                    if (settings.getQuestion() != null) {
                        gestureLayout.setVisibility(View.INVISIBLE);
                        questionLayout.setVisibility(View.VISIBLE);
                        final TextView btnStart = (TextView) questionLayout.findViewById(R.id.btn_start);
                        TextView btnCancle = (TextView) questionLayout.findViewById(R.id.btn_cancle);
                        TextView textTitle = (TextView) questionLayout.findViewById(R.id.text_title);
                        textTitle.setText(settings.getQuestion());
                        final EditText editText = (EditText) questionLayout.findViewById(R.id.edit_try);
                        // The click listeners are set again on each exhaustion, replacing the
                        // previous ones on the same buttons.
                        btnStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The typed text must match getAnswer exactly, including case and
                                // spaces. A wrong answer hides the dialog and turns pattern input
                                // back on.
                                if (settings.getAnswer().equals(editText.getText().toString())) {
                                    windowManager.removeView(lockView);
                                    locked = false;
                                } else {
                                    questionLayout.setVisibility(View.INVISIBLE);
                                    gestureLayout.setVisibility(View.VISIBLE);
                                    gestureLayout.setTouchable(true);
                                }
                            }
                        });
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                questionLayout.setVisibility(View.INVISIBLE);
                                gestureLayout.setVisibility(View.VISIBLE);
                                gestureLayout.setTouchable(true);
                            }
                        });
                    }
                }

                @Override
                public void onVerify(boolean isMatch) {
                    // A match removes the overlay. A mismatch vibrates for vibrateDuration (200
                    // ms) and clears the drawn pattern after 500 ms.
                    if (isMatch) {
                        windowManager.removeView(lockView);
                        locked = false;
                    } else {
                        vibrator.vibrate(vibrateDuration);
                        resetGestureDelayed();
                    }
                }

                @Override
                public void onTryTimesChanged(int triesLeft) {

                }


            });
        }

        // Slide mode shows the slide view and starts its animation. On unlock, removeView comes
        // first, then spark drawing is stopped by calling surfaceDestroyed directly, and particle
        // rendering stops.
        if (settings.isSlip1()) {
            mIMUnlockView.setVisibility(View.VISIBLE);
            mIMUnlockView.startAnim();
            mIMUnlockView.setOnTouchToUnlockListener(new SlipView.OnTouchToUnlockListener() {
                @Override
                public void onUnlock() {
                    windowManager.removeView(lockView);
                    sparkView.surfaceDestroyed(sparkView.getHolder());
                    particleView.stopRendering();
                    locked = false;
                }
            });
        }

        // The slider unlock runs the same steps as the slide view.
        if (settings.isSlip2()) {
            sliderLayout.setVisibility(View.VISIBLE);
            sliderLayout.setOnUnlockListener(new SliderLayout.OnUnlockListener() {
                @Override
                public void onUnlock() {
                    windowManager.removeView(lockView);
                    sparkView.surfaceDestroyed(sparkView.getHolder());
                    particleView.stopRendering();
                    locked = false;
                }
            });
        }
    }

    /**
     * Chooses the overlay image from the settings: the system wallpaper when there is no image and
     * no DIY mode, a random saved DIY entry, the next DIY entry in sequence, or the single chosen
     * image. It runs on each lock and on each screen-off while locked.
     */
    private void loadWallpaper() {
        diyShows = DataSupport.findAll(DiyShowBean.class);
        //无图片也无DIY时使用系统壁纸
        if (settings.getImage() == null && !settings.isDitRandom() && !settings.isDiyOrder()) {
            // The system wallpaper is set as the view's background drawable rather than as its
            // image URI.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            wallpaperView.setBackground(wallpaperDrawable);

        }
        // Random mode shows nothing when no DIY entry is saved, since nextInt throws on zero.
        if (settings.isDitRandom() && !diyShows.isEmpty()) {
            Random random = new Random();
            randomIndex = random.nextInt(diyShows.size());
            DiyShowBean diyShowBean1 = diyShows.get(randomIndex);
            wallpaperView.setImageURI(diyShowBean1.getImg());
        }
        if (settings.isDiyOrder()) {

            // DiyActivity.shownCount is a shared 1-based cursor walked downward. For example, with
            // 3 images it shows index 2, then 1, then 0, then resets to 3; a new process starts it
            // at 0, which resets it too.
            if (DiyActivity.shownCount < 1 || DiyActivity.shownCount > diyShows.size()) {
                DiyActivity.shownCount = diyShows.size();
            }
            // Guards an empty list. In that case the reset above leaves shownCount at 0, so
            // nothing is shown and nothing is decremented.
            if (DiyActivity.shownCount > 0) {
                final DiyShowBean diyShowBean = diyShows.get(DiyActivity.shownCount - 1);
                wallpaperView.setImageURI(diyShowBean.getImg());

                DiyActivity.shownCount--;
            }
        } else {
            // Reached only when sequence mode is off. The single chosen image is used only when
            // random mode is off as well.
            if (settings.getImage() != null && !settings.isDitRandom() && !settings.isDiyOrder()) {
                wallpaperView.setImageURI(settings.getImage());
            }
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, which defaults to true when
     * the resource is absent. The qemu.hw.mainkeys system property can then override it: "1" means
     * no bar and "0" means a bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = id > 0 ? rs.getBoolean(id) : true;
        // check for emulator//检查模拟器
        try {
            // SystemProperties is a hidden framework class, so it is reached by reflection. Any
            // failure is swallowed and leaves the resource-based answer in place.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    /**
     * 重置手势锁屏.
     */
    private void resetGestureDelayed() {
        // The 500 ms delay keeps the wrong pattern visible briefly before it is cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gestureLayout.resetGesture();
            }
        }, 500);
    }


    /**
     * 倒计时实例
     */

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer lasts 21 s and ticks every 1 s. Integer division truncates, so 20,400 ms
            // left shows "20 ". Each run creates a new timer and stores it in countDownTimer.
            final long timeout = 21 * 1000;
            countDownTimer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int timeout = (int) (millisUntilFinished / 1000);
                    if (timeout >= 0) {
                        countdownText.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.VISIBLE);
                        countdownText.setText(timeout + " ");
                    }

                }

                @Override
                public void onFinish() {
                    // Hides the countdown and tips. Gesture mode gets touch back with its try
                    // count set to 1; PIN mode gets 5 tries and the pad shown again.
                    countdownText.setVisibility(View.INVISIBLE);
                    tipsText.setVisibility(View.INVISIBLE);
                    if (settings.isFinChecked()) {
                        gestureLayout.setTouchable(true);
                        gestureLayout.setTryTimes(1);
                    }
                    if (settings.isNumChecked()) {
                        tryCount = 5;
                        pinLockView.setVisibility(View.VISIBLE);
                    }
                }
            }.start();

        }
    };

    /**
     * Reads fields rather than locals, so showLockScreen must already have set windowManager,
     * lockView, sparkView and questionLayout.
     */
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onPinEntered(String pin) {
            // 检测密码是否正确
            pinLockView.reset();
            // The pad is cleared before the comparison, so it is empty for the next attempt
            // whatever the outcome. The entered digits must equal getNumPassword exactly.
            if (settings.getNumPassword().equals(pin)) {
                windowManager.removeView(lockView);
                sparkView.surfaceDestroyed(sparkView.getHolder());
                locked = false;
            } else {
                // A wrong PIN decrements tryCount. At 0 or below it triggers the countdown or the
                // question; tryCount is restored to 5 when the countdown ends and on each lock.
                tryCount--;
                // Starting from 5, five wrong PINs give 4, 3, 2, 1, 0, and the fifth one triggers
                // the countdown or the question.
                if (tryCount <= 0) {
                    if (settings.getQuestion() == null) {
                        // The pad is hidden for the 21-second countdown, and onFinish shows it
                        // again.
                        countdownRunnable.run();
                        pinLockView.setVisibility(View.INVISIBLE);
                    }
                    if (settings.getQuestion() != null) {
                        pinLockView.setVisibility(View.INVISIBLE);
                        questionLayout.setVisibility(View.VISIBLE);
                        final TextView btnStart = (TextView) questionLayout.findViewById(R.id.btn_start);
                        TextView btnCancle = (TextView) questionLayout.findViewById(R.id.btn_cancle);
                        TextView textTitle = (TextView) questionLayout.findViewById(R.id.text_title);
                        textTitle.setText(settings.getQuestion());
                        final EditText editText = (EditText) questionLayout.findViewById(R.id.edit_try);
                        btnStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the gesture dialog, a wrong answer here leaves the dialog
                                // open.
                                if (settings.getAnswer().equals(editText.getText().toString())) {
                                    windowManager.removeView(lockView);
                                    locked = false;
                                }
                            }
                        });
                        // Cancel returns to the pad with tryCount still at 0 or below, so the next
                        // wrong PIN, which brings it to -1 or lower, triggers the lockout again at
                        // once.
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                questionLayout.setVisibility(View.INVISIBLE);
                                pinLockView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                /* 调用错误震动效果以提示用户 */
                vibrator.vibrate(vibrateDuration);
                // Shown after every wrong PIN, including the one that starts the lockout.
                ToastUtils.showToast("密码错误");
            }

        }

        @Override
        public void onPinEmpty() {
            Log.d("PinLockView", "Pin empty");
        }

        @Override
        public void onPinChanged(int firs, String pin) {
            Log.d("PinLockView", "Pin changed, new length " + firs);
        }
    };


    /**
     * 开启指纹解锁或者解锁界面
     */

    private void startFingerprintOrUnlock() {
        // While the overlay is shown, fingerprint auth is started. Its success callback removes
        // lockView; with no overlay there is nothing to unlock.
        if (locked) {
            // No CancellationSignal is passed, so the request cannot be cancelled from here. Each
            // call creates a new FingerprintCallback.
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
            manager.authenticate(null, 0, null, new FingerprintCallback(), null);
        }
    }

    /**
     * A non-static inner class, so it can read locked, windowManager, lockView and sparkView from
     * the service.
     */
    public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationFailed() {
            Log.d("MyCallBack", "指纹错误");

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            Log.d("MyCallBack", "指纹正确");
            // A finger read after the overlay was removed another way (PIN, slide) has nothing to
            // remove.
            if (!locked) {
                return;
            }
            try {
                // Blocks the calling thread for 100 ms before the overlay is removed.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            windowManager.removeView(lockView);
            sparkView.surfaceDestroyed(sparkView.getHolder());
            locked = false;


        }
    }


    /* 爆炸形式粒子系统 */
    private BurstParticleSystem particleSystem;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters the receiver, then starts this service again if any lock mode is still enabled;
     * with every mode off, it stays stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("1", "=============111111111111111111111111111111111111111111111111111112222");
        /* 关闭屏幕广播接收器 */
        unregisterReceiver(screenReceiver);
        if (settings.isFinChecked() | settings.isSlip1() | settings.isNumChecked() | settings.isSlip2()) {
            startService(new Intent(BootService.this, BootService.class));
        }
    }

    /**
     * On API 26 and up it briefly enters the foreground with the silent channel "1" and id 1;
     * below that it skips this step. In every case it then leaves the foreground, removes the
     * notification and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "1";
                String CHANNEL_ONE_NAME = "channel_name_1";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                manager.createNotificationChannel(notificationChannel);

                // The built notification, with channel and icon, is passed to startForeground.
                Notification notification = new Notification.Builder(this)
                        .setChannelId(CHANNEL_ONE_ID)
                        .setSmallIcon(R.mipmap.ic_launcher).build();

                startForeground(1, notification);

            }
            stopForeground(true);
            stopSelf();
            // Returns the default start mode from Service.
            return super.onStartCommand(intent, flags, startId);

        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
