/*
 * Reports the connection mode to any client as JSON on GET. The body is {"type":0} when
 * ShareSession is in hotspot mode and {"type":1} otherwise, written by ResponseWriter. Any failure
 * while building or writing the JSON gives 500. Other verbs do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;

import org.json.JSONObject;

public class LinkTypeHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        // Cleared before delegating, so BaseHandler skips the linked-device check and clients that
        // are not yet linked still get an answer.
        authRequired = false;
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The mode is read once per request, so the answer reflects ShareSession at the moment
            // of the call.
            jsonObject.put("type",ShareSession.getInstance().isHotspotMode()?0:1);
            ResponseWriter.writeJson(httpResponse, jsonObject);
        } catch (Exception exception) {
            httpResponse.setStatusCode(500);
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
        return "/v1/mobiles/linktype";
    }

}
