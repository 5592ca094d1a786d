package com.brivanix.kuaiya.zproj.fingerPrint.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivanix.kuaiya.zproj.fingerPrint.FingerprintSettingActivity;

/**
 * Opens the fingerprint setting screen, where fingerprint unlock is switched on or off.
 */
public class FingerprintLauncher {

    /**
     * @param extras extras for the screen, or null
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, FingerprintSettingActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
