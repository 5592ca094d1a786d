package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.gestureAbout.GestureSettingActivity;
import com.brivanix.kuaiya.zproj.screenlockz.R;

/**
 * 主页: the screen the splash opens. It holds the entries to the app's screens.
 */
public class HomeActivity extends BaseActivity {
    private LinearLayout entriesLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        entriesLayout = (LinearLayout) findViewById(R.id.layout_entries);
        addEntry(R.string.home_pin_lock, NumSettingActivity.class);
        addEntry(R.string.home_pattern_lock, FingerSettingActivity.class);
        addEntry(R.string.home_gesture_lock, GestureSettingActivity.class);
        addEntry(R.string.home_slide_lock, SlipSettingActivity.class);
        addEntry(R.string.home_security_question, AnswerActivity.class);
    }

    /**
     * Adds a button that opens the given screen.
     */
    private void addEntry(int titleResId, final Class<?> screen) {
        Button button = (Button) getLayoutInflater().inflate(R.layout.home_entry_item, entriesLayout, false);
        button.setText(titleResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim(new Intent(HomeActivity.this, screen), 0);
            }
        });
        entriesLayout.addView(button);
    }

    /**
     * True while this screen is in front and not finishing; the home ad loads only then.
     */
    public boolean isBackEnabled() {
        return resumed && !finished;
    }
}
