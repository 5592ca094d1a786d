/*
 * Activity with no layout that installs the APK whose path arrives in the install_apk_file_path
 * extra. onCreate requests REQUEST_INSTALL_PACKAGES with request code 34. On a grant it installs
 * and finishes; otherwise it opens the system screen for allowing unknown sources, using request
 * code 32. When that screen returns, the activity installs if installs are now allowed or shows a
 * failure toast, and finishes in both cases.
 */
package com.brivanix.kuaiya.ws.component.install;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;

import java.io.File;

@SuppressLint("NewApi")
public class InstallActivity extends BaseActivity {

    /**
     * Set only from the intent extra; it stays null when the extra is missing or empty.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("install_apk_file_path")) {
            String filePath = intent.getStringExtra("install_apk_file_path");
            if (!TextUtils.isEmpty(filePath)) {
                apkFile = new File(filePath);
            }
        }
        // Runs on every creation, so the permission result callback below drives the rest of the
        // flow.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 34);

    }

    // lets the user allow installs from this app in the system settings
    private void openInstallSourceSettings() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 32);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 34) {
            // An empty result array counts as a denial and falls through to the settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PackageUtils.installApk(apkFile);
                finish();
            } else {
                openInstallSourceSettings();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32) {
            // Checks the current install permission directly; the settings screen's resultCode is
            // not consulted.
            if (getPackageManager().canRequestPackageInstalls()) {
                PackageUtils.installApk(apkFile);
                finish();
            } else {
                Toast.makeText(this, AppResources.string.install_app_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return -1;
    }

}
