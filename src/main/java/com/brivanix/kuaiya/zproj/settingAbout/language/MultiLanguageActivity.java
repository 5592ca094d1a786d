/*
 * Hosts MultiLanguageFragment inside the wrapper activity, supplying the fragment instance and the
 * tag it is registered under.
 */
package com.brivanix.kuaiya.zproj.settingAbout.language;

import com.brivanix.kuaiya.ws.component.activity.wrapper.FragmentWrapperActivity;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;

/**
 * 多语言设置页
 */

public class MultiLanguageActivity extends FragmentWrapperActivity {

    @Override
    protected BaseFragment createFragment() {
        return new MultiLanguageFragment();
    }

    @Override
    protected String getFragmentTag() {
        return "MultiLanguageFragment";
    }

}
