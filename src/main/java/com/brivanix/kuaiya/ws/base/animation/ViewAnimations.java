/*
 * Static helpers that show or hide a view with slide or scale animations, and spin a view once.
 * The slides use the older view Animation framework and set visibility themselves. Each slide
 * checks the current visibility first, so a call that would not change it does nothing. The scales
 * use ObjectAnimator on scaleX and scaleY and turn clickability on or off instead of visibility.
 * Each overload without a duration passes 300 ms for showing and 200 ms for hiding, and every
 * method ignores a null view.
 */
package com.brivanix.kuaiya.ws.base.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {

    public static void slideInFromTop(View view) {
        slideInFromTop(view, 300);
    }

    public static void slideInFromTop(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        // Only a hidden view slides in, so calling this twice does not restart the motion on a
        // view that is already shown.
        if (view.getVisibility() != View.VISIBLE) {
            // Y runs from -1 to 0 of the view's own height, so a 120 px tall view starts 120 px
            // above its final spot and moves down into place.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(durationMillis);
            // The view is made visible before the animation starts, so it is laid out and drawn
            // from the first frame.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    public static void slideOutToTop(View view) {
        slideOutToTop(view, 200);
    }

    public static void slideOutToTop(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            animation.setDuration(durationMillis);
            // Visibility changes before the slide runs, so layout frees the view's space at once
            // while the motion plays.
            view.setVisibility(View.GONE);
            view.startAnimation(animation);
        }
    }

    public static void slideInFromBottom(View view) {
        slideInFromBottom(view, 300);
    }

    public static void slideInFromBottom(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            // The Y start of 1 puts the view one full height below its place, so it rises into
            // view.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(durationMillis);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    public static void slideOutToBottom(View view) {
        slideOutToBottom(view, 200);
    }

    public static void slideOutToBottom(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(durationMillis);
            view.setVisibility(View.GONE);
            view.startAnimation(animation);
        }
    }

    public static void rotate(View view, int degrees, long rotateDuration) {
        if (view == null) {
            return;
        }
        // Each call starts from 0 degrees and pivots on the view's centre (0.5 of width and
        // height). Fill-after is not set, so when the animation ends the view is drawn at its
        // original angle again.
        RotateAnimation animation = new RotateAnimation(0, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(rotateDuration);
        view.startAnimation(animation);
    }

    public static void scaleIn(View view) {
        scaleIn(view, 300);
    }

    public static void scaleIn(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        // Clickability is restored even when the view is already full size, undoing what
        // scaleOutWithListener turned off.
        view.setClickable(true);
        if (view.getScaleX() < 1.0f) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX", view.getScaleX(), 1.0f);
            // The duration scales with the distance left to full size, so the speed stays the
            // same. From scaleX 0.4 with 300 ms it gets 300 × 0.6 = 180 ms; from 0 it gets the
            // full 300 ms.
            scaleX.setDuration((int) (durationMillis * (1.0f - view.getScaleX())));
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY", view.getScaleY(), 1.0f);
            scaleY.setDuration((int) (durationMillis * (1.0f - view.getScaleY())));
            scaleX.start();
            scaleY.start();
        }
    }

    public static void scaleOut(View view) {
        scaleOut(view, 200);
    }

    public static void scaleOut(View view, long durationMillis) {
        scaleOutWithListener(view, durationMillis, null);
    }

    public static void scaleOutWithListener(View view, long durationMillis, final AnimationEndListener listener) {
        if (view == null) {
            return;
        }
        // Clicks are turned off before the shrink starts, so a view that is shrinking or shrunk
        // ignores taps.
        view.setClickable(false);
        if (view.getScaleX() > 0) {
            // Always animates from 1.0 down to 0.0, whatever the current scale, so the two axes
            // shrink together over the same duration.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
            scaleX.setDuration(durationMillis);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);
            scaleY.setDuration(durationMillis);
            scaleX.start();
            scaleY.start();
            // Only the scaleX animator reports the end. scaleY has the same duration, so both
            // finish together. Adding the listener after start() still works because the end is
            // reported later.
            scaleX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            });
        }
    }


}
