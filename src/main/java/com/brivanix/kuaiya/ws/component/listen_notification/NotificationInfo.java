package com.brivanix.kuaiya.ws.component.listen_notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInfo {

    private static final String TAG = "b";

    public String packageName = "";
    public String appLabel = "";
    public String title = "";
    public long when;
    public String contentTitle = "";
    public String contentText = "";
    public String contentSubText = "";
    public boolean enabled = true;

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pkgname", packageName);
            obj.put("enablenotify", enabled);
            obj.put("applabel", appLabel);
            obj.put("title", title);
            obj.put("when", when);
            obj.put("contenttitle", contentTitle);
            obj.put("contenttext", contentText);
            obj.put("contentsubtext", contentSubText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Equality and hash use only packageName, so two notifications from one app count as equal,
     * for example when stored in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj.getClass() == this.getClass()) {
            return ((NotificationInfo) obj).packageName.equals(packageName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public static JSONArray toJsonArray(ArrayList<NotificationInfo> list) {
        JSONArray array = new JSONArray();
        for (NotificationInfo item : list) {
            array.put(item.toJson());
        }
        return array;
    }

    /**
     * Returns null on unsupported devices or when there is no Notification. Missing extras leave
     * the content fields empty rather than null.
     */
    public static NotificationInfo fromStatusBarNotification(StatusBarNotification sbn) {

        if (!DeviceInfo.isSupported()) {
            return null;
        }

        Notification notification = sbn.getNotification();
        if (notification == null) {
            return null;
        }
        String title = "";
        if (notification.tickerText != null) {
            title = notification.tickerText.toString();
        }
        long when = notification.when;

        Bundle extras = null;
        // On the legacy API the extras are read by reflection; a failure just leaves extras null.
        if (DeviceInfo.isLegacyNotificationApi()) {
            try {
                Field field = Notification.class.getDeclaredField("extras");
                extras = (Bundle) field.get(notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DeviceInfo.hasExtrasField()){
            extras = notification.extras;
        }

        String contentTitle = "";
        String contentText = "";
        String contentSubText = "";
        if (extras != null) {
            contentTitle = extras.getString(Notification.EXTRA_TITLE);
            contentTitle = (contentTitle != null ? contentTitle : "");
            contentText = extras.getString(Notification.EXTRA_TEXT);
            contentText = (contentText != null ? contentText : "");
            contentSubText = extras.getString(Notification.EXTRA_SUB_TEXT);
            contentSubText = (contentSubText != null ? contentSubText : "");
        }

        NotificationInfo item = new NotificationInfo();
        item.packageName = sbn.getPackageName();
        item.enabled = true;
        item.appLabel = PackageUtils.getAppLabel(sbn.getPackageName());
        item.title = title;
        item.when = when;
        // A zero post time is replaced with the current time.
        if (item.when == 0) {
            item.when = System.currentTimeMillis();
        }
        item.contentTitle = contentTitle;
        if (TextUtils.isEmpty(item.contentTitle)) {
            // Falls back to the ticker text after its last colon; for "Ann: hi" this gives " hi",
            // and with no colon the whole ticker text.
            item.contentTitle = item.title.substring(item.title.lastIndexOf(":") + 1);
        }
        item.contentText = contentText;
        if (TextUtils.isEmpty(item.contentText)) {
            item.contentText = item.title.substring(item.title.lastIndexOf(":") + 1);
        }
        item.contentSubText = contentSubText;
        Logger.info(TAG, "notification msg: title=" + title
            + " ,when=" + when
            + " ,contentTitle=" + contentTitle
            + " ,contentText=" + contentText
            + " ,contentSubtext=" + contentSubText);
        return item;
    }

}
