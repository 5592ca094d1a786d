package com.brivanix.kuaiya.ws.component.fragment;

public interface BackPressInterceptor {
	/**
	 * check if intercept back press event, return true if do not want to under
	 * layer receive the back press event.
	 */
	public abstract boolean handleBackPressed();
}
