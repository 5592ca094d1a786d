/*
 * Plays the device's default notification ringtone once, and never lets a failure reach the
 * caller.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.media;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the notification sound, for example when a phone starts a download.
 */
public class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    /**
     * A device without a notification sound stays silent.
     */
    public void playSound(Context context) {
        // Any exception from the ringtone lookup or from playback is caught and only its stack
        // trace is printed, so a missing sound never breaks the request that triggered it.
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
