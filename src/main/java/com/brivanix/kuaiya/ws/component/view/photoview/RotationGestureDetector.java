/*
 * Turns two-finger touch movement into small rotation steps. When a pointer goes down or up and
 * the event reports exactly two pointers, the slope of the line between pointers 0 and 1 is
 * stored. On each move with at least two pointers, the change in that line's angle is sent to the
 * listener, with the midpoint of the two fingers as pivot.
 */
package com.brivanix.kuaiya.ws.component.view.photoview;

import android.view.MotionEvent;

/**
 * 旋转手势检测器
 */
public class RotationGestureDetector {

    private OnRotationListener listener;

    private float previousSlope, currentSlope;
    private float x1, y1, x2, y2;

    public RotationGestureDetector(OnRotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 2) { // 两根手指头按在屏幕上
                    previousSlope = calculateSlope(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:  // 有手指头移动
                if (ev.getPointerCount() > 1) { // 至少两根手指头按在屏幕上
                    currentSlope = calculateSlope(ev);
                    double angle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                    // atan returns angles only between -90 and 90 degrees, so a line turning past
                    // vertical jumps by about 180 (89 to -89 gives -178); deltas above 120 are
                    // dropped, yet the slope below is still updated.
                    if (Math.abs(angle) <= 120.0) {
                        listener.onRotate((float) angle, (x2 + x1) / 2, (y2 + y1) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
        }
    }

    /**
     * 计算斜率
     */
    private float calculateSlope(MotionEvent event) {
        x1 = event.getX(0);
        y1 = event.getY(0);
        x2 = event.getX(1);
        y2 = event.getY(1);
        return (y2 - y1) / (x2 - x1);
    }

}
