/*
 * Handles feedback storage and upload through static methods only. The user info is kept as one
 * JSON string under pref_key_userinfo in the pref_name_feedback preferences. Submitting fills in
 * the user info, time, device and app details on a background thread. It then posts a one-item
 * list through the Retrofit service.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.analytics.ChannelUtils;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.UserInfo;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.retrofit.FeedbackServiceFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与反馈相关的操作管理类
 */
public class FeedbackManager {
    private static final String tag = "a";

    private FeedbackManager() {
    }

    /**
     * The preferences are looked up again on every call; nothing is cached.
     */
    private static SharedPreferences getPrefs() {
        return ActivityTracker.getApplication().
                getSharedPreferences("pref_name_feedback", Context.MODE_PRIVATE);
    }

    /**
     * 填写过name时，更新本地保存的用户信息
     */
    public static void updateUserInfo(UserInfo userInfo) {
        // The update happens only when the incoming info has a name; otherwise nothing is stored.
        if (!TextUtils.isEmpty(userInfo.mName)) {
            FeedbackManager.loadUserInfo().mEmail = userInfo.mEmail;
            saveUserInfo(userInfo);
        }
    }

    public static UserInfo loadUserInfo() {
        UserInfo userInfo = new UserInfo();
        try {
            // If nothing has been saved yet, the empty string makes the parse throw. The catch
            // then returns the freshly built default UserInfo.
            JSONObject jsonObj = new JSONObject(getPrefs().getString("pref_key_userinfo", ""));
            userInfo = UserInfo.Companion.fromJsonObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // 用单个key保存
        SharedPreferences.Editor prefs = getPrefs().edit();
        // loadUserInfo parses this string back as JSON, so the format written here and the parser
        // there must stay matched.
        prefs.putString("pref_key_userinfo", userInfo.toString());
        prefs.apply();
    }

    public static void submitFeedback(final Feedback feedback) {
        // 在后台线程补全反馈信息后提交
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // All these values are gathered on the background thread at send time, so the user
                // info is whatever is stored when the task runs.
                feedback.mUserInfo = loadUserInfo();
                feedback.mTime = System.currentTimeMillis();
                feedback.mPhoneModel = android.os.Build.MODEL;
                // There is no space between the parts: release "9" gives "Android9".
                feedback.mPhoneOs = "Android" + android.os.Build.VERSION.RELEASE;
                feedback.mAppVersionName = PackageUtils.getVersionName();
                feedback.mAppChannel = ChannelUtils.getChannel();
                uploadFeedback(feedback);
            }
        });
    }


    private static void uploadFeedback(Feedback feedback) {
        ArrayList<Feedback> list = new ArrayList<>(1);
        list.add(feedback);
        try {
            // execute() is a blocking Retrofit call, which is allowed here only because
            // submitFeedback runs this method on the background executor. On an IOException the
            // trace is printed and the feedback is not kept or retried.
            FeedbackServiceFactory.INSTANCE.createService()
                    .submit(list)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
