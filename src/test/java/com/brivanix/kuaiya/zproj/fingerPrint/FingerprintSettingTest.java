/*
 * Opens the fingerprint setting screen the same way the settings screen does, then taps its switch
 * twice. The first tap comes with no fingerprint support declared, and the second comes after the
 * shadow PackageManager reports the feature and the shadow FingerprintManager reports detected
 * hardware with one enrolled finger. Only the second tap may turn the stored fingerprint setting
 * on.
 */
package com.brivanix.kuaiya.zproj.fingerPrint;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Switch;

import com.brivanix.kuaiya.zproj.fingerPrint.helper.FingerprintLauncher;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSettingTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Each test reads and writes this settings object, so it starts from what freshSettings
        // gives and not from another test's values.
        settings = freshSettings();
    }

    @Test
    public void switchTurnsOnOnlyWithAnEnrolledFinger() {
        // SettingActivity's answer item starts the screen this way.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FingerprintLauncher.start(caller, null);
        FingerprintSettingActivity screen = next(caller, FingerprintSettingActivity.class);
        Switch fingerprintSwitch = (Switch) screen.findViewById(R.id.switchview);

        // This tap comes before any fingerprint support is declared, so both the switch and the
        // stored setting must stay off.
        fingerprintSwitch.performClick();
        assertFalse(fingerprintSwitch.isChecked());
        assertFalse(settings.isFingerPrint());

        Context app = RuntimeEnvironment.getApplication();
        // Three conditions are met in turn: the device feature, detected hardware and one enrolled
        // fingerprint. The second tap tests them together, not one at a time.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager manager = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager fingerprints = Shadow.extract(manager);
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        fingerprintSwitch.performClick();
        // Only the stored setting is checked here; the switch's own state after this tap is not
        // asserted.
        assertTrue(settings.isFingerPrint());
    }
}
