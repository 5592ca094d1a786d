/*
 * Produces LockView instances through a single create method.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

/**
 * Makes the dots of {@link GestureLockLayout}, one call per dot.
 */
public interface LockViewFactory {

    LockView create();
}
