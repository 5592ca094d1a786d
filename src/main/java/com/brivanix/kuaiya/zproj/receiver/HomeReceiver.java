/*
 * Relaunches the slide lock screen when a system-dialog broadcast names the home key as its
 * reason.
 */
package com.brivanix.kuaiya.zproj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivanix.kuaiya.zproj.ui.SlipActivity;

/**
 * Registered by SlipActivity for ACTION_CLOSE_SYSTEM_DIALOGS. When the home key sent it, the slide
 * lock screen is brought back, so the home key does not get past the lock.
 */
public class HomeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other reason, or a missing extra, does nothing; calling equals on the literal copes
        // with a null extra.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            Intent lock = new Intent(context, SlipActivity.class);
            // A receiver's context has no activity task, so the lock screen is started in a new
            // task.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
