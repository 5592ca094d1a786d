/*
 * Holds one GET response's status, headers, body text and any read error; toString prints the
 * error message or nothing.
 */
package com.brivanix.kuaiya.ws.component.http;

import cz.msebera.android.httpclient.Header;

public class HttpResult {

    public int statusCode;
    public String body;
    public Exception error;
    public Header[] headers;

    @Override
    public String toString() {
        return "statusCode is " + statusCode + "," + "body is " + body + ", error is " + (error != null ? error.getMessage() : "");
    }
}
