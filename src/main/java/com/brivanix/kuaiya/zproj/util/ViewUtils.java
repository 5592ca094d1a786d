/*
 * A single static wrapper over Activity.findViewById; callers cast the returned View to the type
 * they expect.
 */
package com.brivanix.kuaiya.zproj.util;

import android.app.Activity;
import android.view.View;

/**
 * View look-ups for the lock screens.
 */
public class ViewUtils {

    /**
     * The activity's view with the given id, or null when its layout has none.
     */
    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
