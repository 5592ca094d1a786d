/*
 * The state is three numbers and a colour. Every setter and the constructor call rebuild, which
 * throws away all child views and makes new oval dots, so the row always matches the latest
 * values. PinLockView drives it through setPinLength and updateDot.
 */
package com.brivanix.kuaiya.zproj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.zproj.utils.DimenUtils;

/**
 * A row of dots showing how many PIN digits are typed. {@link PinLockView} updates it.
 */
public class IndicatorDots extends LinearLayout {
    /**
     * Type 0 shows one dot per PIN digit and fills them as digits are typed; type 2 shows only the
     * typed digits, so the row grows from nothing.
     */
    private static final int TYPE_FIXED = 0;
    private static final int TYPE_DYNAMIC = 2;

    /**
     * Any value other than 2 behaves like the fixed type, since rebuild tests only for 2.
     */
    private int indicatorType = TYPE_FIXED;
    private int pinLength = 4;
    private int filledCount;
    private int dotColor = Color.WHITE;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        rebuild();
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        rebuild();
    }

    /**
     * Takes a colour resource id and resolves it.
     */
    public void setDotColor(@ColorRes int colorResId) {
        dotColor = ContextCompat.getColor(getContext(), colorResId);
        rebuild();
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        rebuild();
    }

    /**
     * Shows {@code length} typed digits.
     */
    public void updateDot(int length) {
        filledCount = length;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        // The fixed type shows pinLength dots; the dynamic type shows filledCount dots, so with 2
        // digits typed it shows 2 filled dots and no outlines.
        int count = indicatorType == TYPE_DYNAMIC ? filledCount : pinLength;
        // The dots are 12 dp across with 6 dp on each side, which takes 24 dp per dot in all.
        int size = DimenUtils.dp2px(getContext(), 12);
        int margin = DimenUtils.dp2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Every dot gets a 1 dp ring in dotColor, and only the first filledCount dots are
            // filled. With pinLength 4 and 3 digits typed, the row shows three filled dots and one
            // hollow one.
            shape.setStroke(DimenUtils.dp2px(getContext(), 1), dotColor);
            shape.setColor(i < filledCount ? dotColor : Color.TRANSPARENT);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
    }
}
