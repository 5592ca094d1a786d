/*
 * PinLockView reports a full 4-digit entry through onPinEntered. The listener empties the pad and
 * passes the PIN to onPin, which uses firstPin as a two-step state: null means the next entry is
 * the first, and non-null means it is the confirmation. The hint text follows that state, and only
 * a matching pair reaches AppSettings.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.listener.PinLockListener;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.IndicatorDots;
import com.brivanix.kuaiya.zproj.view.PinLockView;

/**
 * Sets the 4-digit PIN that NumActivity and the lock engine check: typed once, then again to
 * confirm. A confirmed PIN turns the PIN mode on and the other modes off. The title's right button
 * opens NumMoreSettingActivity.
 */
public class NumSettingActivity extends BaseActivity {
    private PinLockView pinLockView;
    private TextView hintView;
    /**
     * The first entry, waiting to be confirmed; null before it.
     */
    private String firstPin;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_num_setting;
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setRightImageView(DrawableUtils.loadTintedVectorById(R.drawable.vc_comm_setting, R.color.titleview_icon_color));
        titleView.setLeftButtonText(R.string.comm_back);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onRightButtonClick() {
                startActivity(new Intent(NumSettingActivity.this, NumMoreSettingActivity.class));
            }

            @Override
            public void onLeftButtonClick() {
                finish();
            }
        });
        hintView = (TextView) findViewById(R.id.tv_setting_hint);
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        pinLockView.attachIndicatorDots((IndicatorDots) findViewById(R.id.indicator_dots));
        // setPinLength also passes the length to the attached dots, so the dot count and the pad
        // length stay equal.
        pinLockView.setPinLength(4);
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onPinEntered(String pin) {
                // Cleared first so the pad and dots are empty for the next entry. reset does not
                // call the listener, so no onPinEmpty follows.
                pinLockView.reset();
                onPin(pin);
            }

            @Override
            public void onPinChanged(int pinLength, String intermediatePin) {
            }

            @Override
            public void onPinEmpty() {
            }
        });
    }

    private void onPin(String pin) {
        // Read before firstPin is cleared below, so the comparison still has the first entry.
        String first = firstPin;
        if (first == null) {
            firstPin = pin;
            hintView.setText(R.string.confirm_pin);
            return;
        }
        // Cleared on both outcomes, so after a mismatch such as 1234 then 1243 the next entry
        // counts as a new first PIN and must be typed twice again.
        firstPin = null;
        if (!first.equals(pin)) {
            hintView.setText(R.string.enter_pin);
            ToastUtils.showToast(R.string.pin_mismatch);
            return;
        }
        // Reached only when both entries are equal, e.g. 1234 then 1234.
        settings.setNum(pin);
        settings.setNumChecked(true);
        settings.setFinChecked(false);
        settings.setSlip1(false);
        settings.setSlip2(false);
        // The hint goes back to the first-entry text, matching firstPin being null again, so
        // another PIN can be set straight away.
        hintView.setText(R.string.enter_pin);
        ToastUtils.showToast(R.string.setting_succeed);
    }
}
