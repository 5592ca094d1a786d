/*
 * Tracks, for any client, whether the link to the web client still holds. GET is a long poll that
 * ends early when ShareSession reports no linked devices. DELETE lets only the first linked device
 * announce that the link has ended. Both poll results are sent with HTTP 200 and a text body of
 * "401" or "408", so the client reads the outcome from the body, not the status.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes;

import com.brivanix.kuaiya.ws.base.network.listener.LinkStateNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.IdleTimer;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LinkStateHandler extends BaseHandler {
    /**
     * Set to true for the length of a GET poll and back to false afterwards. It is static, so all
     * instances share it.
     */
    private static boolean busy;

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        authRequired = false;
        super.handle(httpRequest, httpResponse, httpContext);
    }

    @Override
    protected void handlePut(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
    }

    @Override
    protected void handleGet(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        busy = true;
        boolean valid = true;
        // Restarts IdleTimer with 0 and uses its start time as the beginning of the 27-second
        // window. The loop reads getStartTime on every pass instead of caching it.
        IdleTimer.getInstance().start(0);
        // Long poll: answers "401" once no device is linked, "408" when the wait runs out
        while (System.currentTimeMillis() - IdleTimer.getInstance().getStartTime() < 27*1000) {
            try {
                // The link is checked twice a second, so a lost link is noticed within about 500
                // ms. An interrupt is only printed, and the loop keeps going.
                Thread.sleep(500);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            if (!ShareSession.getInstance().hasDevices()) {
                try {
                    httpResponse.setEntity(new StringEntity("401"));
                    httpResponse.setStatusCode(200);
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
                valid = false;
                break;
            }
        }
        // valid is still true only when the time ran out with a device linked, which yields "408".
        if (valid) {
            try {
                httpResponse.setEntity(new StringEntity("408"));
                httpResponse.setStatusCode(200);
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
        }
        busy = false;
    }

    @Override
    protected void handlePost(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
    }

    @Override
    protected void handleDelete(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String action) {
        String currentAddress = getClientAddress(httpContext);
        // Only the address equal to ShareSession's first device may end the link; every other
        // client, linked or not, gets 403. If the first device is null, equals returns false and
        // the caller gets 403.
        String firstAddress = ShareSession.getInstance().getFirstDevice();
        if (currentAddress.equals(firstAddress)) {
            httpResponse.setStatusCode(200);
            // The first device has left: no device is linked any more.
            LinkStateNotifier.getInstance().notifyChanged(0, 0);
        } else {
            httpResponse.setStatusCode(403);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/linkstate";
    }

}
