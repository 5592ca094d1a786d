package com.brivanix.kuaiya.zproj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.HomeActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the lock-screen tests: fresh settings, opening a screen from HomeActivity's
 * entry, typing a PIN and drawing on a grid.
 */
public class LockTestSupport {

    /**
     * AppSettings is a singleton that outlives each test's application: start from new prefs.
     */
    public static AppSettings freshSettings() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppSettings.getInstance();
    }

    /**
     * Clicks the HomeActivity entry with the given title and opens the screen it starts.
     */
    public static <T extends Activity> T openFromHome(int titleRes, Class<T> screen) {
        return openFromHome(Robolectric.buildActivity(HomeActivity.class).setup().get(), titleRes, screen);
    }

    public static <T extends Activity> T openFromHome(HomeActivity home, int titleRes, Class<T> screen) {
        String title = home.getString(titleRes);
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.layout_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(title)) {
                entries.getChildAt(i).performClick();
            }
        }
        return next(home, screen);
    }

    /**
     * Opens the screen the activity started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void typePin(View pad, String pin) {
        for (char digit : pin.toCharArray()) {
            findButton(pad, String.valueOf(digit)).performClick();
            idle();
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

    /**
     * Draws through the given cells of a 3 x 3 grid view, cells numbered row by row from 0.
     */
    public static void draw(View grid, int... cells) {
        float cell = grid.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        float x = 0;
        float y = 0;
        for (int c : cells) {
            x = (c % 3 + 0.5f) * cell;
            y = (c / 3 + 0.5f) * cell;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * True when the activity started the home screen (ACTION_MAIN, CATEGORY_HOME) since the last
     * check.
     */
    public static boolean wentHome(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Intent.ACTION_MAIN.equals(next.getAction())
                && next.hasCategory(Intent.CATEGORY_HOME);
    }
}
