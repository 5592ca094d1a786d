/*
 * Holds one update descriptor and converts it between the server's XML and a JSON form. parseXml
 * fills the version name, version code, APK URL and description from matching tags. fromJson and
 * toJson round-trip all five fields under snake_case keys, and toString prints that JSON. isValid
 * requires a package name, an APK URL, a version name and a positive version code.
 */
package com.brivanix.kuaiya.ws.component.update;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class UpdateInfo {
    public long versionCode;
    public String versionName;
    public String apkUrl;
    public String updateDesc;
    public String updatePkgName;

    /**
     * Every listed text field must be non-empty and versionCode must be above zero; for example, a
     * descriptor with VERCODE 0 is invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(updatePkgName) &&
                !TextUtils.isEmpty(apkUrl) &&
                !TextUtils.isEmpty(versionName) && versionCode > 0;
    }

    /**
     * The opt getters never throw: a missing key gives 0 for the code and an empty string for the
     * text fields.
     */
    public static UpdateInfo fromJson(JSONObject jsonObject) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.versionCode = jsonObject.optLong("version_code");
        updateInfo.versionName = jsonObject.optString("version_name");
        updateInfo.apkUrl = jsonObject.optString("apk_url");
        updateInfo.updateDesc = jsonObject.optString("update_desc");
        updateInfo.updatePkgName = jsonObject.optString("update_pkg_name");
        return updateInfo;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version_code", versionCode);
            json.put("version_name", versionName);
            json.put("apk_url", apkUrl);
            json.put("update_desc", updateDesc);
            json.put("update_pkg_name", updatePkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    // returns null when the stream cannot be parsed; the stream is always closed
    public static UpdateInfo parseXml(InputStream inputStream) {
        UpdateInfo info = new UpdateInfo();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            // Walks parser events until END_DOCUMENT. Tag names match case-insensitively, and
            // unknown tags are ignored.
            for (int event_type = xmlPullParser.getEventType(); event_type != XmlPullParser.END_DOCUMENT; event_type = xmlPullParser.next()) {
                switch (event_type) {
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        if ("VERNAME".equalsIgnoreCase(name)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the loop's next() moves past it.
                            info.versionName = xmlPullParser.nextText();
                        } else if ("VERCODE".equalsIgnoreCase(name)) {
                            // A non-numeric VERCODE throws NumberFormatException, which is caught
                            // below, so the whole parse returns null.
                            info.versionCode = Long.parseLong(xmlPullParser.nextText());
                        } else if ("URL".equalsIgnoreCase(name)) {
                            info.apkUrl = xmlPullParser.nextText();
                        } else if ("DESC".equalsIgnoreCase(name)) {
                            info.updateDesc = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                }
            }
        } catch (Exception e) {
            // Any failure discards the partial result, so a half-filled UpdateInfo is never
            // returned.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
}
