/*
 * Tells a client where to reach the phone's WebSocket server. A GET on exactly
 * /v1/mobiles/websocketserver returns a JSON object with "ip" from ShareSession and "port" from
 * PortResolver. A JSON failure answers 500. PUT, POST and DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile;

import com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock.ShareSession;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;
import com.brivanix.kuaiya.ws.component.wsserver.PortResolver;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketServerHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // Only the exact path is answered; anything longer under the prefix gets no body and no
        // status from this method.
        if (path.equals("/v1/mobiles/websocketserver")) {
            try {
                JSONObject result = new JSONObject();
                // The address and the port come from two separate singletons and are read anew on
                // each request, so the reply reflects their values at that moment.
                result.put("ip", ShareSession.getInstance().getServerAddress());
                result.put("port", PortResolver.getInstance().getPort());
                ResponseWriter.writeJsonObject(response, result);
            } catch (JSONException e) {
                // The status is set before the stack trace is printed, so the client always sees
                // 500 when the JSON object cannot be built.
                response.setStatusCode(500);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }


    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/websocketserver";
    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

}
