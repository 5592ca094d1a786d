/*
 * Activity that hosts one BaseFragment in the layout_root container of a shared layout. Subclasses
 * supply the tag and a factory. initData looks the fragment up by that tag first, so a fragment
 * the FragmentManager already holds, for example after the activity is recreated, is reused rather
 * than duplicated. Back presses go to the fragment first when it implements BackPressInterceptor.
 */
package com.brivanix.kuaiya.ws.component.activity.wrapper;

import com.brivanix.kuaiya.ws.base.fragment.FragmentUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.fragment.BackPressInterceptor;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;
import com.brivanix.kuaiya.ws.component.util.ObjectSink;

/**
 * 专门用来装{@link BaseFragment}子类
 */
public abstract class FragmentWrapperActivity extends BaseActivity {

    protected BaseFragment fragment;

    protected BaseFragment getFragment() {
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.fragment_wrapper;
    }

    @Override
    public void initData() {
        fragment = getOrCreateFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), AppResources.IdRes.layout_root, fragment, 3, getFragmentTag());
    }

    protected abstract String getFragmentTag();
    protected abstract BaseFragment createFragment();

    /**
     * 获取fragment对象,已按tag存在时复用,否则新建
     */
    protected BaseFragment getOrCreateFragment() {
        // Only the first call does any lookup or creation; later calls return the cached field.
        if (null == fragment) {
            BaseFragment frag = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            if (frag == null) {
                fragment = createFragment();
            } else {
                fragment = frag;
            }
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (null == fragment) {
            super.onBackPressed();
        }
        //如果 frag 已经处理了对返回键的响应，则 Activity 不必再介入
        boolean full = fragment instanceof BackPressInterceptor && ((BackPressInterceptor) fragment).handleBackPressed();
        // handleBackPressed returning true means the fragment consumed the press. A false result,
        // or a fragment without the interface, falls through to the default back handling.
        if (!full) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObjectSink.consume(fragment);
        fragment = null;
    }


}
