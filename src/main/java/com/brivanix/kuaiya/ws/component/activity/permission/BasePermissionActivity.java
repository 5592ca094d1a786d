/*
 * Asks for Android permissions on behalf of subclasses and reports the outcome through a
 * PermissionCallback. Runtime permissions go through ActivityCompat.requestPermissions with
 * request code 0 and are answered in onRequestPermissionsResult. Write-settings and overlay access
 * go through a system settings screen started with request code 1 and are answered in
 * onActivityResult. Each path keeps one pending callback in a field, so a second request of the
 * same kind made before the answer replaces the first callback.
 */
package com.brivanix.kuaiya.ws.component.activity.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.settings.AppSettingsOpener;
import com.brivanix.kuaiya.ws.component.activity.DmBaseActivity;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.overlay.OverlayPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends DmBaseActivity {

    /**
     * Kept from the last requestPermissions call and read only when a runtime request is denied;
     * it is not cleared afterwards.
     */
    private String rationaleMessage;
    /** Pending callback. */
    private PermissionCallback pendingCallback;
    /** Request permission. */
    private String pendingSettingsPermission;
    /** Pending callback. */
    private PermissionCallback settingsCallback;

    /**
     * Request single permission.
     *
     * @param permission Permission
     * @param rationale Message shown when the permission was denied and may no longer be requested.
     * @param callback   permission callback
     */
    public void requestPermission(String permission, String rationale, PermissionCallback callback) {
        requestPermissions(new String[]{permission}, rationale, callback);
    }

    /**
     * Request multiple permissions.
     *
     * @param permissions Permission
     * @param rationale Message shown when the permission was denied and may no longer be requested.
     * @param callback   permission callback
     */
    public void requestPermissions(String[] permissions, String rationale, PermissionCallback callback) {
        // An empty array returns without calling the callback at all.
        if (permissions.length == 0) {
            return;
        }
        rationaleMessage = rationale;

        // Collects the permissions not yet granted. When none remain, the callback gets onGranted
        // at once with the original array and no system dialog appears.
        List<String> pendingList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                pendingList.add(permission);
            }
        }
        if (!pendingList.isEmpty()) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, pendingList.get(0));
            // The whole original array is passed on, already granted entries included, not just
            // the pending list.
            requestSystemPermissions(permissions, callback);
        } else {
            if (callback != null) {
                callback.onGranted(permissions);
            }
        }
    }

    /**
     * Stores the callback for onRequestPermissionsResult, where request code 0 marks the answer as
     * a runtime request.
     */
    private void requestSystemPermissions(String[] permissions, PermissionCallback callback) {
        pendingCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request counts as granted only if no result is PERMISSION_DENIED, so an empty
        // grantResults array counts as granted; results {GRANTED, DENIED}, for example, give
        // false.
        boolean granted = true;
        for (int granResult : grantResults) {
            if (granResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }

        // Only the first permission is used for the rationale check below.
        String permission = permissions.length > 0 ? permissions[0] : "";

        if (requestCode == 0) {
            if (granted) {
                if (pendingCallback != null) {
                    if (permissions != null && permissions.length > 0) {
                        pendingCallback.onGranted(permissions);
                    } else {
                        // Reached when the result counts as granted but no permission names came
                        // back, as when both arrays are empty.
                        pendingCallback.onDenied("");
                    }
                }
            } else {
                // 权限申请时, 用户选中禁止之后
                if (!TextUtils.isEmpty(rationaleMessage)) {
                    // A false answer here includes the case where the user chose not to be asked
                    // again. Only then, and only when a rationale was given, is the dialog
                    // offering the app settings page shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showAuthDialog(rationaleMessage, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 跳转到系统设置页面
                                AppSettingsOpener.openAppSettings(BasePermissionActivity.this);
                            }
                        });
                    }
                }
                // The callback learns of the denial whether or not the dialog was shown, before
                // the user acts on it.
                if (pendingCallback != null) {
                    pendingCallback.onDenied(permissions);
                }
            }
        }
        // Cleared for every request code, so any result, even one with another code, ends the
        // pending request.
        pendingCallback = null;
    }

    /**
     * Builds a cancelable dialog with a title, whose left button only closes it and whose right
     * button runs the given listener.
     */
    private void showAuthDialog(String message, View.OnClickListener onClickListener) {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setTitle(AppResources.string.comm_auth);
        builder.setMessage(message);
        builder.setLeftButton(AppResources.string.comm_cancel, null);
        builder.setRightButton(AppResources.string.comm_sure, DialogButtonStyle.BLUE, onClickListener);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Request permission if need.
     */
    public void requestPermissionIfNeeded(final String permission, String rationale, final PermissionCallback callback) {
        // Unlike requestPermissions, this path never shows the system permission dialog: when
        // DeviceInfo.isAndroidM() holds, a missing permission sends the user to a settings screen,
        // after a rationale dialog if one was given.
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        if (DeviceInfo.isAndroidM()) {
            if (hasPermission(permission)) {
                if (callback != null) {
                    callback.onGranted(permission);
                }
            } else {
                if (!TextUtils.isEmpty(rationale)) {
                    showAuthDialog(rationale, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSettingsForPermission(permission, callback);
                        }
                    });
                } else {
                    openSettingsForPermission(permission, callback);
                }
            }
        } else {
            // On other devices only a missing overlay permission is requested, through
            // OverlayPermissionHelper, and that branch does not call the callback; every other
            // permission is reported as granted at once.
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) &&
                    !OverlayPermissionHelper.hasOverlayPermission(this)) {
                OverlayPermissionHelper.requestOverlayPermission(this);
            } else {
                if (callback != null) {
                    callback.onGranted(permission);
                }
            }
        }
    }

    private boolean isWriteSettingsPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isOverlayPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.endsWith(permission);
    }

    /**
     * Has permission.
     */
    public boolean hasPermission(String permission) {
        try {
            if (DeviceInfo.isAndroidM()) {
                // On these devices the result is true only for WRITE_SETTINGS when
                // Settings.System.canWrite allows it, or for the overlay permission when
                // Settings.canDrawOverlays allows it; any other name gives false. Example:
                // WRITE_SETTINGS with canWrite true skips this block and reaches the final return
                // true.
                boolean writeSettingsGranted = isWriteSettingsPermission(permission) && Settings.System.canWrite(this);
                if (!writeSettingsGranted) {
                    boolean overlayGranted = false;
                    if (isOverlayPermission(permission) && Settings.canDrawOverlays(this)) {
                        overlayGranted = true;
                    }
                    return overlayGranted;
                }
            } else {
                // Earlier devices, and any throwable caught below, count as granted.
                return true;
            }

        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Jump to settings to open permission.
     */
    private void openSettingsForPermission(String permission, PermissionCallback callback) {
        try {
            if (DeviceInfo.isAndroidM()) {
                // Saved before the settings screen opens, so that onActivityResult can recheck the
                // permission and reach the callback.
                pendingSettingsPermission = permission;
                settingsCallback = callback;
                Uri packageUri = Uri.parse("package:" + PackageUtils.getCurrentPackageName());
                Intent permissionIntent = null;
                // Only the write-settings and overlay permissions map to a settings screen; for
                // any other permission the pending fields are set but nothing is launched.
                if (isWriteSettingsPermission(permission)) {
                    permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                } else if (isOverlayPermission(permission)) {
                    permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                }
                if (permissionIntent != null) {
                    // Code 1 ties the return from the settings screen to onActivityResult below.
                    startActivityForResult(permissionIntent, 1);
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The result code from the settings screen is ignored, and the permission is rechecked
            // directly instead.
            if (hasPermission(pendingSettingsPermission)) {
                if (settingsCallback != null) {
                    if (pendingSettingsPermission != null) {
                        settingsCallback.onGranted(pendingSettingsPermission);
                    } else {
                        settingsCallback.onDenied("");
                    }
                }
            } else {
                if (settingsCallback != null) {
                    settingsCallback.onDenied(pendingSettingsPermission);
                }
            }
            // Only the callback is cleared; pendingSettingsPermission keeps its last value until
            // the next settings request.
            settingsCallback = null;
        }
    }

}
