/*
 * Wraps ViewPager's touch handling in try/catch, so that a pinch inside a page does not crash the
 * pager when a pointer goes up.
 */
package com.brivanix.kuaiya.zproj.imageScalingAbout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages that zoom with two fingers: ViewPager throws "pointer index out of range"
 * when a pointer goes up while a page is pinching, so such events are dropped here.
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so the child page keeps the
            // gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as unhandled, and the pager does not drag for that
            // event.
            return false;
        }
    }
}
