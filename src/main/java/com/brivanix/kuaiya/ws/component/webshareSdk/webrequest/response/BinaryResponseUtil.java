/*
 * Sets a byte array as the HTTP response body, with an image MIME type built from the given
 * subtype, and marks the response successful.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;

/**
 * Writes image bytes as the body of a response.
 */
public class BinaryResponseUtil {

    /**
     * Answers 200 with the bytes as "image/" + imageType, for example "png" gives image/png.
     */
    public static void writeBinary(HttpResponse response, byte[] bytes, String imageType) {
        // The whole string becomes the MIME type, so imageType must be a bare subtype; passing
        // "image/png" would give image/image/png.
        response.setEntity(new ByteArrayEntity(bytes, ContentType.create("image/" + imageType)));
        response.setStatusCode(200);
    }
}
