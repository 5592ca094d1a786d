/*
 * Robolectric tests of the PIN lock. The setting screen stores a PIN only when two entries in a
 * row match, and doing so turns PIN mode on and pattern mode off. The lock screen goes home only
 * when the typed PIN equals the stored one.
 */
package com.brivanix.kuaiya.zproj.ui;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static com.brivanix.kuaiya.zproj.LockTestSupport.typePin;
import static com.brivanix.kuaiya.zproj.LockTestSupport.wentHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    @Test
    public void pinIsSetTwiceFromHomeAndTurnsPinModeOn() {
        // Pattern mode starts on so the test can see saving a PIN switch it off.
        settings.setFinChecked(true);
        NumSettingActivity screen = openFromHome(R.string.home_pin_lock, NumSettingActivity.class);
        typePin(screen.findViewById(R.id.pin_lock_view), "1234");
        // The second entry differs from the first, so no PIN is kept.
        typePin(screen.findViewById(R.id.pin_lock_view), "4321");
        assertNull(settings.getNumPassword());

        // A matching pair typed after a mismatch is still accepted, so a mismatch starts the
        // two-entry cycle again rather than ending it.
        typePin(screen.findViewById(R.id.pin_lock_view), "2580");
        typePin(screen.findViewById(R.id.pin_lock_view), "2580");
        assertEquals("2580", settings.getNumPassword());
        assertTrue(settings.isNumChecked());
        assertFalse(settings.isFinChecked());
    }

    @Test
    public void pinLockRefusesWrongPinAndGoesHomeOnRight() {
        // Stored with setNum here, while the setting screen's result is read with getNumPassword.
        settings.setNum("2580");
        NumActivity lock = Robolectric.buildActivity(NumActivity.class).setup().get();
        typePin(lock.findViewById(R.id.pin_lock_view), "1111");
        assertFalse(wentHome(lock));
        typePin(lock.findViewById(R.id.pin_lock_view), "2580");
        assertTrue(wentHome(lock));
    }
}
