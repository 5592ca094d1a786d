/*
 * Inflates the swipe-up style page with no extra setup. When a pager marks it visible, it writes
 * "2" to the slip flag in AppSettings, replacing whatever the other page wrote.
 */
package com.brivanix.kuaiya.zproj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

/**
 * Second page of SlipSettingActivity: slide style 2, the screen swiped up. While this page is
 * shown it is the style the title's right button turns on.
 */
public class FragmentSlip2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slip2, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This may run before the view exists, which does no harm here because only AppSettings is
        // touched.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppSettings.getInstance().setSlipFlag("2");
        }
    }
}
