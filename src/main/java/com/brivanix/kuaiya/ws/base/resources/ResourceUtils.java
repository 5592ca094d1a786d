/*
 * Static shortcuts to the application's Resources, fetched from AppContext on every call, for
 * strings, colors, drawables and dimensions, plus a way to switch the locale of those Resources.
 */
package com.brivanix.kuaiya.ws.base.resources;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;

import java.util.Locale;

public class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getInstance().getContext().getResources();
    }

    public static String getString(int resId) {
        // Ids of zero or below return an empty string instead of being looked up.
        return resId > 0 ? getResources().getString(resId) : "";
    }

    public static int getColor(int resId) {
        // ResourcesCompat is called with a null theme, so the color is resolved without any theme.
        return ResourcesCompat.getColor(getResources(), resId, null);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ResourcesCompat.getColorStateList(getResources(), resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(getResources(), resId, null);
    }

    public static int getDimensionPixelSize(int resId) {
        // Ids of zero or below give 0 pixels.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Edits the shared Configuration object in place and pushes it back with updateConfiguration,
     * so later lookups through getResources use the new locale.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Locale locale) {
        // 取得资源
        Resources resources = getResources();

        // 取得显示指标
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // 设置区域
        Configuration configuration = resources.getConfiguration();
        // DeviceInfo decides between calling the setLocale method and writing the older public
        // locale field.
        if (DeviceInfo.supportsConfigurationSetLocale()) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // 更新配置
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
