/*
 * Serves the installed-app routes under /v1/mobiles/apps. GET lists apps or sends one app's icon;
 * DELETE uninstalls a package and announces the change; PUT and POST do nothing. Both working
 * verbs first consult the app privacy setting and answer 403 when access is off. The path argument
 * is the raw URI, so the package name is simply the text after its last slash.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.AppChangeNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.AppHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;

public class AppsHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        if (!SettingPreferences.getInstance().isPrivacyAccessApp()) {
            httpResponse.setStatusCode(403);
            return;
        }
        // The list route matches only with the "?_=" query attached. A bare "/v1/mobiles/apps"
        // matches neither branch, and the response keeps its default status.
        if (action.startsWith("/v1/mobiles/apps?_=")) {
            AppHandler.listApps(httpResponse);
        } else if (action.startsWith("/v1/mobiles/apps/logos")) {
            // The text after the last slash names the app: "/v1/mobiles/apps/logos/com.example"
            // gives "com.example".
            AppHandler.sendAppIcon(action.substring(action.lastIndexOf("/") + 1), httpRequest, httpResponse);
        }
    }

    @Override
    protected void handlePost(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleDelete(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        if (!SettingPreferences.getInstance().isPrivacyAccessApp()) {
            httpResponse.setStatusCode(403);
            return;
        }
        // "/v1/mobiles/apps/" yields an empty name and so gets 400. A trailing query string would
        // stay part of the name, since the path is not split on '?'.
        String packageName = action.substring(action.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(packageName)) {
            PackageUtils.uninstallApp(packageName);
            httpResponse.setStatusCode(200);
            // The change notice goes out with the same package name right after the status is set
            // to 200.
            AppChangeNotifier.getInstance().notifyAppChanged(packageName);
        } else {
            httpResponse.setStatusCode(400);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/apps";
    }

}
