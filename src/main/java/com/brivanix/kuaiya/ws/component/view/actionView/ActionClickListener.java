/*
 * Callback receiving the action code of a tapped item from ActionView, including choices made in
 * its more-menu dialog.
 */
package com.brivanix.kuaiya.ws.component.view.actionView;

/**
 * 功能
 * 图标点击事件
 * */
public interface ActionClickListener {

	void onActionClick(int action);
}
