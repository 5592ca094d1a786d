/*
 * Answers GET requests under "/v1/mobiles/infos" by matching the action path and passing the
 * request to SystemInfoHandler for device info, the app icon or storage info. It sets authRequired
 * to false before delegating to BaseHandler. When the requesting address belongs to the share
 * session, the device-info route also closes every open WebSocket. Its PUT, POST and DELETE hooks
 * are empty.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler.SystemInfoHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;

public class InfosHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        // authRequired is set before super.handle runs, on every request, so the base dispatch
        // reads false for this handler.
        authRequired = false;
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        // Uses a prefix match because the path carries a trailing "_=" query value, so a request
        // without "?_=" matches no branch.
        if (action.startsWith("/v1/mobiles/infos?_=")) {
            SystemInfoHandler.sendDeviceInfo(httpRequest, httpResponse, httpContext);
            // Only the session's own browser, loading its page again, drops the sockets.
            if (ShareSession.getInstance().containsDevice(getClientAddress(httpContext))) {
                WebSocketManager.getInstance().closeAll();
            }
        } else if (action.equals("/v1/mobiles/infos/screenshot")) {
            SystemInfoHandler.sendAppIcon(httpRequest, httpResponse, httpContext);
        } else if (action.equals("/v1/mobiles/infos/storage")) {
            SystemInfoHandler.sendStorageInfo(httpRequest, httpResponse, httpContext);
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
        // Every action tested in handleGet begins with this root.
        return "/v1/mobiles/infos";
    }

}
