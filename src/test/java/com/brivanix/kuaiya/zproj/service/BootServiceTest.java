package com.brivanix.kuaiya.zproj.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.LockTestSupport;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.SlipAbout.SliderLayout;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureLockLayout;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.SlipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static com.brivanix.kuaiya.zproj.LockTestSupport.draw;
import static com.brivanix.kuaiya.zproj.LockTestSupport.idle;
import static com.brivanix.kuaiya.zproj.LockTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock engine from the app's start: a lock mode is set, BootService runs, the screen goes off
 * and the overlay must come; the mode's right input removes it, a wrong one leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class BootServiceTest {
    private AppSettings settings;

    @Before
    public void freshSettings() throws Exception {
        settings = LockTestSupport.freshSettings();
        // A fixed wallpaper: the system one needs WallpaperManager, whose class does not load in
        // Robolectric's SDK 35 (android.app.wallpaper.WallpaperDescription is missing there).
        settings.setImage("res:///" + R.drawable.image1);
    }

    @Test
    public void rightPinUnlocksWrongPinKeepsOverlay() {
        settings.setNumChecked(true);
        settings.setNum("2580");
        View pad = lockScreen().findViewById(R.id.pin_lock_view);
        typePin(pad, "1111");
        assertEquals(1, overlays().size());
        typePin(pad, "2580");
        assertEquals(0, overlays().size());
    }

    @Test
    public void fivePinFailuresAskTheSecurityQuestion() {
        settings.setNumChecked(true);
        settings.setNum("2580");
        settings.setQuestion("First pet?");
        settings.setAnswer("cat");
        View overlay = lockScreen();
        View question = overlay.findViewById(R.id.rela_question);
        View pad = overlay.findViewById(R.id.pin_lock_view);
        for (int i = 0; i < 4; i++) {
            typePin(pad, "1111");
        }
        assertEquals(View.INVISIBLE, question.getVisibility());
        typePin(pad, "1111");
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.INVISIBLE, pad.getVisibility());
        assertEquals("First pet?", ((TextView) overlay.findViewById(R.id.text_title)).getText().toString());

        EditText answer = (EditText) overlay.findViewById(R.id.edit_try);
        answer.setText("dog");
        overlay.findViewById(R.id.btn_start).performClick();
        assertEquals(1, overlays().size());
        answer.setText("cat");
        overlay.findViewById(R.id.btn_start).performClick();
        assertEquals(0, overlays().size());
    }

    @Test
    public void rightGestureUnlocksWrongGestureKeepsOverlay() {
        settings.setFinChecked(true);
        settings.setFingerNum("[0, 1, 2, 5]");
        View overlay = lockScreen();
        GestureLockLayout grid = (GestureLockLayout) overlay.findViewById(R.id.l_gesture_view);
        draw(grid, 0, 3, 6, 7);
        assertEquals(1, overlays().size());
        draw(grid, 0, 1, 2, 5);
        assertEquals(0, overlays().size());
    }

    @Test
    public void fiveGestureFailuresWithoutQuestionCountDown() {
        settings.setFinChecked(true);
        settings.setFingerNum("[0, 1, 2, 5]");
        View overlay = lockScreen();
        GestureLockLayout grid = (GestureLockLayout) overlay.findViewById(R.id.l_gesture_view);
        for (int i = 0; i < 5; i++) {
            draw(grid, 0, 3, 6, 7);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        // Locked out: even the right gesture is ignored until the countdown ends.
        draw(grid, 0, 1, 2, 5);
        assertEquals(1, overlays().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        draw(grid, 0, 1, 2, 5);
        assertEquals(0, overlays().size());
    }

    @Test
    public void slideToUnlock() {
        settings.setSlip1(true);
        View overlay = lockScreen();
        SlipView slip = (SlipView) overlay.findViewById(R.id.tulv_UnlockView);
        float y = slip.getHeight() / 2f;
        drag(slip, y, y, slip.getWidth() / 2f, y);
        assertEquals(1, overlays().size());
        drag(slip, y, y, slip.getWidth() - y, y);
        assertEquals(0, overlays().size());
    }

    @Test
    public void swipeUpToUnlock() {
        settings.setSlip2(true);
        View overlay = lockScreen();
        SliderLayout slider = (SliderLayout) overlay.findViewById(R.id.sliderlayout);
        float x = slider.getWidth() / 2f;
        float bottom = slider.getHeight() - 1;
        drag(slider, x, bottom, x, bottom - slider.getHeight() / 10f);
        assertEquals(1, overlays().size());
        drag(slider, x, bottom, x, bottom - slider.getHeight() / 2f);
        assertEquals(0, overlays().size());
    }

    @Test
    public void userPresentWithFingerprintModeRemovesOverlay() {
        settings.setNumChecked(true);
        settings.setFingerPrint(true);
        lockScreen();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(0, overlays().size());
    }

    /**
     * Starts the service, turns the screen off and returns the one overlay, laid out full screen.
     */
    private View lockScreen() {
        Robolectric.buildService(BootService.class).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        List<View> views = overlays();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, 1920);
        return overlay;
    }

    private static List<View> overlays() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }
}
