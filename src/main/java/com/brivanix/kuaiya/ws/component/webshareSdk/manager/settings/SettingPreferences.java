/*
 * Reads on/off settings from one private SharedPreferences file of the application held by
 * AppContextHolder. Any key never written returns a fixed default. The class only reads: each
 * getter goes through getPrefs() and calls getBoolean with its own default.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;

import java.lang.ref.WeakReference;

public class SettingPreferences {

    private static SettingPreferences instance;

    public static SettingPreferences getInstance() {
        if (instance == null) {
            synchronized (SettingPreferences.class) {
                if (instance == null) {
                    instance = new SettingPreferences();
                }
            }
        }

        return instance;
    }

    /**
     * Held weakly, so it may be cleared at any time; getPrefs() fetches it again when that
     * happens.
     */
    private WeakReference<SharedPreferences> prefsRef;

    /**
     * All the keys below are stored in this one file.
     */
    private final String prefsName = "DmSettingPref";
    private final String keyShowAuthDialog = "key_show_auth_dialog";

    private final String keyAutoOpenNetwork = "pref_key_auto_open_network";
    private final String keyWifiDirect5g = "pref_key_wifidirect_5g";
    private final String keyPrivacyAccessImage = "pref_key_privacy_access_image";
    private final String keyPrivacyAccessVideo = "pref_key_privacy_access_video";
    private final String keyPrivacyAccessAudio = "pref_key_privacy_access_audio";
    private final String keyPrivacyAccessApp = "pref_key_privacy_access_app";
    private final String keyPrivacyAccessFile = "pref_key_privacy_access_file";
    private final String keyPrivacyAccessRemoteCamera = "pref_key_privacy_access_remote_camera";
    private final String keyPrivacyAccessScreenShare = "pref_key_privacy_access_screen_share";
    private final String keyAutoOpenApk = "pref_key_auto_open_apk";
    private final String keyShowHiddenFile = "pref_key_show_hiddenfile";

    private SettingPreferences() {
    }

    private SharedPreferences getPrefs() {
        // Looks the preferences up on first use, or again after the weak reference was cleared.
        // AppContextHolder must already hold the application, which WebShareService.onCreate sets
        // up.
        if (prefsRef == null || prefsRef.get() == null) {
            SharedPreferences prefs = AppContextHolder.getInstance().getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }

        return prefsRef.get();
    }

    /**
     * 是否显示授权弹窗，默认为不显示
     */
    public boolean isShowAuthDialog() {
        // A missing key reads as false.
        return getPrefs().getBoolean(keyShowAuthDialog, false);
    }

    public boolean isPrivacyAccessImage() {
        // This getter and those below read true while their key is absent, so each setting is on
        // until its key is written false.
        return getPrefs().getBoolean(keyPrivacyAccessImage, true);
    }

    public boolean isPrivacyAccessVideo() {
        return getPrefs().getBoolean(keyPrivacyAccessVideo, true);
    }

    public boolean isPrivacyAccessAudio() {
        return getPrefs().getBoolean(keyPrivacyAccessAudio, true);
    }

    public boolean isPrivacyAccessApp() {
        return getPrefs().getBoolean(keyPrivacyAccessApp, true);
    }

    public boolean isPrivacyAccessFile() {
        return getPrefs().getBoolean(keyPrivacyAccessFile, true);
    }

    public boolean isPrivacyAccessRemoteCamera() {
        return getPrefs().getBoolean(keyPrivacyAccessRemoteCamera, true);
    }

    public boolean isAutoOpenApk() {
        return getPrefs().getBoolean(keyAutoOpenApk, true);
    }

    public boolean isShowHiddenFile() {
        return getPrefs().getBoolean(keyShowHiddenFile, true);
    }
}
