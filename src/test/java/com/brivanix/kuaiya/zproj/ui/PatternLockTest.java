/*
 * Robolectric tests of the pattern lock. On the setting screen, drawing on the nine-dot view
 * stores the dots as a list string in the settings. The lock screen compares a drawn pattern with
 * the stored one and goes home only on a match.
 */
package com.brivanix.kuaiya.zproj.ui;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brivanix.kuaiya.zproj.LockTestSupport.draw;
import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static com.brivanix.kuaiya.zproj.LockTestSupport.wentHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    @Test
    public void patternIsSetFromHomeAsTheEngineReadsIt() {
        FingerSettingActivity screen = openFromHome(R.string.home_pattern_lock, FingerSettingActivity.class);
        // Nothing is stored after three dots; the four-dot pattern drawn next is stored.
        draw(screen.findViewById(R.id.lock_9_view), 0, 1, 2);
        assertNull(settings.getFingerNum());
        draw(screen.findViewById(R.id.lock_9_view), 0, 1, 2, 5);
        // Nodes 1-2-3-6 of the pad are dots 0-1-2-5 of the lock engine's grid.
        assertEquals("[0, 1, 2, 5]", settings.getFingerNum());
    }

    @Test
    public void patternLockRefusesWrongPatternAndGoesHomeOnRight() {
        // Stored in the same List.toString form that the setting screen writes, so the lock screen
        // can compare it directly with the drawn dots.
        settings.setFingerNum("[0, 4, 8, 5]");
        FingerActivity lock = Robolectric.buildActivity(FingerActivity.class).setup().get();
        // This pattern shares only its first and last dots with the stored one, so the lock must
        // stay.
        draw(lock.findViewById(R.id.lock_9_view), 0, 1, 2, 5);
        assertFalse(wentHome(lock));
        draw(lock.findViewById(R.id.lock_9_view), 0, 4, 8, 5);
        assertTrue(wentHome(lock));
    }
}
