/*
 * Parses the query part of a request URI into '&'-separated name=value pairs using
 * commons-fileupload's ParameterParser, keeping names case-sensitive. Values are URL-decoded as
 * UTF-8 by default, and a missing or empty value comes back as an empty string, never null.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.params;

import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.fileupload.ParameterParser;

public class UriQueryParser {

    private HttpRequest request;
    private Map<String, String> params;

    public UriQueryParser(HttpRequest request) {
        this.request = request;
        this.params = parseParams();
    }

    private Map<String, String> parseParams() {
        ParameterParser streamParser = new ParameterParser();
        return streamParser.parse(getQueryString(), '&');
    }

    /**
     * For "/cam?ratio=4%3A3" this gives "ratio=4%3A3"; for "/cam" or "/cam?" it gives null, which
     * ParameterParser turns into an empty map.
     */
    private String getQueryString() {
        String url = request.getRequestLine().getUri();
        int startIndex = url.indexOf('?');
        if (startIndex == -1) {
            return null;
        }
        startIndex++;
        return startIndex < url.length() ? url.substring(startIndex) : null;
    }

    public String getParam(String key) {
        return getParam(key, true);
    }

    /**
     * For example, "4%3A3" decodes to "4:3", an absent key gives "", and a value that cannot be
     * decoded is returned undecoded.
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

        return TextUtils.isEmpty(param) ? "" : param;
    }
}
