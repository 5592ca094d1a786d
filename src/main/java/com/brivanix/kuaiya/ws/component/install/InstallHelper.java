/*
 * Installs an APK and asks the user first when the device needs install permission. On Android O
 * and later, with DeviceInfo.needsInstallPermission true, an app already allowed to install goes
 * straight ahead. Otherwise a confirmation dialog launches InstallActivity, which runs the
 * permission flow. Older devices, or devices that don't need the permission, install right away.
 */
package com.brivanix.kuaiya.ws.component.install;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;

import java.io.File;

public class InstallHelper {

    public static void installApk(final File file, final Activity activity) {
        // Both conditions must hold. canRequestPackageInstalls is an O-level API, so the SDK check
        // guards the call below.
        if (DeviceInfo.needsInstallPermission() && DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                PackageUtils.installApk(file);
            } else {
                MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(activity);
                builder.setMessageRes(AppResources.string.install_app_tips);
                builder.setTitle(AppResources.string.comm_tip);
                builder.setRightButton(AppResources.string.comm_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, InstallActivity.class);
                        // The path travels as a string extra, which InstallActivity turns back
                        // into a File.
                        intent.putExtra("install_apk_file_path", file.getAbsolutePath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                // A null listener means cancel starts no install.
                builder.setLeftButton(AppResources.string.comm_cancel, null);
                builder.build().show();
            }
        } else {
            PackageUtils.installApk(file);
        }
    }

}
