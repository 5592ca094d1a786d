/*
 * Lets a remote client read the phone's clipboard and send text back to the phone. GET on any path
 * under the prefix returns the current clipboard text as a JSON object with key "text". POST on
 * the exact prefix takes a "text" parameter, answers 200 and hands the text to UrlNotifier. The
 * posted text is not written to the clipboard here. PUT and DELETE do nothing.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.mobile;

import com.brivanix.kuaiya.ws.base.clipboard.ClipboardUtils;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.UrlNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params.RequestParams;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handlers.base.BaseHandler;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 程序消息处理器：
 * 处理手机clipboard的相关信息。
 */
public class ClipboardHandler extends BaseHandler {

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        super.handle(request, response, context);
    }

    @Override
    protected void handleGet(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // The path is not checked, so every GET under the prefix gets the clipboard contents.
        try {
            ResponseWriter.writeJsonObject(response, new JSONObject().put("text", ClipboardUtils.getText()));
        } catch (JSONException e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    @Override
    protected String getPathPrefix() {
        return "/v1/mobiles/clipboard";
    }

    @Override
    protected void handlePost(HttpRequest request, HttpResponse response, HttpContext context, String path) {
        // Any longer path under the prefix is ignored, and no status is set for it.
        if (path.equals("/v1/mobiles/clipboard")) {
            RequestParams params = new RequestParams(request);
            String text = params.getParam("text");

            // The 200 is set before the notifier runs, so the client's status does not depend on
            // what the listeners do with the text.
            response.setStatusCode(200);

            UrlNotifier.getInstance().notifyUrl(text);
        }
    }

    @Override
    protected void handlePut(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }

    @Override
    protected void handleDelete(HttpRequest request, HttpResponse response, HttpContext context, String path) {

    }


}
