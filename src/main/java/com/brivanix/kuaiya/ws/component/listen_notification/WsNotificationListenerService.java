package com.brivanix.kuaiya.ws.component.listen_notification;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.brivanix.kuaiya.ws.base.logger.Logger;

@SuppressLint("NewApi")
public class WsNotificationListenerService extends NotificationListenerService {

    private static final String TAG = WsNotificationListenerService.class.getSimpleName();

    /**
     * Converts each posted notification and forwards it to registered listeners; info can be null
     * when unsupported.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        Logger.info(TAG, "notification posted");
        NotificationInfo info = NotificationInfo.fromStatusBarNotification(sbn);
        NotificationEventDispatcher.getInstance().notifyPosted(info);

    }

    /**
     * Removal is forwarded the same way as posting, with info that may be null.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

        Logger.info(TAG, "notification removed");
        NotificationInfo info = NotificationInfo.fromStatusBarNotification(sbn);
        NotificationEventDispatcher.getInstance().notifyRemoved(info);

    }
}
