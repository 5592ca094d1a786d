/*
 * Static helpers that launch settings screens and a mail chooser through intents. Each swallows
 * launch failures, so callers never get an exception when the target screen is missing. The
 * hotspot opener uses the app-wide context from AppContext. The other two need the caller's
 * Activity.
 */
package com.brivanix.kuaiya.ws.base.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;

/**
 * Opens system settings screens and the mail app.
 */
public class AppSettingsOpener {

    /**
     * The hotspot (tethering) settings, where a copied password can be pasted. An empty password
     * opens nothing. Falls back to the wireless settings where the tethering screen is missing.
     */
    public static void open(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The app-wide context is not known to be an activity, so every intent started from it
        // carries FLAG_ACTIVITY_NEW_TASK. A null context ends the call quietly.
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        // The password is only checked for emptiness above; it is not put into this intent. A
        // device without this action throws ActivityNotFoundException, which selects the wireless
        // settings instead.
        Intent intent = new Intent("android.settings.TETHER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure of the fallback is printed and dropped, so this method never throws
            // because a screen is missing.
            try {
                context.startActivity(fallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The app's own details page in system settings, where permissions are granted.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // The package URI chooses this app's page; an unknown action or package lands in the catch
        // below.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a mail app on a new message to the address with the subject.
     */
    public static void sendEmail(Activity activity, String email, String subject) {
        // The address goes both into the mailto URI and into EXTRA_EMAIL, for apps that read only
        // one of them. The chooser is started with a null title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
