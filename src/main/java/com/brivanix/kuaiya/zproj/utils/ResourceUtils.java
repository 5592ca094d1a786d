/*
 * Static shortcuts that resolve a color resource id through ContextCompat and a dimension resource
 * id through the context's resources.
 */
package com.brivanix.kuaiya.zproj.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }
}
