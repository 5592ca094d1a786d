/*
 * One static helper that builds a new SimpleDateFormat on each call, with the default locale and
 * time zone.
 */
package com.brivanix.kuaiya.zproj.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screens' clock text.
 */
public class TimeFormatter {

    /**
     * Hours and minutes of the given time, "HH:mm" or "h:mm" as the device's 24-hour setting says.
     */
    public static String formatTime(Context context, long timeMillis) {
        // The 12-hour pattern has no AM/PM marker, so 14:05 shows as 2:05.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
