package com.brivanix.kuaiya.ws.component.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;

public class StateDrawableItem {

    private int[] states;
    /**
     * Each constructor fills one source; createDrawable checks them in order: state resource,
     * tinted vector, animated vector, plain drawable.
     */
    public StateDrawableItem(int stateResId, int[] states) {
        this.stateResId = stateResId;
        this.states = states;
    }

    public StateDrawableItem(int colorAttr, int colorRes, int[] states) {
        this.colorAttr = colorAttr;
        this.colorRes = colorRes;
        this.states = states;
    }

    public StateDrawableItem(int colorAttr, String colorString, int[] states) {
        this.colorAttr = colorAttr;
        this.colorString = colorString;
        this.states = states;
    }

    /**
     * A source counts only when its id is above 0. When none is set, the drawable field is
     * returned and may be null.
     */
    public Drawable createDrawable() {
        if (stateResId > 0) {
            return ResourceUtils.getDrawable(stateResId);
        } else if (colorAttr > 0) {
            if (colorRes > 0) {
                return DrawableUtils.loadTintedVectorById(colorAttr, colorRes);
            } else {
                return DrawableUtils.loadTintedVector(colorAttr, colorString);
            }
        } else if (drawableResId > 0) {
            // drawableResId, drawable and context are never assigned here, so these branches only
            // ever see defaults.
            return AnimatedVectorDrawableCompat.create(context, drawableResId);
        } else {
            return drawable;
        }
    }

    private int stateResId;
    private int colorAttr;
    private int colorRes;
    private String colorString;

    private int drawableResId;
    private Drawable drawable;
    private Context context;

    public int[] getStates() {
        return states;
    }
}
