/*
 * Serves phone notifications to a remote client and switches per-app forwarding on or off. A GET
 * with the "?_" suffix fetches the pending notification records from PushNotifySettings. If there
 * are any, it returns them as a JSON array and then calls PlaybackNotifier. A PUT to
 * /v1/mobiles/notification/<package> stores whether that package's notifications are pushed. POST
 * and DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile;

import com.brivanix.kuaiya.ws.component.webshareSdk.event.playback.PlaybackNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.notify.PushNotifySettings;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.RequestParams;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

import org.json.JSONArray;

/**
 * 消息处理器：
 * 处理手机通知的相关请求
 */
public class NotificationHandler extends BaseHandler {
    private static final String TAG = "c";

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // The "?_" suffix is required; a bare "/v1/mobiles/notification" GET gets no status from
        // this method.
        if (path.startsWith("/v1/mobiles/notification?_")) {
            JSONArray notifications = PushNotifySettings.getInstance().drainPendingRecords();
            // A null or empty result gives a plain 200 with no body, and then PlaybackNotifier is
            // not called.
            if (notifications != null
                    && notifications.length() > 0) {
                ResponseWriter.writeJsonArray(response, notifications);

                PlaybackNotifier.getInstance().notifyStopped();
            } else {
                response.setStatusCode(200);
            }
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/notification";
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // This only checks that the path contains "/v1/mobiles/notification/". The package name is
        // whatever follows the last slash, so "/v1/mobiles/notification/a.b.c" yields "a.b.c", and
        // a trailing slash yields an empty name.
        if (path.lastIndexOf("/v1/mobiles/notification/") != -1) {
            String pkgName = path.substring(path.lastIndexOf("/") + 1);
            RequestParams params = new RequestParams(request);
            // "enable" must parse as an integer or the request throws. Only 1 enables pushing; any
            // other number disables it.
            int enable = Integer.parseInt(params.getParam("enable"));
            PushNotifySettings.getInstance().setPushNotify(pkgName, enable == 1);
            response.setStatusCode(200);
        } else {
            response.setStatusCode(400);
        }

    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

}
