/*
 * Keeps per-app opt-ins for pushing notifications and queues matching notifications for pickup.
 * The enabled package names live in two JSON arrays in the pref_notification preferences, one for
 * user apps and one for system apps. Each array is loaded into memory on first use and rewritten
 * whole on every change. A listener registered once in the private constructor adds each posted
 * notification from an enabled app to pendingRecords, and drainPendingRecords hands them out as
 * JSON and empties the queue. setPushNotify also forwards each change to PlaybackNotifier.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.component.listen_notification.NotificationEventDispatcher;
import com.brivanix.kuaiya.ws.component.listen_notification.NotificationInfo;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.playback.PlaybackNotifier;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushNotifySettings {
    private final String TAG = PushNotifySettings.class.getSimpleName();
    private static PushNotifySettings instance;
    private SharedPreferences prefs;
    /**
     * Filled by the notification listener and emptied by drainPendingRecords.
     */
    private ArrayList<NotificationInfo> pendingRecords;

    private static final String KEY_PKGNAME_SET = "pref_key_pkgname_set";
    private static final String KEY_CHANGE_PKGNAME_SET_TO_ARRAY = "pref_key_change_pkgnameset_to_array";
    private static final String KEY_PKGNAME_ARRAY = "pref_key_pkgname_array";
    private static final String KEY_HAS_FILTER_ENABLED = "pref_key_has_filter_enable_push_notify_app";
    private static final String KEY_USER_APP_LIST = "pref_key_push_notify_user_app_list";
    private static final String KEY_SYSTEM_APP_LIST = "pref_key_push_notify_system_app_list";

    /**
     * Null until getAppList first reads it; after that the in-memory copy serves both lookups and
     * writes.
     */
    private ArrayList<String> userAppList;
    private ArrayList<String> systemAppList;

    private PushNotifySettings() {
        prefs = AppContextHolder.getInstance().getApplication().getSharedPreferences("pref_notification",
                Context.MODE_PRIVATE);

        pendingRecords = new ArrayList<NotificationInfo>();
        // Posted notifications of the apps whose push is enabled wait here for the next poll.
        NotificationEventDispatcher.getInstance().add(new NotificationEventDispatcher.NotificationListener() {
            @Override
            public void onNotificationPosted(NotificationInfo info) {
                if (info != null && getAppList(PackageUtils.isUserApp(info.packageName)).contains(info.packageName)) {
                    pendingRecords.add(info);
                }
            }

            @Override
            public void onNotificationRemoved(NotificationInfo info) {
            }
        });
    }

    public static PushNotifySettings getInstance() {
        if (instance == null) {
            synchronized (PushNotifySettings.class) {
                if (instance == null) {
                    instance = new PushNotifySettings();
                }
            }
        }
        return instance;
    }

    /**
     * Each record is returned only once: the array is built first, then the queue is cleared.
     */
    public JSONArray drainPendingRecords() {
        if (pendingRecords != null) {
            JSONArray array = NotificationInfo.toJsonArray(pendingRecords);
            pendingRecords.clear();
            return array;
        }

        return new JSONArray();
    }

    /**
     * The first call for each kind creates an empty list and fills it from preferences; for
     * example, a stored ["p.a","p.b"] gives a two-entry list. If the stored text does not parse,
     * the list stays empty and, since it is no longer null, is never read again.
     */
    private ArrayList<String> getAppList(boolean isUserApp) {
        boolean getList = false;
        if (isUserApp && userAppList == null) {
            userAppList = new ArrayList<String>();
            getList = true;
        } else if (!isUserApp && systemAppList == null) {
            systemAppList = new ArrayList<String>();
            getList = true;
        }

        ArrayList<String> list = isUserApp ? userAppList : systemAppList;
        if (getList) {
            String key = getPrefKey(isUserApp);
            final String ret = prefs.getString(key, "");
            if (!TextUtils.isEmpty(ret)) {
                try {
                    final JSONArray appPkgNameArray = new JSONArray(ret);
                    int len = appPkgNameArray.length();
                    for (int i = 0; i < len; i++) {
                        list.add(appPkgNameArray.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void setPushNotify(final String pkgName, boolean enabled) {
        // Classifies the package once and uses that result for both the list and the preference
        // key.
        boolean isUserApp = PackageUtils.isUserApp(pkgName);
        setEnablePushNotify(pkgName, isUserApp, enabled);
        PlaybackNotifier.getInstance().notifyPlayback(pkgName, enabled);
    }

    /**
     * Changes the in-memory list and writes it back to preferences.
     */
    public void setEnablePushNotify(final String pkgName, boolean isUserApp, boolean enabled) {
        Logger.error(TAG, "setEnablePushNotify " + pkgName);

        if (enabled) {
            // Enabling adds the name only if it is absent, so this path never puts it in the list
            // twice.
            if (!getAppList(isUserApp).contains(pkgName)) {
                getAppList(isUserApp).add(pkgName);
            }
        } else {
            // Removes in a loop until no copy remains, so duplicates read from preferences are all
            // dropped.
            do {
                getAppList(isUserApp).remove(pkgName);
            } while (getAppList(isUserApp).contains(pkgName));
        }
        // apply() writes in the background; the in-memory list already holds the change.
        prefs.edit().putString(getPrefKey(isUserApp), new JSONArray(getAppList(isUserApp)).toString()).apply();
    }

    private String getPrefKey(boolean isUserApp) {
        return isUserApp ? KEY_USER_APP_LIST : KEY_SYSTEM_APP_LIST;
    }

}
