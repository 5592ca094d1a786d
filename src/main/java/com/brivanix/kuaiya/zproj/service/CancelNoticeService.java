/*
 * A one-shot service that enters and leaves the foreground under notification id 100, then stops
 * itself.
 */
package com.brivanix.kuaiya.zproj.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by BootService on API 18-25 right after it went foreground with notification id 100.
 * It goes foreground with the same id and leaves again removing the notification, so BootService
 * stays in the foreground without a notification showing; then it stops itself.
 */
public class CancelNoticeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The id must equal BootService's, because stopForeground(true) removes the notification
        // posted under this id.
        startForeground(100, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
