/*
 * Screen for recording the unlock gesture. Each finished gesture on the Lock9View is turned into a
 * string of node numbers. If the string has at least four characters, it is saved with
 * setPassword, the value FingerActivity compares against when unlocking. The right title button
 * opens the more-settings menu and the left one closes the screen.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
import android.util.Log;

import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.Lock9View;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;

public class FingerSettingActivity extends BaseActivity {
    Lock9View lockView;
    private TitleView titleView;
    /**
     * Reused for the right-button launch, and set to FingerMoreSettingActivity before each start.
     */
    Intent intent=new Intent();
    protected int getPageType() {
        return 23;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_setting;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setRightImageView(DrawableUtils.loadTintedVectorById(R.drawable.vc_comm_setting, R.color.titleview_icon_color));
        titleView.setLeftButtonText("返回");
        titleView.scheduleUpdate();
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onRightButtonClick() {
                Log.e("1","哈哈");
                intent.setClass(FingerSettingActivity.this,FingerMoreSettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClick() {
                finish();
            }
        });

        setupLockView();
    }

    private void setupLockView() {
        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        lockView.setGestureCallback(new Lock9View.GestureListener() {

            @Override
            public void onNodesChanged(int[] index) {
            }

            @Override
            public void onGestureFinished(int[] index) {
                // Example: nodes {2, 5, 8} join to "258", which has three characters and is
                // rejected. Nodes {1, 2, 3, 6} give "1236", which is saved and replaces any
                // earlier gesture.
                StringBuilder sb = new StringBuilder();
                for (int area : index) {
                    sb.append(area);
                }

                AppSettings settings = AppSettings.getInstance();
                String hex = sb.toString();
                String msg;
                // The minimum is checked on string length, so it counts digits rather than nodes.
                // The two agree only while every node number is a single digit.
                if (hex.length() < 4) {
                    msg = "请至少输入4个点";
                } else {
                    settings.setPassword(hex);
                    msg = "手势输入成功";
                }
                ToastUtils.showToast(msg);
            }
        });
    }

}
