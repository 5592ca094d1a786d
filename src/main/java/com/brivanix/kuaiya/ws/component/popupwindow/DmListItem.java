/*
 * Immutable row model for a popup list: it stores three resource ids and resolves them into a
 * drawable and a string only when asked.
 */
package com.brivanix.kuaiya.ws.component.popupwindow;

import android.graphics.drawable.Drawable;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;

/**
 * One row of a {@link DmListPopupWindow}: a vector icon tinted with a colour, and a title, all
 * given as resource ids.
 */
public class DmListItem {
    private final int iconResId;
    private final int iconColorResId;
    private final int titleResId;

    public DmListItem(int iconResId, int iconColorResId, int titleResId) {
        this.iconResId = iconResId;
        this.iconColorResId = iconColorResId;
        this.titleResId = titleResId;
    }

    public Drawable getIcon() {
        // Builds a new tinted drawable on every call; nothing is cached.
        return DrawableUtils.loadTintedVectorById(iconResId, iconColorResId);
    }

    public String getTitle() {
        // Resolved on each call, so the text follows the current resources.
        return ResourceUtils.getString(titleResId);
    }
}
