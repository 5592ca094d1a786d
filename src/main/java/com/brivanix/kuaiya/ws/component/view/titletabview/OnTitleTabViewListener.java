package com.brivanix.kuaiya.ws.component.view.titletabview;

/**
 * Callbacks for tab clicks on {@link TitleTabView}.
 */
public interface OnTitleTabViewListener {

	/**
	 * Called after the tab is selected, and only when it was not already selected.
	 */
	public void onLeftTabClick();

	public void onMiddleTabClick();

	public void onRightTabClick();

}
