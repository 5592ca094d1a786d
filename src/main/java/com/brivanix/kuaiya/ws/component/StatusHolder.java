/*
 * Holds one process-wide int state through a static setter and getter; it reads 0 until it is set.
 */
package com.brivanix.kuaiya.ws.component;

public class StatusHolder {

    private static int state;

    public static void setState(int state) {
        StatusHolder.state = state;
    }

    public static int getState() {
        return state;
    }
}
