/*
 * Reports whether device location is on through the GPS or network provider, and opens the system
 * location settings screen so the user can turn it on.
 */
package com.brivanix.kuaiya.ws.base.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.brivanix.kuaiya.ws.base.memory.SystemServices;

public class LocationUtil {

    public static boolean isLocationEnabled(Context context) {
        try {
            LocationManager manager = SystemServices.getLocationManager(context);
            // Either provider being on counts as enabled; any exception or error thrown while
            // querying is printed and yields false instead of propagating.
            return manager.isProviderEnabled("gps") || manager.isProviderEnabled("network");
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
