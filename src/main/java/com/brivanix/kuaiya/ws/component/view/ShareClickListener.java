/*
 * Callback that ShareView fires when its card or its action button is tapped.
 */
package com.brivanix.kuaiya.ws.component.view;

public interface ShareClickListener {
    void onShareClick();
}
