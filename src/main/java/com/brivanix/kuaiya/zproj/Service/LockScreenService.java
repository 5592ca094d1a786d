/*
 * Background service that listens for screen-off, screen-on and user-present broadcasts through a
 * ScreenStateReceiver for as long as the service lives. The receiver is registered in onCreate and
 * released in onDestroy. The service cannot be bound and keeps the default start behaviour.
 */
package com.brivanix.kuaiya.zproj.Service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.brivanix.kuaiya.zproj.receiver.ScreenStateReceiver;

public class LockScreenService extends Service {
    /**
     * Built and registered once in onCreate and unregistered in onDestroy.
     */
    private ScreenStateReceiver screenReceiver;
    IntentFilter screenFilter;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        //创建监听的地方
       screenReceiver=new ScreenStateReceiver();
        screenFilter = new IntentFilter();
        screenFilter.setPriority(1000);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver,screenFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e("1","这里4");
        super.onDestroy();
        Log.e("1","这里2");
        // The same receiver instance registered in onCreate must be passed here, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(screenReceiver);
        Log.e("1","这里3");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("1","这里9");
        Log.e("1","这里10");
        return super.onStartCommand(intent, flags, startId);
    }


}
