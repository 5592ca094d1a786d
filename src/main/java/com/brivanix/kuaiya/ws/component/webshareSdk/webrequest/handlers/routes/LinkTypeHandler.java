package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.output.ResponseWriter;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.IOException;

import org.json.JSONObject;

public class LinkTypeHandler extends BaseHandler {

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
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type",ShareSession.getInstance().isHotspotMode()?0:1);
            ResponseWriter.writeJson(httpResponse, jsonObject);
        } catch (Exception exception) {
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
        return "/v1/mobiles/linktype";
    }

}
