/*
 * Screen with one switch bound to the fingerprint setting in AppSettings: it shows the stored
 * value when it opens and writes every accepted change back. Turning the switch on first checks
 * for hardware and enrolled fingers; if either is missing, it shows a message and flips the switch
 * back off.
 */
package com.brivanix.kuaiya.zproj.fingerPrint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.widget.CompoundButton;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.view.itemview.SwitchItemView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.BackTitleBar;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

/**
 * The fingerprint switch: while on, the lock engine asks for a fingerprint when the user comes
 * back past the system keyguard. It turns on only on a device with a fingerprint sensor and at
 * least one enrolled finger.
 */
public class FingerprintSettingActivity extends BaseActivity {
    private SwitchItemView fingerprintSwitch;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fingerprint_setting;
    }

    @Override
    protected void initView() {
        BackTitleBar.setUp(this);
        fingerprintSwitch = (SwitchItemView) findViewById(R.id.switchitemview_fingerprint);
        // Set before the listener is attached, so showing the stored value neither runs the check
        // nor writes the setting.
        fingerprintSwitch.setChecked(settings.isFingerPrint());
        fingerprintSwitch.setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !canUseFingerprint()) {
                    ToastUtils.showToast(R.string.fingerprint_unavailable);
                    // This setChecked fires the listener again with false, which passes the check
                    // and stores false.
                    buttonView.setChecked(false);
                    return;
                }
                settings.setFingerPrint(isChecked);
            }
        });
    }

    private boolean canUseFingerprint() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
