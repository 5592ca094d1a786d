/*
 * Decides whether a file lies on a storage volume other than the one whose uuid is saved in the
 * DmSettingPref preferences. A lazily created singleton keeps those preferences behind a weak
 * reference and caches the stored uuid after its first read. isOnOtherSdCard finds the file's
 * volume through DocumentFileHelper and compares its uuid with the cached one.
 */
package com.brivanix.kuaiya.ws.component.file.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.documentfile.DocumentFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * SD卡授权
 */
public class SdCardAuth {

    private static SdCardAuth instance;
    private WeakReference<SharedPreferences> prefsRef;
    private String sdcardUuid;

    public static SdCardAuth getInstance() {
        if (instance == null) {
            synchronized (SdCardAuth.class) {
                instance = instance == null ? new SdCardAuth() : instance;
            }
        }
        return instance;
    }

    private SdCardAuth() {
    }

    private SharedPreferences getPrefs() {
        // Reloads the preferences when the reference was never set or has been cleared by the
        // garbage collector.
        if (prefsRef == null || prefsRef.get() == null) {
            SharedPreferences prefs = AppContext.getInstance().getContext().getSharedPreferences("DmSettingPref", Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }
        return prefsRef.get();
    }

    private String getStoredUuid() {
        if (sdcardUuid == null) {
            // Read once and then cached: the empty default applies when nothing is saved, and
            // later preference changes aren't picked up by this instance.
            sdcardUuid = getPrefs().getString("pref_key_auth_sdcard_uuid", "");
        }
        return sdcardUuid;
    }

    public static boolean isOnOtherSdCard(File file) {
        if (file == null) {
            return false;
        }
        try {
            // Returns false when SAF access isn't needed, when no volume matches the path, or when
            // anything throws, including a null volume uuid. It returns true only when the volume
            // uuid differs from the stored one.
            if (!DocumentFileHelper.needsSafAccess) {
                return false;
            }
            DocumentFileHelper txtFile = DocumentFileHelper.findVolumeForPath(file.getAbsolutePath());
            if (txtFile != null) {
                String uuid = SdCardAuth.getInstance().getStoredUuid();
                return !txtFile.uuid.equals(uuid);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }
}
