/*
 * Application entry point that prepares multidex class loading, then hands the app instance to
 * AppHolder and starts an AppInitializer once per process.
 */
package com.brivanix.kuaiya.zproj;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.brivanix.kuaiya.zproj.startup.AppInitializer;

import shared.lib.core.kit.ui.base.AppHolder;

public class LockApplication extends Application {

    protected final String appName = "DmApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate or any component code needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
        AppInitializer initializer=new AppInitializer();
        initializer.start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
