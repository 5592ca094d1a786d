/*
 * Replaces WallpaperManager under test so that asking for the current wallpaper always returns the
 * framework's default wallpaper drawable.
 */
package com.brivanix.kuaiya.zproj;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow does not load on SDK 35 (it names
 * android.app.wallpaper.WallpaperDescription, which that SDK lacks), and the host has no wallpaper
 * service: this one takes its place and, as a phone with no wallpaper chosen does, gives the
 * system's default wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        // The drawable comes from the system Resources, so no app context, service or chosen
        // wallpaper plays a part.
        return Resources.getSystem().getDrawable(com.android.internal.R.drawable.default_wallpaper, null);
    }
}
