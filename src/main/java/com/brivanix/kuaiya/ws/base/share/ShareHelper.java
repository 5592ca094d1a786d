/*
 * Sends files or text to other apps through intents started from the application context.
 * shareFilePath and shareFile turn a path or directory into a file list and hand it to shareFiles.
 * shareFiles builds a SEND or SEND_MULTIPLE intent of content URIs. It aims that intent at the
 * first preinstalled, never-updated system app whose package or activity name contains
 * "bluetooth", and otherwise starts it as a plain implicit intent. A toast then asks the user to
 * pick a receiver or to pick an app. shareText goes through the system chooser instead.
 */
package com.brivanix.kuaiya.ws.base.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.R;
import com.brivanix.kuaiya.ws.base.fileprovider.FileProviderUtil;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    public static void shareFiles(Context context, ArrayList<File> arrayList) {
        // A null or empty list only shows the no-file toast.
        if (arrayList == null || arrayList.size() == 0) {
            ToastUtils.showToast(R.string.comm_bluetooth_send_no_file);
            return;
        }

        Intent shareIntent = new Intent();
        PackageManager packageManager = SystemServices.getPackageManager();

        // Read permission on the content URIs goes to the receiving activity. NEW_TASK is required
        // because the start below uses the application context, not an activity.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The wildcard MIME type lets any SEND handler match, whatever the file types are.
        shareIntent.setType("*/*");

        if (arrayList.size() > 1) {//分享多个文件
            ArrayList<Uri> uris = new ArrayList<>(arrayList.size());
            // Files whose URI conversion fails are dropped, so the intent can carry fewer URIs
            // than files, down to none.
            for (File file : arrayList) {
                Uri shareFileUri = null;
                try {
                    shareFileUri = FileProviderUtil.UriHelper.toUri(context, file);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                if (shareFileUri != null) {
                    uris.add(shareFileUri);
                }
            }
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {//分享单个文件
            shareIntent.setAction(Intent.ACTION_SEND);
            // If conversion fails, the intent is still sent, without a stream extra.
            try {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.UriHelper.toUri(context, arrayList.get(0)));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        boolean hasBluetoothApp = false;

        try {
            // Activities returned for MATCH_DEFAULT_ONLY are scanned in the order the package
            // manager gives, and the first one that qualifies is used.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);//查找支持shareIntent行为的活动

            boolean foundBluetoothApp = false;
            for (ResolveInfo resolveInfo : resolveInfoList) {//查找列表中的蓝牙应用（应用包名或类名包含bluetooth）
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("bluetooth") ||
                        resolveInfo.activityInfo.name.toLowerCase().contains("bluetooth")) {

                    ApplicationInfo ai = null;//应用信息
                    try {
                        ai = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);//获取应用信息（手机上安装的应用的信息）
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A preinstalled Bluetooth app updated later has FLAG_UPDATED_SYSTEM_APP and
                    // is skipped. A user-installed app with "bluetooth" in its name lacks
                    // FLAG_SYSTEM and is skipped too.
                    if (ai != null && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {//系统自带且未更新过的应用
                        foundBluetoothApp = true;
                        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);// 把目标意图指定为蓝牙应用
                        break;
                    }
                }
            }
            // With no match the intent stays implicit, so the system resolves the target itself.
            AppContext.getInstance().getContext().startActivity(shareIntent);
            // Set only after startActivity returns, so a failed start also gives the select-app
            // toast.
            hasBluetoothApp = foundBluetoothApp;
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (!hasBluetoothApp) {
            ToastUtils.showToast(R.string.comm_bluetooth_send_select_app);
        } else {
            ToastUtils.showToast(R.string.comm_bluetooth_send_select_receiver);
        }
    }

    public static void shareFile(Context context, File file) {
        if (file == null) {
            return;
        }

        // A missing path shows the not-exists toast. A directory is expanded through
        // FileUtils.listFilesRecursive, since only files are shared.
        if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.exists()) {
            ArrayList<File> arrayList;
            if (file.isDirectory()) {
                arrayList = FileUtils.listFilesRecursive(file);//分享的是文件而不是文件夹，所以取出文件夹下的文件
            } else {
                arrayList = new ArrayList<>();
                arrayList.add(file);
            }
            shareFiles(context, arrayList);
        } else {
            ToastUtils.showToast(R.string.comm_file_not_exits);
        }
    }

    public static void shareFilePath(Context context, String filePath) {
        shareFile(context, new File(filePath));
    }

    /**
     * Offers the text to any app that takes plain text, through the system chooser.
     */
    public static void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser with the system's default title.
        Intent chooser = Intent.createChooser(shareIntent, null);
        // NEW_TASK is required because the chooser is started from the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getInstance().getContext().startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
