/*
 * Callbacks fired by SelectView after a tap toggles its selection.
 */
package com.brivanix.kuaiya.ws.component.view.selectview;

public interface SelectViewListener {
    void onSelect();
    void onDeselect();
}
