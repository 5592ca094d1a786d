/*
 * Handles the verification GET a client sends to start a sharing session, without requiring
 * authorization. It rejects clients outside an existing device set, and rejects hotspot-mode
 * requests while another verification is pending. It then stores the client's reported name,
 * browser and addresses in the ShareSession singleton. After that it either accepts at once or
 * asks the user through ShareNotifier, blocking the server thread until an answer arrives. The two
 * volatile flags carry that answer from the callback to the waiting thread; every request on this
 * instance shares them, and they are reset after each one.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.routes.verify;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings.SettingPreferences;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.verify.PendingVerifyManager;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.share.ShareNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.UriQueryParser;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

/**
 * 客户校验时使用的请求处理对象
 */

public class VerifyHandler extends BaseHandler {

    private static final String TAG = "com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.b.a.b";
    // Written by the user's answer on the main thread, read by the waiting server thread.
    private volatile boolean waiting = true;
    /**
     * Becomes true when the user accepts, and matters only while waiting is still true.
     */
    private volatile boolean confirmed;

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        // Set before delegating, because the flag must already hold its value when super.handle
        // runs.
        authRequired = false; // 不需要鉴权。
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String pathname) {
        ClientInfo client = new ClientInfo();
        String clientIP = client.ip = getClientAddress(context);
        // Once the session has devices, only their IPs may verify again; every other address gets
        // 403.
        if (ShareSession.getInstance().hasDevices() && !ShareSession.getInstance().containsDevice(clientIP)) {
            response.setStatusCode(403);
            return;
        }
        // In hotspot mode, a request that arrives while a verification is pending is refused, and
        // hotspot mode is switched off as a side effect.
        if (ShareSession.getInstance().isHotspotMode() && PendingVerifyManager.getInstance().isPending()) {
            response.setStatusCode(403);
            ShareSession.getInstance().setHotspotMode(false);
            return;
        }
        UriQueryParser parser = new UriQueryParser(request);
        client.name = parser.getParam("os", false);
        String isSharing = parser.getParam("isphone", false);
        // Only an isphone value of exactly "1" marks the session as sharing.
        ShareSession.getInstance().setSharing(isSharing.equals("1"));
        String hostAddress = parser.getParam("requestip", false);
        ShareSession.getInstance().setHostAddress(hostAddress);
        ShareSession.getInstance().setListener(client);
        String sessionName = parser.getParam("browser", false);
        ShareSession.getInstance().setSessionName(sessionName);
        // The auth-dialog setting decides whether the user is asked. Without it, every client that
        // passed the checks above is accepted at once.
        if (SettingPreferences.getInstance().isShowAuthDialog()) {
            verifyClient(request, response, context, client);
        } else {
            acceptClient(request, response, context);
        }
    }

    private void verifyClient(final HttpRequest request, final HttpResponse response, final HttpContext context, ClientInfo client) {
        ShareNotifier.getInstance().notifyShare(client, new ShareNotifier.ShareResultCallback() {

            @Override
            public void onShareCanceled() {
                // A cancel ends the wait with confirmed false, which leads to the 403 branch
                // below.
                confirmed = false;
                waiting = false;
            }

            @Override
            public void onShareAccepted() {
                // An accept sets only confirmed; the waiting thread then runs acceptClient and
                // clears waiting itself.
                confirmed = true;
            }
        });
        waitForConfirmation(request, response, context);
    }

    // Busy-waits until the user answers the verification prompt.
    private void waitForConfirmation(final HttpRequest request, final HttpResponse response, final HttpContext context) {
        // The loop spins without sleeping and returns only after a callback changes one of the
        // flags.
        while (waiting) {
            if (confirmed) {
                try {
                    // Failures in acceptClient are logged and swallowed so the loop still ends.
                    // confirmed stays true, so no 403 follows.
                    acceptClient(request, response, context);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                waiting = false;
            }
        }
        // Reached with confirmed false only after a cancel. It reports the refusal, sets 403 and
        // leaves hotspot mode.
        if (!confirmed) {
            response.setStatusCode(403);
            ShareNotifier.getInstance().notifyShareFlag(false);
            ShareSession.getInstance().setHotspotMode(false);
        }
        // Resetting both flags lets the next verification on this instance start waiting again
        // with no answer.
        waiting = true;
        confirmed = false;
    }

    /**
     * Shared by the immediate and the confirmed paths: it reports success, starts the session for
     * the caller's address and sets 200.
     */
    private void acceptClient(HttpRequest request, HttpResponse response, HttpContext context) {
        ShareNotifier.getInstance().notifyShareFlag(true);
        ShareSession.getInstance().startSession(getClientAddress(context));
        response.setStatusCode(200);
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String method) {
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/verify";
    }
}
