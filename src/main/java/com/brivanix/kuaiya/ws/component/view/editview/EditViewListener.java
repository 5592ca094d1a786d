/*
 * Callbacks EditView sends when entering or leaving edit mode, and on select-all or clear-all.
 */
package com.brivanix.kuaiya.ws.component.view.editview;

public interface EditViewListener {

    void onEditStart();

    void onEditCancel();

    void onSelectAll();

    void onDisSelectAll();
}
