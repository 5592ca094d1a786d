package com.brivanix.kuaiya.ws.component.listen_notification;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class NotificationEventDispatcher extends ObservableList<NotificationEventDispatcher.NotificationListener> {

    private static NotificationEventDispatcher instance;

    /**
     * Lazily creates the shared dispatcher; onEmpty clears it, so callers should not keep the old
     * instance.
     */
    public static NotificationEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (NotificationEventDispatcher.class) {
                if (instance == null) {
                    instance = new NotificationEventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Passes info to every listener's posted callback; info may be null.
     */
    public void notifyPosted(final NotificationInfo info) {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object notificationListener) {
                ((NotificationListener) notificationListener).onNotificationPosted(info);
            }
        });
    }

    public void notifyRemoved(final NotificationInfo info) {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object notificationListener) {
                ((NotificationListener) notificationListener).onNotificationRemoved(info);
            }
        });
    }

    /**
     * With no listeners left, the instance is dropped and rebuilt on next use.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    // 通知改变监听器
    public interface NotificationListener {
        void onNotificationPosted(NotificationInfo info);
        void onNotificationRemoved(NotificationInfo info);
    }

}
