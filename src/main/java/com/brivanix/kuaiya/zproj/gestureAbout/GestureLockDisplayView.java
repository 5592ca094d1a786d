/*
 * Draws a fixed dotCount by dotCount grid, sized to the shorter side, and highlights the indices
 * found in the answer list. Every setter calls invalidate, so a change shows on the next frame,
 * and nothing responds to touch.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small copy of the gesture grid that shows a pattern: the dots in the answer are filled with
 * the selected colour, the others with the unselected one, each inside a ring of the selected
 * colour. Dots are numbered row by row from 0, as in {@link GestureLockLayout}.
 */
public class GestureLockDisplayView extends View {
    private int dotCount = 3;
    private int selectedColor = Color.BLUE;
    private int unSelectedColor = Color.TRANSPARENT;
    private List<Integer> answer = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockDisplayView(Context context) {
        this(context, null);
    }

    public GestureLockDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setDotSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDotUnSelectedColor(int color) {
        unSelectedColor = color;
        invalidate();
    }

    public void setAnswer(List<Integer> answer) {
        // Copied so that later changes the caller makes to its own list do not alter what is
        // drawn.
        this.answer = new ArrayList<>(answer);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cells are square and fill the shorter side from the top-left; for example, 300x400 with
        // 3 dots gives 100px cells and a radius of about 33.3.
        float cell = Math.min(getWidth(), getHeight()) / (float) dotCount;
        float radius = cell / 3;
        // Index i maps to column i % dotCount and row i / dotCount; for example, with 3 dots index
        // 5 is row 1, column 2.
        for (int i = 0; i < dotCount * dotCount; i++) {
            float cx = (i % dotCount + 0.5f) * cell;
            float cy = (i / dotCount + 0.5f) * cell;
            paint.setStyle(Paint.Style.FILL);
            // Indices in the answer outside the grid are never drawn, and their order does not
            // matter here.
            paint.setColor(answer.contains(i) ? selectedColor : unSelectedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            // The ring always uses the selected colour, so with a transparent unselected colour
            // the unselected dots show as outlines only.
            paint.setColor(selectedColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
