/*
 * Serves the running app's own installation package at /apk without requiring authentication. A
 * GET on exactly the prefix makes sure a copy of the package exists at the path from StoragePaths,
 * copying it from the current source directory the first time. It then streams that copy with
 * FileHandler and signals completion through TaskNotifier. POST, PUT and DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.apk;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.TaskNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage.StoragePaths;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.FileHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.IOException;

/**
 * 程序包安装包处理器：
 * 将程序包推送给移动端。
 */
public class ApkHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        // Set before delegating to super.handle, so it is already in place when the base class
        // dispatches this request.
        authRequired = false;
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // Only the bare prefix is served; a longer path such as "/apk/x" gets no body and no
        // status from this method.
        if (path.equals(getPathPrefix())) {
            String apkPath = StoragePaths.getCacheDirectory();
            // The copy is made once; later requests reuse whatever file already sits at that path
            // rather than copying again.
            if (!(new File(apkPath)).exists()) {
                FileUtils.copyFile(PackageUtils.getCurrentSourceDir(), apkPath);
            }
            FileHandler.sendFile(apkPath, false, false, false, request, response);
            // Fires after sendFile returns, so the task is reported done only once the send call
            // has finished.
            TaskNotifier.getInstance().notifyTaskDone();
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/apk";
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }


    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }


}
