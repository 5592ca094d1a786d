/*
 * Version-dependent check and request for drawing over other apps. The check uses
 * Settings.canDrawOverlays from M onward. On KitKat to L it calls the hidden AppOpsManager.checkOp
 * by reflection. On older releases it reports the permission as held. The request opens the
 * matching settings screen and ignores launch failures.
 */
package com.brivanix.kuaiya.ws.component.overlay;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Checks and requests the permission to draw over other apps. From Android M it is the
 * "display over other apps" setting; before that some systems gate it with the app op
 * SYSTEM_ALERT_WINDOW (24), read here by reflection.
 */
public class OverlayPermissionHelper {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // KitKat is the first release with AppOpsManager, so below it there is no op to query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // checkOp with an int op code is hidden API on these releases, so it is looked up
                // by name and parameter types.
                Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                // invoke returns an Object, so the result is cast to Integer and unboxed; a null
                // there throws and is caught below.
                int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                        context.getPackageName());
                // Any other mode, such as ignored, errored or default, counts as not allowed.
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // A failure in reflection falls through to the true below, so this method reports
                // the permission as granted.
                e.printStackTrace();
            }
        }
        // Without the app op the permission is granted at install time.
        return true;
    }

    /**
     * Opens the screen where the user can allow it: the overlay setting from M on, the app's
     * details page before.
     */
    public static void requestOverlayPermission(Activity activity) {
        // The package scheme picks this app's own entry on either settings screen.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
