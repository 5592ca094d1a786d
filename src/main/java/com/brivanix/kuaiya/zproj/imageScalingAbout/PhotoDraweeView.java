/*
 * Feeds every touch to a scale detector and a gesture detector. Pinching multiplies the stored
 * zoom, scrolling pans only while zoomed, and a double tap resets. Every zoom change goes through
 * setZoom, which clamps the factor and then the pan, so the scaled view's edge cannot pass the
 * page edge. onTouchEvent then tells the parent pager whether it may take the gesture.
 */
package com.brivanix.kuaiya.zproj.imageScalingAbout;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee view whose image can be zoomed with two fingers (1x to 3x), moved while zoomed, and
 * reset with a double tap. While it is zoomed or pinched, the parent pager does not take the touch.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Current zoom, kept by setZoom between 1 and MAX_SCALE; 1 means unzoomed and also blocks
     * panning in onScroll.
     */
    private float scale = 1f;

    public PhotoDraweeView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it multiplies the
                // running zoom: 2.0 times 1.2 gives 2.4, and 2.8 times 1.2 is clamped to 3.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The zoomed view may move until its edge reaches the edge of the page.
                    float maxX = getWidth() * (scale - 1f) / 2f;
                    float maxY = getHeight() * (scale - 1f) / 2f;
                    // distanceX is the old finger position minus the new one, so it is subtracted
                    // to follow the finger. For a view 1000 wide at scale 2, maxX is 500.
                    setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }
        });
    }

    /**
     * Called when the image of the given size has loaded; a new image starts unzoomed (the
     * hierarchy's scale type fits it to the view).
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        setZoom(1f);
    }

    private void setZoom(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1x both bounds below are 0, so the image returns to the centre.
        if (scale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
        // A smaller zoom allows a smaller pan, so the current offset is clamped again. For a view
        // 1000 wide, going from 3x to 2x cuts maxX from 1000 to 500.
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While the view is zoomed or two fingers are down, the pager may not take the touch.
            // At 1x with one finger, swipes go back to the pager.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // The view always consumes the event, so the detectors receive the rest of the gesture.
        return true;
    }
}
