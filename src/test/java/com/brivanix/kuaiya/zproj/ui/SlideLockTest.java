/*
 * Robolectric tests of the slide lock. The setting screen's right button turns on whichever of the
 * two slide styles its pager shows and turns the other off. The lock screen goes home only after a
 * drag that reaches near the slider's far end. A home-key broadcast starts the lock screen again.
 * drag sends one down, one move and one up, then lets queued work run.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.idle;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static com.brivanix.kuaiya.zproj.LockTestSupport.wentHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideLockTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    @Test
    public void slideStyleShownIsTurnedOnByTheRightButton() {
        SlipSettingActivity screen = openFromHome(R.string.home_slide_lock, SlipSettingActivity.class);
        screen.findViewById(R.id.textview_right).performClick();
        assertTrue(settings.isSlip1());
        assertFalse(settings.isSlip2());

        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1, false);
        idle();
        screen.findViewById(R.id.textview_right).performClick();
        assertFalse(settings.isSlip1());
        assertTrue(settings.isSlip2());
    }

    @Test
    public void slideLockGoesHomeOnlyOnAFullSlide() {
        SlipActivity lock = Robolectric.buildActivity(SlipActivity.class).setup().get();
        View slider = lock.findViewById(R.id.tulv_UnlockView);
        // Drags along the middle of the slider, starting half a height from its left edge; for a
        // 600 by 100 slider that is x 50.
        float y = slider.getHeight() / 2f;
        // Ends at half the width, x 300 in the example, which must not unlock.
        drag(slider, y, slider.getWidth() / 2f, y);
        assertFalse(wentHome(lock));
        // Ends half a height before the right edge, x 550 in the example, which counts as a full
        // slide and also finishes the lock screen.
        drag(slider, y, slider.getWidth() - y, y);
        assertTrue(wentHome(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void homeKeyBringsTheSlideLockBack() {
        SlipActivity lock = Robolectric.buildActivity(SlipActivity.class).setup().get();
        // Imitates the broadcast the system sends when the home key is pressed, with the reason
        // extra set to homekey.
        lock.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // The restarted lock screen must be the next activity started anywhere in the application.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SlipActivity.class.getName(), again.getComponent().getClassName());
    }

    private static void drag(View view, float fromX, float toX, float y) {
        // All three events share one timestamp, so the test varies only the position where the
        // drag ends.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }
}
