/*
 * Writes every accessibility event it receives to the log: a start marker, the type's name for the
 * fifteen types in the switch, followed by ':' and the numeric type, then an end marker. It only
 * logs and never acts on an event or on its source window. onInterrupt is empty, and connecting to
 * the service only logs a confirmation line.
 */
package com.brivanix.kuaiya.zproj.service;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * The tag is the fully qualified class name.
     */
    private static final String TAG = MyAccessibilityService.class.getName();

    private String[] watchedPackages = { "com.brivanix.kuaiya.zproj.screenlockz"};

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        //记录事件类型
        int eventType = event.getEventType();
        // Stays empty for any type without a case, so such events log just ':' followed by the
        // number.
        String eventText = "";

        Log.i(TAG, "==============Start====================");

        switch(eventType) {
            //类型：通知栏消息
            case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
                eventText = "TYPE_NOTIFICATION_STATE_CHANGED";
                break;
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                //窗口状态发生改变
                eventText = "TYPE_WINDOW_STATE_CHANGED";
                break;
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                eventText = "TYPE_VIEW_CLICKED";
                break;

            case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                eventText = "TYPE_VIEW_FOCUSED";
                break;

            case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
                eventText = "TYPE_VIEW_HOVER_ENTER";
                break;
            case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
                eventText = "TYPE_VIEW_HOVER_EXIT";
                break;
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                eventText = "TYPE_WINDOW_CONTENT_CHANGED";
                break;
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START:
                eventText = "TYPE_TOUCH_EXPLORATION_GESTURE_START";
                break;
            case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END:
                eventText = "TYPE_TOUCH_EXPLORATION_GESTURE_END";
                break;

            case AccessibilityEvent.TYPE_VIEW_SCROLLED:
                eventText = "TYPE_VIEW_SCROLLED";
                break;

            case AccessibilityEvent.TYPE_ANNOUNCEMENT:
                eventText = "TYPE_ANNOUNCEMENT";
                break;

            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                eventText = "TYPE_VIEW_TEXT_CHANGED";
                break;

            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                eventText = "TYPE_VIEW_TEXT_SELECTION_CHANGED";
                break;

            case AccessibilityEvent.TYPE_VIEW_SELECTED:
                eventText = "TYPE_VIEW_SELECTED";
                break;

            case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
                eventText = "TYPE_VIEW_LONG_CLICKED";
                break;




        }
        // For a click this logs "TYPE_VIEW_CLICKED:1", because TYPE_VIEW_CLICKED has the value 1.
        eventText = eventText + ":" + eventType;
        Log.i(TAG, eventText);

        Log.i(TAG, "=============END=====================");

    }

    /**
     * The service runs nothing ongoing, so an interrupt has nothing to stop.
     */
    @Override
    public void onInterrupt() {

    }

    //当系统连接上你的服务时被调用
    @Override
    protected void onServiceConnected() {
        // Called once the system has bound the service; it only confirms the connection in the
        // log.
        Log.i(TAG, "config success!");
    }

}
