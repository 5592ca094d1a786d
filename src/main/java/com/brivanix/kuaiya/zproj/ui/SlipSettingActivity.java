/*
 * Hosts the two slide-style setting pages in a ViewPager and applies the chosen style from the
 * title bar's right button. While the screen exists the slip color check flag in AppSettings stays
 * true: initView sets it and onDestroy clears it. The right button reads the slip flag and turns
 * on slip1 or slip2, turning the other off.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.zproj.fragment.FragmentSlip1;
import com.brivanix.kuaiya.zproj.fragment.FragmentSlip2;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

public class SlipSettingActivity extends BaseActivity {
    ViewPager viewPager;
    AppSettings settings=AppSettings.getInstance();
    private TitleView titleView;
    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp);

        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_back);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onRightButtonClick() {
                // Flag "1" selects slip1 and "2" selects slip2; any other value leaves both
                // booleans unchanged.
                if (settings.getSlipFlag().equals("1")) {
                    settings.setSlip2(false);
                    settings.setSlip1(true);
                }
                if (settings.getSlipFlag().equals("2")) {
                    settings.setSlip2(true);
                    settings.setSlip1(false);
                }
            }
        });

        settings.setSlipColorCheck(true);
        // Calling the hook here attaches the adapter as soon as the view is built.
        onStopHook();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_slip_setting;
    }

    @Override
    protected void onStopHook() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount returns 2, so only positions 0 and 1 are requested and the null
                // fallback is not reached.
                switch (position) {
                    case 0:
                        return new FragmentSlip1();
                    case 1:
                        return new FragmentSlip2();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settings.setSlipColorCheck(false);
    }
}
