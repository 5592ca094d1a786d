/*
 * HTTP handlers for installed apps. listApps writes one JSON object per app from AppManager, with
 * its path, package name, label, size and version name. sendAppIcon resolves a package's installed
 * source directory and sends a 150×150 thumbnail of it, or answers 400 when no package is given.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.app.AppInfo;
import com.brivanix.kuaiya.ws.component.app.AppManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.thumbnail.ThumbnailResponder;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHandler {
    public static void listApps(HttpResponse response) {
        List<AppInfo> appInfoList = AppManager.getInstance().getInstalledApps(true, true);
        JSONArray list = new JSONArray();
        for (AppInfo appInfo : appInfoList) {
            JSONObject j = new JSONObject();
            // If a put fails the exception is printed and the partly filled object is still added,
            // so the array keeps one entry per app.
            try {
                j.put("path", appInfo.path);
                j.put("pkg", appInfo.packageName);
                j.put("label", appInfo.label);
                j.put("size", appInfo.size);
                j.put("version", appInfo.versionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.put(j);
        }
        ResponseWriter.writeJsonArray(response, list);
    }

    public static void sendAppIcon(String pkg, HttpRequest request, HttpResponse response) {
        // A null or empty package gives status 400 with no body.
        if (!TextUtils.isEmpty(pkg)) {
            ThumbnailResponder.sendThumbnail(PackageUtils.getInstalledSourceDir(pkg), 150, 150, request, response);
        } else {
            response.setStatusCode(400);
        }
    }
}
