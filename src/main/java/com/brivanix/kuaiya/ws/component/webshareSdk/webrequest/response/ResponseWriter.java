/*
 * All three public methods lead into write, which turns the JSON into text once through toString
 * and then sets the body and the status; writeJson and writeJsonObject behave the same.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes a JSON answer of the web-share routes: status 200 and the JSON text as an
 * application/json body in UTF-8.
 */
public class ResponseWriter {

    public static void writeJson(HttpResponse response, JSONObject json) {
        write(response, json.toString());
    }

    public static void writeJsonObject(HttpResponse response, JSONObject json) {
        write(response, json.toString());
    }

    public static void writeJsonArray(HttpResponse response, JSONArray json) {
        write(response, json.toString());
    }

    /**
     * The status is always 200, so a caller that needs an error status must set it after this
     * call.
     */
    private static void write(HttpResponse response, String json) {
        response.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        response.setStatusCode(200);
    }
}
