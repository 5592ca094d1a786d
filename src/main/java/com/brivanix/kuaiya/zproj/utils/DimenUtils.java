/*
 * Stateless static helpers; every call reads the display metrics afresh from the context's
 * resources.
 */
package com.brivanix.kuaiya.zproj.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
public class DimenUtils {

    /**
     * Rounds to the nearest pixel, so 1 dp at density 2.625 gives 3 px.
     */
    public static int dp2px(Context context, float dp) {
        // Negative values are truncated toward zero after the half is added, so -1 dp at density 3
        // gives (int)(-2.5) = -2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
