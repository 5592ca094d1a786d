/*
 * Receives any broadcast delivered to it and does nothing, since onReceive is empty.
 */
package com.brivanix.kuaiya.zproj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
