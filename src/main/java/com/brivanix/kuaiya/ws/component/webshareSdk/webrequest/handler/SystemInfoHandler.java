/*
 * Reports device details to the web client. One JSON object holds model, Android version, API
 * level, per-volume storage, a numeric language code, screen size and app label; a storage-only
 * array and the app icon as PNG bytes are also served. getStorageInfo is shared by both JSON
 * endpoints. buildStorageEntry turns the byte counts from StorageRegistry.getSpace into strings
 * rounded to two decimals. Failures answer with status 500.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.os.Build;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.LanguageUtil;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.image.BitmapBytes;
import com.brivanix.kuaiya.ws.base.storage.StorageRegistry;
import com.brivanix.kuaiya.ws.base.storage.StorageVolume;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.BinaryResponseUtil;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoHandler {

    /**
     * Returns device metadata (model, version, storage, language, screen size).
     */
    public static void sendDeviceInfo(HttpRequest request, HttpResponse response, HttpContext context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            // No space is inserted, so release 13 gives "Android13".
            info.put("version", "Android" + Build.VERSION.RELEASE);
            info.put("androidApiLevel", Build.VERSION.SDK_INT);
            info.put("storage", getStorageInfo());
            setLanguageCode(info);
            info.put("width", ScreenInfo.getInstance().width);
            info.put("height", ScreenInfo.getInstance().height);
            // Always reported as 0.
            info.put("supportnotification", 0);
            info.put("appname", PackageUtils.getCurrentAppLabel());
            ResponseWriter.writeJsonObject(response, info);
        } catch (Exception e) {
            response.setStatusCode(500);
        }
    }

    /**
     * Checks run in a fixed order and the first match sets the code from 0 to 8. Errors as well as
     * exceptions are caught, so a failed check leaves "language" absent instead of failing the
     * whole response.
     */
    private static void setLanguageCode(JSONObject info) {
        try {
            if (LanguageUtil.isEnglish()) {
                info.put("language", 0);
            } else if (LanguageUtil.isSimplifiedChinese()) {
                info.put("language", 1);
            } else if (LanguageUtil.isTraditionalChinese()) {
                info.put("language", 2);
            } else if (LanguageUtil.isSpanish()) {
                info.put("language", 3);
            } else if (LanguageUtil.isRussian()) {
                info.put("language", 4);
            } else if (LanguageUtil.isPortuguese()) {
                info.put("language", 5);
            } else if (LanguageUtil.isArabic()) {
                info.put("language", 6);
            } else if (LanguageUtil.isKorean()) {
                info.put("language", 7);
            } else if (LanguageUtil.isJapanese()) {
                info.put("language", 8);
            } else {
                info.put("language", 1); // default: Simplified Chinese
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the storage space for each volume.
     */
    public static void sendStorageInfo(HttpRequest request, HttpResponse response, HttpContext context) {
        try {
            // Only a JSON error can fail here; it gives 500.
            ResponseWriter.writeJsonArray(response, getStorageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }

    public static JSONArray getStorageInfo() throws JSONException {
        JSONArray result = new JSONArray();
        ArrayList<StorageVolume> volumes =
                StorageRegistry.getInstance().getVolumes();
        for (int i = 0; i < volumes.size(); i++) {
            String name;
            int type;
            // The volume at index 0 is named as internal with type 0. Every later volume gets the
            // outer label plus its index, so the second volume is that label followed by 1.
            if (i == 0) {
                name = AppContextHolder.getInstance().getApplication()
                        .getString(AppResources.string.comm_sdcard_inner);
                type = 0;
            } else {
                name = AppContextHolder.getInstance().getApplication()
                        .getString(AppResources.string.comm_sdcard_outer) + i;
                type = 1;
            }
            StorageVolume vol = volumes.get(i);
            JSONObject entry = buildStorageEntry(type, vol.path, name);
            // buildStorageEntry returns null when the first value from getSpace is 0, so such
            // volumes are left out.
            if (entry != null) {
                result.put(entry);
            }
        }
        return result;
    }

    private static JSONObject buildStorageEntry(
            int type, String path, String name)
            throws JSONException {
        long[] space = new long[]{0, 0};
        // Type 0 divides by powers of 1024 and type 1 by powers of 1000. Any other type keeps
        // {0,0}, which makes the method return null.
        int divisor = 1024;
        switch (type) {
            case 0:
                divisor = 1024;
                space = StorageRegistry.getSpace(path);
                break;
            case 1:
                divisor = 1000;
                space = StorageRegistry.getSpace(path);
                break;
            default:
                break;
        }
        if (space[0] == 0) return null;

        JSONObject json = new JSONObject();
        json.put("name", name);
        // "current" is the first value from getSpace minus the second; "total" is the first value
        // alone.
        float available = (float) space[0] - space[1];
        // divBy is divisor cubed. With 64,000,000,000 bytes, type 1 gives 64.0. Type 0 gives 64e9
        // / 1073741824 = 59.60, so round(5960.46) / 100 = 59.6.
        float divBy = (float) divisor * (float) divisor * (float) divisor;
        json.put("current",
                String.valueOf(Math.round(available / divBy * 100.0f) / 100.0f));
        json.put("total",
                String.valueOf(Math.round(space[0] / divBy * 100.0f) / 100.0f));
        return json;
    }

    /**
     * Sends the app icon as a PNG image.
     */
    public static synchronized void sendAppIcon(
            HttpRequest request, HttpResponse response, HttpContext context) {
        // The bitmap comes from the holder's activity and is encoded at quality 100, then sent
        // with type png. Because the method is synchronized, concurrent icon requests are rendered
        // one at a time.
        try {
            BinaryResponseUtil.writeBinary(response,
                    BitmapBytes.toBytes(BitmapBytes.toBitmap(AppContextHolder.getInstance().getActivity()), 100),
                    "png");
        } catch (Exception e) {
            e.printStackTrace();
            response.setStatusCode(500);
        }
    }
}
