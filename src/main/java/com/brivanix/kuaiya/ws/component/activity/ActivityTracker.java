/*
 * Holds process-wide static references to the Application and to the latest activities handed in
 * by callers, so code without a Context can still reach them. Activities are held through
 * WeakReference, so a getter returns null once its activity has been collected. BaseActivity fills
 * the base-activity slot from its onCreate and onResume.
 */
package com.brivanix.kuaiya.ws.component.activity;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    private static Application application;
    /**
     * Each set call replaces this reference, and the previous one is simply dropped.
     */
    private static WeakReference<Activity> currentActivityRef;
    private static WeakReference<BaseActivity> currentBaseActivityRef;

    /**
     * Set app instance.
     */
    public static void setApplication(Application application) {
        ActivityTracker.application = application;
    }

    /**
     * Get app instance.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Set current activity.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    /**
     * Get current activity.
     */
    public static Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    /**
     * Set current base activity.
     */
    public static void setCurrentBaseActivity(BaseActivity activity) {
        currentBaseActivityRef = new WeakReference<>(activity);
    }

    /**
     * Get current base activity.
     */
    public static BaseActivity getCurrentBaseActivity() {
        BaseActivity activity = currentBaseActivityRef != null ? currentBaseActivityRef.get() : null;
        // When the base slot is empty or collected, this falls back to the general slot and casts
        // it, so it works only when that activity is a BaseActivity; any other activity makes the
        // cast throw ClassCastException.
        if (activity == null) {
            activity = (BaseActivity) getCurrentActivity();
        }
        return activity;
    }

}
