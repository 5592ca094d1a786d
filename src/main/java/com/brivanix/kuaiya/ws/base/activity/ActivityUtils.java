/*
 * Static helpers for activities: a check for whether an activity is still usable, enter and exit
 * transition overrides chosen by integer codes and mirrored for right-to-left layouts, and
 * reflective clearing of views still held by the input method manager. overridePendingTransition
 * affects only the transition just requested, so the override methods belong right after starting
 * or finishing an activity. In both override methods, any exception or error is printed and
 * swallowed.
 */
package com.brivanix.kuaiya.ws.base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.kuaiya.ws.base.ResourceIds.AnimRes;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;

import java.lang.reflect.Field;

public class ActivityUtils {
    public static boolean isActivityGone(Activity activity) {
        // Activity.isDestroyed exists only from Jelly Bean MR1, so the version check guards the
        // call. On older devices only a null activity or a finishing one counts as gone.
        return activity == null || activity.isFinishing() || (DeviceInfo.isJellyBeanMr1OrAbove() && activity.isDestroyed());
    }

    /**
     * Codes 10 and 11 bring the new screen in with comm_right_in, or comm_left_in under RTL. With
     * 10 the old screen slides out the opposite way, and with 11 it holds. Code 12 brings the new
     * screen in from the bottom, and any other code leaves the default transition.
     */
    public static void overrideEnterTransition(Activity activity, int enterAnimType) {
        try {
            switch (enterAnimType) {
                case 10:
                    if (LayoutDirectionUtil.HELPER.isRtl()) {
                        activity.overridePendingTransition(AnimRes.comm_left_in, AnimRes.comm_right_out);
                        return;
                    } else {
                        activity.overridePendingTransition(AnimRes.comm_right_in, AnimRes.comm_left_out);
                        return;
                    }
                case 11:
                    if (LayoutDirectionUtil.HELPER.isRtl()) {
                        activity.overridePendingTransition(AnimRes.comm_left_in, AnimRes.comm_hold);
                        return;
                    } else {
                        activity.overridePendingTransition(AnimRes.comm_right_in, AnimRes.comm_hold);
                        return;
                    }
                case 12:
                    activity.overridePendingTransition(AnimRes.comm_bottom_in, AnimRes.comm_hold);
                    return;
                default:
                    return;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 20 to 22 reverse the enter codes. 20 swaps the animations of 10, 21 holds the revealed
     * screen while the closing one leaves, and 22 drops the closing screen out the bottom. For
     * example, code 21 with LTR gives comm_hold with comm_right_out.
     */
    public static void overrideExitTransition(Activity activity, int exitAnimType) {
        try {
            switch (exitAnimType) {
                case 20:
                    if (LayoutDirectionUtil.HELPER.isRtl()) {
                        activity.overridePendingTransition(AnimRes.comm_right_in, AnimRes.comm_left_out);
                        return;
                    } else {
                        activity.overridePendingTransition(AnimRes.comm_left_in, AnimRes.comm_right_out);
                        return;
                    }
                case 21:
                    if (LayoutDirectionUtil.HELPER.isRtl()) {
                        activity.overridePendingTransition(AnimRes.comm_hold, AnimRes.comm_left_out);
                        return;
                    } else {
                        activity.overridePendingTransition(AnimRes.comm_hold, AnimRes.comm_right_out);
                        return;
                    }
                case 22:
                    activity.overridePendingTransition(AnimRes.comm_hold, AnimRes.comm_bottom_out);
                    return;
                default:
                    return;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    // Drops the InputMethodManager's references to views of this context so they can be collected.
    public static void clearInputMethodViews(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            if (imm != null) {
                // Each name is looked up on the runtime class only. A field that is absent throws,
                // the empty catch swallows it, and the loop goes on to the next name.
                String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
                for (String targetClassFieldName : names) {
                    try {
                        Field declaredField = imm.getClass().getDeclaredField(targetClassFieldName);
                        if (!declaredField.isAccessible()) {
                            declaredField.setAccessible(true);
                        }
                        Object fieldObj = declaredField.get(imm);
                        if (fieldObj != null && (fieldObj instanceof View)) {
                            // Null and non-View values are skipped. The first view that belongs to
                            // another context ends the loop, so names after it are not checked or
                            // cleared.
                            if (((View) fieldObj).getContext() != context) {
                                break;
                            }
                            declaredField.set(imm, null);
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }
}
