/*
 * Turns a downward drag into a pull gesture with callbacks and draws its state as a line from the
 * top edge to a circle that follows the finger. A pull goes through start, progress, an optional
 * one-time trigger, then release or cancel. ACTION_DOWN and the end of each gesture both clear
 * pulled, started and triggered, so every pull starts fresh. The view redraws only when touch
 * handling calls invalidate.
 */
package com.brivanix.kuaiya.zproj.burstAbout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip that is pulled down with the finger. A drop hangs from its top edge and follows the
 * pull; a pull as long as the strip's height triggers it, and letting go then releases it. Letting
 * go before that cancels the pull.
 */
public class TouchPullDownView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float pulled;
    /**
     * Set by the first move below the down point; a touch that only moves upward fires no
     * callbacks at all.
     */
    private boolean started;
    /**
     * Makes onPullTriggered fire once, even while the finger keeps moving past the full length.
     */
    private boolean triggered;
    private PullDownListener listener;

    public TouchPullDownView(Context context) {
        this(context, null);
    }

    public TouchPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(140, 255, 255, 255));
        paint.setStrokeWidth(4);
    }

    public void setOnTouchPullDownListener(PullDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The radius grows with the width; for example, a view 400px wide gives 18px.
        float radius = getWidth() / 40f + 8;
        // The centre is clamped so the normal circle stays inside the view; for example, a height
        // of 200 and a radius of 18 stop the centre at 182 however far the pull goes.
        float cy = radius + Math.min(pulled, getHeight() - 2 * radius);
        canvas.drawLine(cx, 0, cx, cy, paint);
        canvas.drawCircle(cx, cy, triggered ? radius * 1.5f : radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = 0;
                started = false;
                triggered = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward travel past the down point counts as 0, never as a negative pull.
                pulled = Math.max(0, event.getY() - downY);
                if (pulled > 0 && !started) {
                    started = true;
                    if (listener != null) {
                        listener.onPullStart();
                    }
                }
                if (started) {
                    // A zero height counts as fully pulled, which avoids dividing by zero; for
                    // example, a pull of 150 on a height of 300 gives 0.5.
                    float percent = getHeight() > 0 ? Math.min(1f, pulled / getHeight()) : 1f;
                    if (listener != null) {
                        listener.onPullProgress(percent);
                    }
                    // Progress is still reported after the trigger, capped at 1.
                    if (percent >= 1f && !triggered) {
                        triggered = true;
                        if (listener != null) {
                            listener.onPullTriggered();
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never started ends with no callback, and an ACTION_CANCEL after
                // the trigger still reports release.
                if (started && listener != null) {
                    if (triggered) {
                        listener.onPullRelease();
                    } else {
                        listener.onPullCanceled();
                    }
                }
                // Cleared here as well as on ACTION_DOWN, so the drop is redrawn back at the top
                // as soon as the finger lifts.
                pulled = 0;
                started = false;
                triggered = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface PullDownListener {
        void onPullStart();

        /**
         * How far the pull has come, from 0 to 1 (1 = triggered).
         */
        void onPullProgress(float percent);

        /**
         * Let go before the pull was triggered.
         */
        void onPullCanceled();

        /**
         * Let go after the pull was triggered.
         */
        void onPullRelease();

        /**
         * The pull reached the full length; called once per pull.
         */
        void onPullTriggered();
    }
}
