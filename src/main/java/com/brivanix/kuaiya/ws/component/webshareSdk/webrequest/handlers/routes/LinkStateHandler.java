package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.LinkStateNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.IdleTimer;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.k;
import cz.msebera.android.httpclient.f.f;
import cz.msebera.android.httpclient.n;
import cz.msebera.android.httpclient.q;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LinkStateHandler extends BaseHandler {
    private static boolean busy;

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
        busy = true;
        boolean valid = true;
        IdleTimer.getInstance().start(0);
        // Long poll: answers "401" once no device is linked, "408" when the wait runs out
        while (System.currentTimeMillis() - IdleTimer.getInstance().getStartTime() < 27*1000) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            if (!ShareSession.getInstance().hasDevices()) {
                try {
                    httpResponse.a(new k("401"));
                    httpResponse.a(200);
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
                valid = false;
                break;
            }
        }
        if (valid) {
            try {
                httpResponse.a(new k("408"));
                httpResponse.a(200);
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }
        busy = false;
    }

    @Override
    protected void handlePost(n httpRequest, q httpResponse, f httpContext, String action) {
    }

    @Override
    protected void handleDelete(n httpRequest, q httpResponse, f httpContext, String action) {
        String currentAddress = getClientAddress(httpContext);
        String firstAddress = ShareSession.getInstance().getFirstDevice();
        if (currentAddress.equals(firstAddress)) {
            httpResponse.a(200);
            LinkStateNotifier.getInstance().notifyDisconnected();
        } else {
            httpResponse.a(403);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/linkstate";
    }

}
