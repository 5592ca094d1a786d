/*
 * Serves video listings and thumbnails under /v1/mobiles/videos, and refuses every GET with 403
 * when video access is disabled in SettingPreferences. GET picks one of three sub-routes by path
 * prefix and hands the work to MediaHandler; the other methods do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.MediaHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

/**
 * 提供对设备视频以及缩略图访问的资源路径为：/v1/mobiles/videos and /v1/mobiles/videos/thumbs.
 */

public class VideosHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String pathname) {
        if (!SettingPreferences.getInstance().isPrivacyAccessVideo()) {
            response.setStatusCode(403);
            return;
        }
        // The list route needs a '?' right after videos. A bare /v1/mobiles/videos, or any
        // unmatched sub-path, reaches no branch and leaves the response as it is. A non-empty
        // folder narrows the list to that folder; otherwise all media files are sent.
        if (pathname.startsWith("/v1/mobiles/videos?")) {
            String folder = new UriQueryParser(request).getParam("folder");
            if (!TextUtils.isEmpty(folder)) {
                MediaHandler.sendMediaInFolder(folder, response);
            } else {
                MediaHandler.sendMediaFiles(response);
            }
        } else if (pathname.startsWith("/v1/mobiles/videos/thumbs")) {
            // The raw path parameter goes straight to MediaHandler, and unlike the listing calls
            // the request is passed along too.
            MediaHandler.sendThumbnail(new UriQueryParser(request).getParam("path"), request, response);
        } else if (pathname.startsWith("/v1/mobiles/videos/folders")) {
            MediaHandler.sendMediaFolders(response);
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/videos";
    }

}
