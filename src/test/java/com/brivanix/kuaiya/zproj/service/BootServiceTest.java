package com.brivanix.kuaiya.zproj.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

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
        // AppSettings is a singleton that outlives each test's application: start from new prefs.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        settings = AppSettings.getInstance();
        // A fixed wallpaper: the system one needs WallpaperManager, whose class does not load in
        // Robolectric's SDK 35 (android.app.wallpaper.WallpaperDescription is missing there).
        settings.setImage("res:///" + R.drawable.image1);
    }

    @Test
    public void rightPinUnlocksWrongPinKeepsOverlay() {
        settings.setNumChecked(true);
        settings.setNum("2580");
        View overlay = lockScreen();
        typePin(overlay, "1111");
        assertEquals(1, overlays().size());
        typePin(overlay, "2580");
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
        for (int i = 0; i < 4; i++) {
            typePin(overlay, "1111");
        }
        assertEquals(View.INVISIBLE, question.getVisibility());
        typePin(overlay, "1111");
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.pin_lock_view).getVisibility());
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
        drawGesture(grid, 0, 3, 6, 7);
        assertEquals(1, overlays().size());
        drawGesture(grid, 0, 1, 2, 5);
        assertEquals(0, overlays().size());
    }

    @Test
    public void fiveGestureFailuresWithoutQuestionCountDown() {
        settings.setFinChecked(true);
        settings.setFingerNum("[0, 1, 2, 5]");
        View overlay = lockScreen();
        GestureLockLayout grid = (GestureLockLayout) overlay.findViewById(R.id.l_gesture_view);
        for (int i = 0; i < 5; i++) {
            drawGesture(grid, 0, 3, 6, 7);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        // Locked out: even the right gesture is ignored until the countdown ends.
        drawGesture(grid, 0, 1, 2, 5);
        assertEquals(1, overlays().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.errorTips).getVisibility());
        drawGesture(grid, 0, 1, 2, 5);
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, overlays().size());
    }

    /**
     * Starts the service, turns the screen off and returns the one overlay, laid out full screen.
     */
    private View lockScreen() {
        Robolectric.buildService(BootService.class).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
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

    private static void typePin(View overlay, String pin) {
        ViewGroup pad = (ViewGroup) overlay.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            findButton(pad, String.valueOf(digit)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void drawGesture(GestureLockLayout grid, int... dots) {
        float cell = grid.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        float x = 0;
        float y = 0;
        for (int dot : dots) {
            x = (dot % 3 + 0.5f) * cell;
            y = (dot / 3 + 0.5f) * cell;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
