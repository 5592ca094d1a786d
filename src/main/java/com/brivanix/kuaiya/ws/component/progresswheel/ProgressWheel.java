/*
 * Custom view that draws an arc and turns it by time, not by frame count. onDraw advances the
 * angle by the time since the last frame and schedules the next frame while the view is visible.
 * onVisibilityChanged and spin reset the time base, so a pause does not become a jump.
 * onSizeChanged keeps the arc inside a centred square area within the padding.
 */
package com.brivanix.kuaiya.ws.component.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc of a quarter circle turning around the centre of the view.
 * It spins from creation; spin() starts it again after it was hidden.
 */
public class ProgressWheel extends View {
    /**
     * Sizes are given in dp and converted with the display density, so at density 2 the default is
     * 56 px and the bar 6 px.
     */
    private static final int DEFAULT_SIZE_DP = 28;
    private static final int BAR_WIDTH_DP = 3;
    /**
     * The angle advances by elapsed time, so the speed does not depend on frame rate; a 50 ms
     * frame moves the arc by 11.5 degrees.
     */
    private static final float DEGREES_PER_SECOND = 230f;
    private static final float ARC_SWEEP = 90f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean spinning = true;
    private float angle;
    /**
     * Zero means no frame has been drawn yet, so the first frame draws without advancing the
     * angle.
     */
    private long lastFrameTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(dpToPx(BAR_WIDTH_DP));
        barPaint.setColor(Color.parseColor("#5588FF"));
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /**
     * Starts turning; the view keeps redrawing while it is shown.
     */
    public void spin() {
        spinning = true;
        lastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact spec win, caps the default at an AT_MOST limit, and uses the
        // default as is when the spec is UNSPECIFIED.
        int size = (int) dpToPx(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the stroke width so the round-capped stroke stays inside the square.
        float inset = barPaint.getStrokeWidth() / 2;
        // Takes the smaller padded side and centres the square in the other direction. For
        // example, w 100, h 60, no padding and a 6 px stroke give side 60, left 20, top 0 and
        // bounds 23, 3, 77, 57.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        arcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            if (lastFrameTime > 0) {
                // Elapsed milliseconds times 230 over 1000 gives degrees, and the modulo keeps the
                // angle in 0 to 360.
                angle = (angle + (now - lastFrameTime) * DEGREES_PER_SECOND / 1000f) % 360f;
            }
            lastFrameTime = now;
        }
        // drawArc measures 0 degrees at three o'clock, so subtracting 90 puts angle 0 at the top.
        canvas.drawArc(arcBounds, angle - 90f, ARC_SWEEP, false, barPaint);
        if (spinning && getVisibility() == VISIBLE) {
            // Asks for one more frame at the next vsync; the loop stops when the view is not
            // visible and starts again from onVisibilityChanged or spin.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Resets the time base, so the hidden period is not added to the angle at once.
            lastFrameTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }
}
