/*
 * Registers each instance as the tracker's current base activity when it is created and again each
 * time it resumes, so going back to an older screen makes it current again. It can also hand out
 * the application context's Resources instead of its own.
 */
package com.brivanix.kuaiya.ws.component.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.component.activity.listener.BaseListenerActivity;

public abstract class BaseActivity extends BaseListenerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration runs before super.onCreate, and any throwable is printed so that it cannot
        // stop creation.
        try {
            ActivityTracker.setCurrentBaseActivity(this);
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.setCurrentBaseActivity(this);
    }

    @Override
    public Resources getResources() {
        if (DeviceInfo.shouldUseAppContextResources()) {
            Context appContext = getApplicationContext();
            return appContext.getResources();
        }
        return super.getResources();
    }

}
