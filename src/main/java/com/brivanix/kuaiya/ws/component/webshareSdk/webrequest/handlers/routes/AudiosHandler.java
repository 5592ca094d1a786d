/*
 * Answers GET requests for audio under /v1/mobiles/audios. It returns either a list, optionally
 * filtered by a numeric type from the query, or a thumbnail for a file path given in the query.
 * The audio privacy setting is checked before anything else and gives 403 when access is off.
 * Other verbs leave the response untouched.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.AudioHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.io.IOException;

public class AudiosHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        if (!SettingPreferences.getInstance().isPrivacyAccessAudio()) {
            httpResponse.setStatusCode(403);
            return;
        }
        if (action.startsWith("/v1/mobiles/audios?_=")) {
            String type = new UriQueryParser(httpRequest).getParam("type");
            // A missing or empty type parameter means 0. A non-numeric value makes parseInt throw
            // NumberFormatException, which BaseHandler.handle catches and prints, so no status is
            // set here.
            AudioHandler.listAudios(TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type), httpResponse);
        } else if (action.startsWith("/v1/mobiles/audios/thumbs")) {
            String path = new UriQueryParser(httpRequest).getParam("path");
            // There are three outcomes: no path parameter gives 400, a path that does not exist on
            // the device gives 404, and an existing file goes to AudioHandler. The path is used as
            // a file system path exactly as the client sent it.
            if (TextUtils.isEmpty(path)) {
                httpResponse.setStatusCode(400);
            } else if (new File(path).exists()) {
                AudioHandler.sendAudioThumb(path, httpRequest, httpResponse);
            } else {
                httpResponse.setStatusCode(404);
            }
        }
    }

    @Override
    protected void handlePost(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleDelete(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/audios";
    }

}
