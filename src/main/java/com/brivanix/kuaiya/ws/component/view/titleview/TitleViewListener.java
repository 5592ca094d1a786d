package com.brivanix.kuaiya.ws.component.view.titleview;

/**
 * Callbacks of a title view.
 */
public interface TitleViewListener {

	/**
	 * Called on a click of the left control of the title.
	 */
	public void onLeftButtonClick();

	public void onTitleClick();

	public void onRightButtonClick();

	public void onRightInnerClick();

}
