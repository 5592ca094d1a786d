/*
 * One-method callback, so Kotlin callers can pass a lambda for the chosen row's index.
 */
package com.brivanix.kuaiya.ws.component.popupwindow;

/**
 * Told which row of a {@link DmListPopupWindow} was picked.
 */
public interface OnItemSelectListener {

    void onItemSelected(int index);
}
