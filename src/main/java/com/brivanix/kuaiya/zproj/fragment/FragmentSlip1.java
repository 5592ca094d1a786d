/*
 * Shows slide style 1 and starts its SlipView animation as soon as the view is inflated. Becoming
 * visible in a pager writes "1" to the slip flag in AppSettings, so the last page the user saw
 * decides the stored style.
 */
package com.brivanix.kuaiya.zproj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.SlipView;

/**
 * First page of SlipSettingActivity: slide style 1, a handle dragged to the right. While this page
 * is shown it is the style the title's right button turns on.
 */
public class FragmentSlip1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slip1, container, false);
        ((SlipView) view.findViewById(R.id.tulv_UnlockView)).startAnim();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the visible case writes; leaving the page keeps the value until another page
            // writes its own.
            AppSettings.getInstance().setSlipFlag("1");
        }
    }
}
