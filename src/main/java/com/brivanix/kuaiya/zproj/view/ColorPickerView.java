/*
 * The palette is computed pixel by pixel into a bitmap on the first draw after a size change, and
 * that bitmap is reused until the size changes again. Each touch moves the selector circle,
 * redraws the view and reports a fresh ColorValue on down, move and up, so one drag sends many
 * callbacks.
 */
package com.brivanix.kuaiya.zproj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.kuaiya.zproj.listener.ColorPickListener;

/**
 * A colour palette: hue runs from left to right, brightness from the top (full) to the bottom
 * (black). A touch picks the colour under the finger and tells the listener.
 */
public class ColorPickerView extends View {
    private Bitmap palette;
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Negative until the first touch, which onDraw uses to hide the selector circle.
     */
    private float selectorX = -1;
    private float selectorY = -1;
    private ColorPickListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3);
        selectorPaint.setColor(Color.WHITE);
    }

    public void setColorListener(ColorPickListener listener) {
        this.listener = listener;
    }

    /**
     * The palette colour at a point inside the view.
     */
    private int getColorAt(float x, float y) {
        // Coordinates are clamped into the view. Hue is x over the width, value falls as y grows,
        // and saturation is always 1. With width 360 and height 200, the point (120, 50) gives hue
        // 120 and value 0.75. The bottom row gets value 1/height, not 0.
        float hue = 360f * Math.max(0, Math.min(x, getWidth() - 1)) / getWidth();
        float value = 1f - Math.max(0, Math.min(y, getHeight() - 1)) / getHeight();
        return Color.HSVToColor(new float[]{hue, 1f, value});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the old bitmap so onDraw rebuilds it at the new size.
        palette = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-sized view would divide by zero in getColorAt, and createBitmap rejects a zero
        // size, so nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (palette == null) {
            // One int per pixel, filled row by row, so index y * width + x matches the layout that
            // createBitmap reads.
            int[] pixels = new int[getWidth() * getHeight()];
            for (int y = 0; y < getHeight(); y++) {
                for (int x = 0; x < getWidth(); x++) {
                    pixels[y * getWidth() + x] = getColorAt(x, y);
                }
            }
            palette = Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        canvas.drawBitmap(palette, 0, 0, null);
        if (selectorX >= 0) {
            canvas.drawCircle(selectorX, selectorY, 12, selectorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Clamped as in getColorAt, so a finger dragged outside the view keeps the
                // selector on the edge.
                selectorX = Math.max(0, Math.min(event.getX(), getWidth() - 1));
                selectorY = Math.max(0, Math.min(event.getY(), getHeight() - 1));
                invalidate();
                if (listener != null) {
                    listener.onColorSelected(new ColorValue(getColorAt(selectorX, selectorY)), true);
                }
                // Consuming every event, the down included, keeps the move and up events of the
                // gesture coming to this view.
                return true;
            default:
                return true;
        }
    }
}
