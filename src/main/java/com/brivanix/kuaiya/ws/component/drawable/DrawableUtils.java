package com.brivanix.kuaiya.ws.component.drawable;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;

public class DrawableUtils {

    public static VectorDrawableCompat loadVector(int drawableResId) {
        return VectorDrawableCompat.create(
            ResourceUtils.getResources(),
            drawableResId,
            null);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparsable color string.
     */
    public static VectorDrawableCompat loadTintedVector(int drawableResId, String color) {
        return tintVector(drawableResId, Color.parseColor(color));
    }

    public static VectorDrawableCompat loadTintedVectorById(int drawableResId, int colorId) {
        return tintVector(drawableResId, ResourceUtils.getColor(colorId));
    }

    /**
     * A resource id of -1 yields null. A vector that fails to load is returned untinted as null.
     */
    private static VectorDrawableCompat tintVector(int drawableResId, int color) {
        if (drawableResId == -1) {
            return null;
        }
        VectorDrawableCompat vectorDrawable = loadVector(drawableResId);
        if (vectorDrawable != null) {
            vectorDrawable.setTint(color);
        }
        return vectorDrawable;
    }

    /**
     * Adds items in the given order. StateListDrawable uses the first state set that matches, so
     * put specific states before general ones.
     */
    public static StateListDrawable buildStateList(StateDrawableItem... items) {
        StateListDrawable menuDrawable = new StateListDrawable();
        for (StateDrawableItem item : items) {
            menuDrawable.addState(item.getStates(), item.createDrawable());
        }
        return menuDrawable;
    }

}
