/*
 * Starts BootService on each screen broadcast if any of the lock flags in AppSettings is set.
 */
package com.brivanix.kuaiya.zproj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivanix.kuaiya.zproj.service.BootService;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

/**
 * Registered by LockScreenService for screen off, screen on and user present. On each of them it
 * makes sure the lock engine, BootService, is running while a lock mode is on.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = AppSettings.getInstance();
        // With none of the four flags set the broadcast is ignored. Starting a service that is
        // already running only delivers another start command.
        if (settings.isFinChecked() || settings.isSlip1() || settings.isNumChecked() || settings.isSlip2()) {
            context.startService(new Intent(context, BootService.class));
        }
    }
}
