/*
 * Implements every TitleViewListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package com.brivanix.kuaiya.ws.component.view.titleview;

/**
 * Empty implementation of {@link TitleViewListener}.
 */
public class TitleViewAdapter implements TitleViewListener {

	@Override
	public void onLeftButtonClick() {

	}

	@Override
	public void onTitleClick() {

	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onRightInnerClick() {

	}

}
