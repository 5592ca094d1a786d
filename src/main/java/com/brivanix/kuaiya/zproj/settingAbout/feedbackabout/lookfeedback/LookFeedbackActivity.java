/*
 * Hosts a LookFeedbackFragment inside the wrapper base activity, which calls createFragment for
 * the fragment and getFragmentTag for its tag.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback;

import com.brivanix.kuaiya.ws.component.activity.wrapper.FragmentWrapperActivity;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;

/**
 * 开发者选项中查看反馈信息
 */

public class LookFeedbackActivity extends FragmentWrapperActivity {
    @Override
    protected BaseFragment createFragment() {
        return new LookFeedbackFragment();
    }

    @Override
    protected String getFragmentTag() {
        return "LookFeedbackFragment";
    }
}
