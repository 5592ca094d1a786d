/*
 * Sends analytics events through MobclickAgent, using the application context held by AppContext.
 * Any Exception or Error is printed and swallowed, so a failing analytics call never reaches the
 * caller.
 */
package com.brivanix.kuaiya.ws.component.analytics;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {

    public static void trackEvent(String eventId) {
        try {
            MobclickAgent.onEvent(AppContext.getInstance().getContext(), eventId);
        } catch (Exception | Error ignored) {
            ignored.printStackTrace();
        }
    }

    public static void trackEventWithValue(String eventId, String extra) {
        try {
            MobclickAgent.onEvent(AppContext.getInstance().getContext(), eventId, extra);
        } catch (Exception | Error ignored) {
            ignored.printStackTrace();
        }
    }
}
