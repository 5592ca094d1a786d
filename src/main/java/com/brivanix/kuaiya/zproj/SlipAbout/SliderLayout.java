/*
 * Takes every touch away from its children, tracks how far the finger has travelled upward from
 * the ACTION_DOWN point and shifts all children up by that distance. On release the children snap
 * straight back. Only an ACTION_UP past a third of the height fires the unlock listener.
 */
package com.brivanix.kuaiya.zproj.SlipAbout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Swipe up to unlock: the layout's content follows the finger upwards. Let go after a third of
 * the layout's height and the listener's onUnlock is called; otherwise the content drops back.
 */
public class SliderLayout extends FrameLayout {
    private static final float UNLOCK_FRACTION = 1f / 3;

    private float downY;
    private OnUnlockListener listener;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always true, so child views never receive touches, and buttons inside the layout never
        // get clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positive when the finger is above the down point; on ACTION_DOWN this uses the previous
        // downY, and the result is not used.
        float moved = downY - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Downward drags clamp to 0, so the content only ever moves up; for example, a
                // finger 150px above the down point gives a translation of -150.
                setContentTranslation(-Math.max(0, moved));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setContentTranslation(0);
                // ACTION_CANCEL always snaps back without unlocking; for example, a height of 900
                // needs at least 300px of upward travel at release.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && moved >= getHeight() * UNLOCK_FRACTION
                        && listener != null) {
                    listener.onUnlock();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves every child by the same offset but not the layout itself, so the layout's own
     * background stays in place.
     */
    private void setContentTranslation(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    public interface OnUnlockListener {
        void onUnlock();
    }
}
