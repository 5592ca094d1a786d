/*
 * Application entry point that sets up MultiDex, the database, fingerprint context and image
 * pipeline, then runs AppInitializer. Finally it starts or stops the boot service from the saved
 * lock settings.
 */
package com.brivanix.kuaiya.zproj.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.zproj.fingerPrint.data.FingerPrintContext;
import com.brivanix.kuaiya.zproj.service.BootService;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.utils.ImageCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.litepal.LitePal;

public class LockApplication extends Application {
    public String appText = "";

    private static LockApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("2", "这里=============================appcation");
        //初始化数据库
        LitePal.initialize(this);
        FingerPrintContext.init(this);
        Fresco.initialize(this);
        Fresco.initialize(this, ImageCacheConfig.getPipelineConfig(getApplicationContext()));

        instance = this;
        // The application must be given to ActivityTracker before start(), because AppInitializer
        // reads it through ActivityTracker.getApplication().
        ActivityTracker.setApplication(this);
        new AppInitializer().start();


        final AppSettings appSettings = AppSettings.getInstance();
        // The non-short-circuit | evaluates all four settings. The service runs if any lock method
        // is enabled and is stopped when none is.
        if (appSettings.isFinChecked() | appSettings.isSlip1() | appSettings.isNumChecked() | appSettings.isSlip2()) {
            startService(new Intent(this, BootService.class));
        } else {
            stopService(new Intent(this, BootService.class));
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }

}
