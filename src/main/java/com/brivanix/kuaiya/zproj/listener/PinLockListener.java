package com.brivanix.kuaiya.zproj.listener;

/**
 * Callbacks of {@link com.brivanix.kuaiya.zproj.view.PinLockView} as digits are typed or deleted.
 */
public interface PinLockListener {

    /**
     * The pad holds as many digits as the set PIN length.
     */
    void onPinEntered(String pin);

    /**
     * A digit was added or deleted and the PIN is not yet complete.
     */
    void onPinChanged(int pinLength, String intermediatePin);

    /**
     * The last digit was deleted.
     */
    void onPinEmpty();
}
