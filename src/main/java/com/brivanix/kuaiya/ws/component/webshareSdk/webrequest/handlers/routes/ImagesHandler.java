/*
 * Serves image routes under /v1/mobiles/images for GET only, after checking the image privacy
 * setting. The routes are thumbnails by query path, camera folders, gallery albums, and the photos
 * in one named album. Anything that matches none of these prefixes falls through to the last
 * branch, so every other subpath is treated as the name of a single photo to send. PUT, POST and
 * DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.ServerNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.ImageHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.net.URLDecoder;

public class ImagesHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        if (!SettingPreferences.getInstance().isPrivacyAccessImage()) {
            httpResponse.setStatusCode(403);
            return;
        }
        if (action.startsWith("/v1/mobiles/images/thumbs")) {
            String path = new UriQueryParser(httpRequest).getParam("path");
            // Unlike the audio thumbnail route, the path goes on to ImageHandler here without an
            // empty or existence check.
            ImageHandler.sendPhotoThumb(path, httpRequest, httpResponse);
        } else if (action.startsWith("/v1/mobiles/images/camera?_=")) {
            ImageHandler.listPhotoFolders(httpResponse);
        } else if (action.startsWith("/v1/mobiles/images/gallery?_=")) {
            ImageHandler.listPhotoAlbums(httpResponse);
        } else if (action.startsWith("/v1/mobiles/images/gallery/")) {
            try {
                // The album name sits between the fixed prefix and "?_=". For
                // "/v1/mobiles/images/gallery/My%20Pics?_=5" it is "My%20Pics", which decodes to
                // "My Pics". Without "?_=", indexOf returns -1, substring throws, and the catch
                // answers 500.
                int queryStartPosition = action.indexOf("?_=");
                String name = action.substring("/v1/mobiles/images/gallery/".length(), queryStartPosition);
                ImageHandler.listPhotosInFolder(URLDecoder.decode(name, "UTF-8"), httpResponse);
            } catch (Exception exception) {
                exception.printStackTrace();
                httpResponse.setStatusCode(500);
            }
        } else {
            try {
                // The last segment is decoded as UTF-8 before use, so ".../images/a%20b.jpg"
                // becomes "a b.jpg". A query string on the URI would remain part of the name.
                String fileName = action.substring(action.lastIndexOf("/") + 1);
                fileName = URLDecoder.decode(fileName, "utf-8");
                ImageHandler.sendPhoto(fileName, httpRequest, httpResponse);
                ServerNotifier.getInstance().notifyServerStarted();
            } catch (Exception exception) {
                httpResponse.setStatusCode(500);
                exception.printStackTrace();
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
        return "/v1/mobiles/images";
    }

}
