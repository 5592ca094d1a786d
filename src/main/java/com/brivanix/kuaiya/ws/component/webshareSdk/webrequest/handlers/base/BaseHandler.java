package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.k;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.f.m;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.IOException;
import java.net.URLDecoder;

public abstract class BaseHandler implements m {

    private final String tag=getClass().getSimpleName();

    protected boolean authRequired = true;

    @Override
    public void a(n httpRequest, q httpResponse, f httpContext) throws IOException, HttpException {
        try {
            String method = httpRequest.g().a();
            String requestPath = httpRequest.g().c();
            if (!authRequired || ShareSession.getInstance().containsDevice(getClientAddress(httpContext))) {
                dispatch(httpRequest, httpResponse, httpContext, method, requestPath);
            } else {
                checkAuth(httpRequest, httpResponse);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void checkAuth(n httpRequest, q httpResponse) throws HttpException, IOException {
        String prefix = getPathPrefix();
        if (prefix.contains("*")) {
            prefix = prefix.replace("*", "");
        }
        if (!getRequestPath(httpRequest).startsWith(prefix)) {
            httpResponse.a(404);
        } else {
            httpResponse.a(new k("Authentication failed!", "UTF-8"));
            httpResponse.a(401);
        }
    }

    private void dispatch(n httpRequest, q httpResponse, f httpContext, String method, String requestPath) {
        if (method.equals("GET")) {
            handleGet(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("PUT")) {
            handlePut(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("POST")) {
            handlePost(httpRequest, httpResponse, httpContext, requestPath);
        } else if (method.equals("DELETE")) {
            handleDelete(httpRequest, httpResponse, httpContext, requestPath);
        } else {
            httpResponse.a(404);
        }
    }

    protected String getRequestPath(n request) throws HttpException, IOException {
        return URLDecoder.decode(request.g().c(), "UTF-8");
    }

    protected String getClientAddress(f httpContext) {
        return ((cz.msebera.android.httpclient.impl.f) httpContext.a("http.connection")).f().getHostAddress();
    }

    protected abstract String getPathPrefix();

    protected abstract void handleGet(n httpRequest, q httpResponse, f httpContext, String requestPath);

    protected abstract void handlePut(n httpRequest, q httpResponse, f httpContext, String requestPath);

    protected abstract void handlePost(n httpRequest, q httpResponse, f httpContext, String requestPath);

    protected abstract void handleDelete(n httpRequest, q httpResponse, f httpContext, String requestPath);

}
