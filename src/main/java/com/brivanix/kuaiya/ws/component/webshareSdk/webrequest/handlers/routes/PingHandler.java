package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.k;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PingHandler extends BaseHandler {
    @Override
    public void a(n httpRequest, q httpResponse, f httpContext) throws HttpException, IOException {
        authRequired = false;
        super.a(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleGet(n httpRequest, q httpResponse, f httpContext, String action) {
        try {
            httpResponse.b("Content-Type","text/plain");
            k entity = new k("var ping=true");
            httpResponse.a(entity);
            httpResponse.a(200);
        } catch (UnsupportedEncodingException e) {
            httpResponse.a(500);
        }
    }

    @Override
    protected void handlePost(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected void handleDelete(n httpRequest, q httpResponse, f httpContext, String action) {

    }

    @Override
    protected String getPathPrefix() {
        return "/ping";
    }

}
