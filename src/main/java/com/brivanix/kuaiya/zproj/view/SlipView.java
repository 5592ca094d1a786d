/*
 * The drag state lives in offset, downX and dragging, all changed by onTouchEvent, while the
 * animator writes hintProgress. onDraw reads all of them to place the handle and the hint circle.
 * Handle size and travel come from the current height and width, so they follow any resize.
 */
package com.brivanix.kuaiya.zproj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a round handle on the left of a track is dragged to the right. Let go within
 * the last fifth of the track and the listener's onUnlock is called; let go earlier and the handle
 * goes back. While {@link #startAnim} runs, a light band sweeps along the track as a hint.
 */
public class SlipView extends View {
    /**
     * With a 600 by 100 view, the handle radius is 50 and the travel is 500, so a release at an
     * offset of 400 or more unlocks.
     */
    private static final float UNLOCK_FRACTION = 0.8f;

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    /**
     * How far the handle has been dragged, in pixels.
     */
    private float offset;
    private float downX;
    private boolean dragging;
    private float hintProgress;
    private ValueAnimator hintAnimator;
    private OnTouchToUnlockListener listener;

    public SlipView(Context context) {
        this(context, null);
    }

    public SlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        hintPaint.setColor(Color.argb(90, 255, 255, 255));
        handlePaint.setColor(Color.WHITE);
    }

    public void setOnTouchToUnlockListener(OnTouchToUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the repeating hint sweep.
     */
    public void startAnim() {
        // The animator is built once; later calls start the same one again.
        if (hintAnimator == null) {
            hintAnimator = ValueAnimator.ofFloat(0f, 1f);
            hintAnimator.setDuration(2000);
            hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
            hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    hintProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        hintAnimator.start();
    }

    public void pause() {
        if (hintAnimator != null) {
            hintAnimator.pause();
        }
    }

    public void resume() {
        if (hintAnimator != null) {
            hintAnimator.resume();
        }
    }

    private float handleRadius() {
        return getHeight() / 2f;
    }

    private float maxOffset() {
        // This is the travel of the handle: the width minus the handle's diameter, so at the end
        // the handle sits flush with the right end of the track.
        return getWidth() - 2 * handleRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = handleRadius();
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        if (hintAnimator != null && !dragging) {
            // The hint circle runs from just right of the resting handle at progress 0 to the
            // right end at progress 1, which is x 100 to 600 in a 600 by 100 view. It is hidden
            // while a drag is in progress.
            float bandX = 2 * radius + hintProgress * maxOffset();
            canvas.drawCircle(bandX, radius, radius / 2, hintPaint);
        }
        // The handle's centre sits offset pixels right of its resting centre, and the handle is
        // drawn slightly smaller than the track height.
        canvas.drawCircle(radius + offset, radius, radius * 0.9f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle starts a drag.
                if (event.getX() > offset + 2 * handleRadius()) {
                    // Returning false turns down the whole gesture, so its move and up events
                    // never arrive here.
                    return false;
                }
                dragging = true;
                // Keeps the gap between the finger and the handle so the handle does not jump. A
                // touch at x 30 makes downX 30, and a move to x 430 then gives an offset of 400.
                downX = event.getX() - offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to the track, so dragging left of the start or past the end stops
                    // the handle at 0 or at maxOffset.
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real lift can unlock; a cancel always sends the handle back.
                    boolean unlock = event.getActionMasked() == MotionEvent.ACTION_UP
                            && offset >= maxOffset() * UNLOCK_FRACTION;
                    // The handle returns to the start in one step, before the listener runs.
                    offset = 0;
                    invalidate();
                    if (unlock && listener != null) {
                        listener.onUnlock();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchToUnlockListener {
        void onUnlock();
    }
}
