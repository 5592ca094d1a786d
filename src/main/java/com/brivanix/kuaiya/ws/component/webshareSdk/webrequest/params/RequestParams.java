/*
 * Parses an HTTP request body as '&'-separated name=value pairs using commons-fileupload's
 * ParameterParser, with names lower-cased. It can URL-decode values as UTF-8 when asked. The body
 * is read once in the constructor, and every lookup then uses only the stored map.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params;

import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.fileupload.ParameterParser;

public class RequestParams {

    private Map<String, String> params;

    public RequestParams(HttpRequest request) {
        ParameterParser streamParser = new ParameterParser();
        streamParser.setLowerCaseNames(true);
        // Because names are lower-cased, a body field "Ratio=4" is found only under the key
        // "ratio".
        params = streamParser.parse(readBody(request), '&');
    }

    private String readBody(HttpRequest request) {
        try {
            // The cast requires a request that carries an entity; a ClassCastException is not
            // caught here. Read failures return an empty string, which yields no parameters.
            return EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getParam(String key) {
        return getParam(key, true);
    }

    /**
     * A missing key returns null here, unlike UriQueryParser. A value that cannot be decoded, such
     * as "%zz", is returned raw, and decoding turns "+" into a space.
     */
    public String getParam(String key, boolean needDecode) {
        String param = params.get(key);

        if ((needDecode) && (!TextUtils.isEmpty(param))) {
            try {
                param = URLDecoder.decode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return param;
    }

}
