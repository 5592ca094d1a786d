/*
 * Callback with no arguments that ViewAnimations runs when a scale-out animation ends.
 */
package com.brivanix.kuaiya.ws.base.animation;

public interface AnimationEndListener {

    void onEnd();
}
