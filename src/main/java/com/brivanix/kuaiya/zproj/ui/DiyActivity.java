package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;

/**
 * The DIY wallpaper list screen. Only the shared cursor the lock screen reads is here so far.
 */
public class DiyActivity extends Activity {
    /**
     * 1-based position of the next DIY wallpaper the lock screen shows in ordered mode.
     */
    public static int shownCount;
}
