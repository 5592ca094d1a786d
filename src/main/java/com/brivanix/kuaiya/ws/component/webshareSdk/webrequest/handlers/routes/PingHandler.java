/*
 * Answers GET on /ping for any client, linked or not, with status 200 and the plain-text body "var
 * ping=true". If building the text entity fails with an unsupported encoding, the status is 500
 * instead. PUT, POST and DELETE set nothing, so they keep the default response. Under
 * BaseHandler's dispatch, any other verb gets 404.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PingHandler extends BaseHandler {
    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        // Set before delegating on every call, so the ping never depends on ShareSession.
        authRequired = false;
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {

    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        try {
            // The content type is set as a header before the entity is attached, and the status is
            // set only after both succeed.
            httpResponse.setHeader("Content-Type","text/plain");
            StringEntity entity = new StringEntity("var ping=true");
            httpResponse.setEntity(entity);
            httpResponse.setStatusCode(200);
        } catch (UnsupportedEncodingException e) {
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
        return "/ping";
    }

}
