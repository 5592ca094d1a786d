/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone, building
 * a new formatter on each call.
 */
package com.brivanix.kuaiya.ws.base.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    public static String format(long millis, final String formatTemplate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatTemplate, Locale.getDefault());
        return dateFormat.format(new Date(millis));
    }
}
