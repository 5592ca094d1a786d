package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.AppChangeNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.e.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.AppHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.IOException;

public class AppsHandler extends BaseHandler {

    @Override
    public void a(n httpRequest, q httpResponse, f httpContext) throws HttpException, IOException {
        super.a(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleGet(n httpRequest, q httpResponse, f httpContext, String action) {
        if (!SettingPreferences.getInstance().isPrivacyAccessApp()) {
            httpResponse.a(403);
            return;
        }
        if (action.startsWith("/v1/mobiles/apps?_=")) {
            AppHandler.listApps(httpResponse);
        } else if (action.startsWith("/v1/mobiles/apps/logos")) {
            AppHandler.sendAppIcon(action.substring(action.lastIndexOf("/") + 1), httpRequest, httpResponse);
        }
    }

    @Override
    protected void handlePost(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleDelete(n httpRequest, q httpResponse, f httpContext, String action) {
        String packageName = action.substring(action.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(packageName)) {
            PackageUtils.uninstallApp(packageName);
            httpResponse.a(200);
            AppChangeNotifier.getInstance().notifyAppChanged(packageName);
        } else {
            httpResponse.a(400);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/apps";
    }

}
