/*
 * Holds screen width, height, density and status bar height for a lazily created singleton, plus
 * static helpers for dp/px conversion, the soft keyboard and the navigation bar height. Width and
 * height come from the default display's metrics at the first getInstance and are not updated
 * afterwards. The conversions read the current resource display metrics on each call, not the
 * stored density. A navigation bar height is reported only when hasSoftKeys is true and the stored
 * screen height ends in zero.
 */
package com.brivanix.kuaiya.ws.base.device;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

import java.lang.reflect.Field;

public class ScreenInfo {
    /**
     * Created on the first getInstance under a class lock, with a second null check, so concurrent
     * first calls build only one instance.
     */
    private static ScreenInfo instance;

    public final int width;
    public final int height;
    public final float density;

    /**
     * The two ratio values sum to 1.
     */
    public static float goldenRatio = 0.618f;// 黄金比例
    public static float goldenRatioComplement = 0.382f;// 黄金比例的补比例

    /**
     * Zero means not read yet or the read failed, so getStatusBarHeight retries on each call until
     * it gets a nonzero value.
     */
    private int statusBarHeight;

    public static ScreenInfo getInstance() {
        if (instance == null) {
            synchronized (ScreenInfo.class) {
                if (instance == null) {
                    instance = new ScreenInfo();
                }
            }
        }
        return instance;
    }

    private ScreenInfo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = SystemServices.getWindowManager(AppContext.getInstance().getContext());
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        // Called here only to fill the cache; its result is ignored.
        getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the internal dimen id by reflection, instantiating the class to read the
                // field, then converts that id to pixels with the app resources. Any failure
                // leaves zero.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(x);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * Value of dp to value of px.
     *
     * @param dpValue The value of dp.
     * @return value of px
     */
    public static int dpToPx(float dpValue) {
        // The result is truncated: 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, AppContext.getInstance().getContext().getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dpValue) {
        return dpToPx(Float.valueOf(dpValue));
    }

    /**
     * Value of px to value of dp.
     *
     * @param pxValue The value of px.
     * @return value of dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = AppContext.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Also truncated: 100 px at density 2.75 gives 36.36 and returns 36.
        return (int) (pxValue / scale);
    }

    public static int pxToDp(int pxValue) {
        return pxToDp(Float.valueOf(pxValue));
    }

    public static void showSoftInput(EditText editText) {
        InputMethodManager inputMethodManager = SystemServices.getInputMethodManager(AppContext.getInstance().getContext());
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = SystemServices.getInputMethodManager(AppContext.getInstance().getContext());
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean hasSoftKeys() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // Soft keys are assumed unless both hardware back and home keys are reported, so a device
        // with only one of them counts as having soft keys.
        if (hasBackKey && hasHomeKey) {
            return false;
        } else {
            return true;
        }
    }

    public static int getNavigationBarHeight() {
        if (ScreenInfo.hasSoftKeys()) {
            int screenHeight = getInstance().height;
            // A height of 1920 ends in 0 and goes on to the dimen lookup, while 1794 returns 0
            // without it.
            if (String.valueOf(screenHeight).endsWith("0")) {
                Resources resources = AppContext.getInstance().getContext().getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationBarHeight = 0;
                // getIdentifier gives 0 when the resource is missing, and the height then stays 0.
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
                return navigationBarHeight;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
