/*
 * Serves directory browsing and folder creation under /v1/mobiles/storages. Both actions are gated
 * by the file-access privacy setting in SettingPreferences. GET lists the files of a numeric
 * category when type is given, and otherwise lists the directory named by path. POST creates a
 * folder called name inside path and then fires a FileNotifier event. PUT and DELETE leave the
 * response untouched.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.FileNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.DirectoryHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.RequestParams;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

/**
 * 提供对设备storage访问的资源路径为：/v1/mobiles/storages.
 */

public class StoragesHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String pathname) {
        // With file access disabled, every GET is refused with 403 before any parameter is read.
        if (!SettingPreferences.getInstance().isPrivacyAccessFile()) {
            response.setStatusCode(403);
            return;
        }
        String path = "", type = "";
        UriQueryParser parser = new UriQueryParser(request);
        path = parser.getParam("path");
        type = parser.getParam("type");

        // type takes precedence, so path is ignored whenever both are given. A non-numeric type
        // makes parseInt throw, and nothing catches it here.
        if (!TextUtils.isEmpty(type)) {
            DirectoryHandler.sendFileListByType(Integer.parseInt(type), response);
        } else {
            DirectoryHandler.sendDirectoryListing(path, response);
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String method) {
        // This is the same 403 gate as GET, so folder creation is blocked exactly when browsing
        // is.
        if (!SettingPreferences.getInstance().isPrivacyAccessFile()) {
            response.setStatusCode(403);
            return;
        }
        RequestParams parser = new RequestParams(request);
        String path = parser.getParam("path");
        String name = parser.getParam("name");
        DirectoryHandler.createDirectory(path, name, response);
        // The notifier fires after createDirectory returns, whatever status that call set.
        FileNotifier.getInstance().notifyStopped();
    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/storages";
    }

}
