/*
 * Asks the platform whether the device is flagged as low-RAM and returns the opposite; the answer
 * is worked out again on every call, not cached.
 */
package com.brivanix.kuaiya.zproj.application;

import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;

/**
 * Tells whether the device has enough memory for the optional parts (ads).
 */
public class LowMemoryConfig {
    public static final LowMemoryConfig instance = new LowMemoryConfig();

    public boolean isNotLowMemory() {
        return !SystemServices.isLowRamDevice(ActivityTracker.getApplication());
    }
}
