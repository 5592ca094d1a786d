package com.brivanix.kuaiya.ws.component.view.titleview;

/**
 * Callbacks of a title view.
 */
public interface TitleViewListener {

	/**
	 * Called on a click of the left control of the title.
	 */
	public void onLeftClick();

	public void onTitleClick();

	public void onRightClick();

	/**
	 * Called on a click of the inner right image; most title bars have none, so it does nothing
	 * unless overridden.
	 */
	default void onRightInnerClick() {
	}

}
