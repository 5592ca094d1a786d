package com.brivanix.kuaiya.ws.component.fragment;

import com.brivanix.kuaiya.ws.component.fragment.listener.BaseListenerFragment;

/**
 * Base fragment
 *
 */
public abstract class BaseFragment extends BaseListenerFragment {
}
