package com.brivanix.kuaiya.ws.component.fragment.listener;

import android.os.Bundle;
import android.view.View;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.component.fragment.refresh.BaseRefreshFragment;

/**
 * A fragment that lazily provides an event listener proxy and releases it on destroy.
 */
public abstract class BaseListenerFragment extends BaseRefreshFragment {

	private ObservableRegistry eventProxy;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after the base onViewCreated, which catches its own failures, so subclasses
		// can hook in here.
		onViewReady();
	}

	protected void onViewReady() {

	}

	/**
	 * Get the proxy defined in this fragment, creating it on first use.
	 */
	protected ObservableRegistry getEventListenerProxy() {
		// Double-checked creation under the fragment's monitor ensures only one registry is ever
		// made.
		if (eventProxy == null) {
			synchronized (BaseListenerFragment.this) {
				if (eventProxy == null) {
					eventProxy = new ObservableRegistry();
				}
			}
		}
		return eventProxy;
	}

	@Override
	public void onDestroy() {
		// The registry is released only if it was created, and release failures are logged rather
		// than thrown.
		super.onDestroy();
		try {
			if (eventProxy != null) {
				eventProxy.release();
			}
		} catch (Exception|Error e) {
			e.printStackTrace();
		}
	}
}
