/*
 * Holds one recommended app parsed from a server JSON object; fromJsonArray turns an array into a
 * list by calling fromJson on each entry. Equality and hashing use only pkgName, so two entries
 * with the same package count as the same app in sets and lookups, whatever their other fields
 * hold.
 */
package com.brivanix.kuaiya.ws.component.recapp.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecApp {
    public String id; //对应服务器的_id字段
    public String iconUrl; //对应服务器的icon字段
    public String title; //对应服务器的title字段
    public String desc; //对应服务器的desc字段
    public String pkgName; //对应服务器的pkg字段
    public String apkUrl; //对应服务器的url字段
    /**
     * Filled from the "gpurl" key.
     */
    public String apkUrlGp;
    /**
     * Filled from the "orders" key; optInt yields 0 when the key is absent.
     */
    public int order;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "mId is ".concat(id).concat("\n").
                concat("mIconUrl is ").concat(iconUrl).concat("\n").
                concat("mTitle is ").concat(title).concat("\n").
                concat("mDesc is ").concat(desc).concat("\n").
                concat("mPkgName is ").concat(pkgName).concat("\n").
                concat("mApkUrl is ").concat(apkUrl).concat("\n").
                concat("mApkUrl_GP is ").concat(apkUrlGp).concat("\n").
                concat("mOrder is ").concat(String.valueOf(order));
    }

    @Override
    public int hashCode() {
        // pkgName must be set before the object goes into a hash-based collection.
        return pkgName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof also accepts subclasses, so a MiniShareRecApp equals a RecApp that carries
        // the same package.
        if (obj instanceof RecApp) {
            RecApp app = (RecApp) obj;
            return app.pkgName.equals(pkgName);
        }

        return false;
    }

    public static RecApp fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        RecApp app = new RecApp();
        // optString returns an empty string for a missing key, so parsed apps get non-null text
        // fields.
        app.id = jsonObject.optString("_id");
        app.iconUrl = jsonObject.optString("icon");
        app.title = jsonObject.optString("title");
        app.desc = jsonObject.optString("desc");
        app.pkgName = jsonObject.optString("pkg");
        app.apkUrl = jsonObject.optString("url");
        app.apkUrlGp = jsonObject.optString("gpurl");
        app.order = jsonObject.optInt("orders");

        return app;
    }

    public static ArrayList<RecApp> fromJsonArray(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        ArrayList<RecApp> recApps = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject gives null for entries that are not objects; fromJson then returns
            // null and the entry is skipped, so an array of three holding one plain string yields
            // a list of two.
            RecApp app = fromJson(jsonArray.optJSONObject(i));
            if (app != null) {
                recApps.add(app);
            }
        }

        return recApps;
    }
}
