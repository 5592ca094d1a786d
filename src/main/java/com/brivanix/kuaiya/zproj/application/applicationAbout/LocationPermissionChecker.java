/*
 * Runs an action only if location is on. The action is skipped, and location settings open, only
 * when needsSetup is true on Android 8 or later with location off. In every other case the action
 * runs at once on the caller's thread.
 */
package com.brivanix.kuaiya.zproj.application.applicationAbout;

import android.app.Activity;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.location.LocationUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs an action that may open a hotspot. From Android 8 the hotspot needs location switched on:
 * when the action has to set one up and location is off, the location settings open instead and
 * the action does not run.
 */
public class LocationPermissionChecker {
    public static final LocationPermissionChecker instance = new LocationPermissionChecker();

    public void runWithLocationCheck(Activity activity, boolean needsSetup, Function0<Unit> action) {
        if (needsSetup && DeviceInfo.isOreoOrAbove() && !LocationUtil.isLocationEnabled(activity)) {
            try {
                LocationUtil.openLocationSettings(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The action is dropped, not queued, so the caller must call this again once location
            // is on.
            return;
        }
        action.invoke();
    }
}
