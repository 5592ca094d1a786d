/*
 * Computes a drawable's width-to-height ratio from its intrinsic size, and returns 0 when the
 * drawable is null or has no usable intrinsic width or height.
 */
package com.brivanix.kuaiya.ws.base.image;

import android.graphics.drawable.Drawable;

/**
 * Size facts of drawables.
 */
public class DrawableSizeUtil {

    /**
     * Width divided by height of the drawable's intrinsic size; 0 when either is unknown.
     */
    public static float getAspectRatio(Drawable drawable) {
        if (drawable == null) {
            return 0f;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return 0f;
        }
        // The cast makes this floating-point division: a 300×200 drawable gives 1.5, not the
        // integer 1.
        return (float) width / height;
    }
}
