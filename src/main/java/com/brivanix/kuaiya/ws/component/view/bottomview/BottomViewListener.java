/*
 * Callbacks for taps on the four BottomView buttons, one per button.
 */
package com.brivanix.kuaiya.ws.component.view.bottomview;

public interface BottomViewListener {

    void onButtonOneClick();

    void onButtonTwoClick();

    void onButtonThreeClick();

    void onButtonFourClick();
}
