/*
 * Requests the recommended-app list for the current package from the server and returns the "data"
 * array of the JSON reply, or null on any failure.
 */
package com.brivanix.kuaiya.ws.component.recapp;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.component.ServerUrls;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.ws.component.http.HttpHelper;
import com.brivanix.kuaiya.ws.component.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecAppApi {

    private static final String TAG = "a";

    private static ArrayMap<String, String> buildHeaders() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-PID", "8");
        headers.put("X-CHN", ChannelUtils.getChannel());
        // Language and country are joined with an underscore, e.g. zh and CN give zh_CN.
        headers.put("X-LAN", LanguageUtil.getLanguage() + "_" + LanguageUtil.getCountry());
        return headers;
    }

    public static JSONArray fetchRecApps() {
        try {
            // The debug flag picks the IP host instead of the API host, and the current package
            // name goes in the pkg query parameter.
            final String url = (AppContext.debugEnabled ? ServerUrls.getIpHost() : ServerUrls.getApiHost()).concat("/kynj/dmapp")
                    .concat("?pkg=")
                    .concat(PackageUtils.getCurrentPackageName());
            HttpResult httpResult = HttpHelper.get(url, buildHeaders());
            // Only a 200 reply with a non-empty body is parsed. Other statuses, empty bodies,
            // parse errors and thrown exceptions all end in null, as does a reply with no "data"
            // array, because optJSONArray returns null.
            if (httpResult.statusCode == 200 && !TextUtils.isEmpty(httpResult.body)) {
                JSONObject result = new JSONObject(httpResult.body);
                JSONArray data = result.optJSONArray("data");
                return data;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

}
