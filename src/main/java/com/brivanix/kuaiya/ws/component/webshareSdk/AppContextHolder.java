package com.brivanix.kuaiya.ws.component.webshareSdk;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class AppContextHolder {
    public final static String TAG = "a";
    private String zipName = "root.zip";
    private AppContextHolder() {
    }

    private static AppContextHolder instance;

    /**
     * Builds the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    private WeakReference<Application> applicationRef;
    private WeakReference<Activity> activityRef;
    /**
     * Returns null when no reference has been stored, or when the held application has already
     * been garbage collected.
     */
    public Application getApplication(){

        if (null!=applicationRef){
            return applicationRef.get();
        }
        return null;
    };
    /**
     * Returns null when no activity reference is held or the weak reference has been cleared, so
     * callers must check before use.
     */
    public Activity getActivity(){


        if (null!=activityRef){
            return activityRef.get();
        }
        return null;
    }

}
