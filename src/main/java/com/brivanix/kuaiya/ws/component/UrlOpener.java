/*
 * Opens a URL with whichever app handles VIEW intents for it, or else with the app's own web page
 * screen; any failure is printed and dropped.
 */
package com.brivanix.kuaiya.ws.component;

import android.content.Intent;
import android.net.Uri;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.webpage.WebPageActivity;

/**
 * URL打开类
 *
 */
public class UrlOpener {
    /***
     * 打开指定的url地址
     *
     * @param url
     */
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (intent.resolveActivity(SystemServices.getPackageManager()) != null) {
                // Starting an activity from the application context rather than from an activity
                // requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getContext().startActivity(intent);
            } else {
                // 没有可处理的应用时，使用内置网页界面打开
                Intent webIntent = new Intent(ActivityTracker.getCurrentBaseActivity(), WebPageActivity.class);
                // This fallback needs a current activity from ActivityTracker, and passes the URL
                // to the web page screen under the webpage_data extra.
                webIntent.putExtra("webpage_data", url);
                ActivityTracker.getCurrentBaseActivity().startActivityWithAnim(webIntent, 11);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
