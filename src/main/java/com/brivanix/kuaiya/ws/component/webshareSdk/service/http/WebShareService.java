/*
 * Android service that owns the HTTP server's lifetime. onCreate sets up the application context,
 * subscribes to server progress and URL events, and posts the server start to its handler.
 * onDestroy stops the server and drops the subscriptions. When the server reports progress 0, the
 * service restarts it up to three times, then gives up and reports 1.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.service.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brivanix.kuaiya.ws.base.clipboard.ClipboardUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.ProgressNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.UrlNotifier;
import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;

/**
 * 文件传输Service
 */
public class WebShareService extends Service {

    private Handler handler;
    private ObservableRegistry netStateMonitor;
    /**
     * Counts consecutive failures; it is reset by progress 2 and after giving up.
     */
    private int retryCount=0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created in onCreate on the main thread, so posted server starts run on the main looper.
        handler = new Handler();
        AppContextHolder.getInstance().init(getApplication());
        // Listeners are registered before the start is posted, so the server's first progress
        // report reaches them.
        initMonitor();
        startServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopServer();
        try {
            netStateMonitor.release();
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
    }

    private void initMonitor() {
        // 状态监听，服务异常时重启Server
        netStateMonitor = new ObservableRegistry();
        netStateMonitor.register(ProgressNotifier.getInstance(),
                new ProgressNotifier.Listener() {
            @Override
            public void onProgress(int progress) {
                if (progress == 2) {
                    // 服务启动成功，重置重试次数
                    retryCount = 0;
                } else if (progress == 0) {
                    // Failures one to three each restart the server; the fourth resets the count
                    // and reports 1 instead.
                    ++retryCount;
                    //重启网络服务
                    if (retryCount<=3) {
                        startServer();
                    } else {
                        retryCount = 0;
                        ProgressNotifier.getInstance().notifyProgress(1);
                    }
                }
            }
        });
        // Text the browser sends to /v1/mobiles/clipboard goes onto the phone's clipboard.
        netStateMonitor.register(UrlNotifier.getInstance(), new UrlNotifier.Listener() {
            @Override
            public void onUrl(String url) {
                // Every URL from UrlNotifier is copied to the clipboard with a toast.
                ClipboardUtils.copyWithToast(url, AppResources.StringRes.comm_copy_to_clipboard);
            }
        });
    }

    private void startServer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isAlive guard keeps a running thread from being started twice, which
                    // would throw. After a failure the old thread has already cleared the
                    // singleton, so getInstance() here gives a fresh thread.
                    if (!HttpServerThread.getInstance().isAlive()) {
                        HttpServerThread.getInstance().start();
                    }
                } catch (Exception | Error error) {
                    error.printStackTrace();
                }
            }
        });
    }

    private void stopServer() {
        // Stopping clears running first, so the server reports no 0 and no restart follows. The
        // listener above ignores the 1 sent here.
        HttpServerThread.getInstance().stopServer();
        ProgressNotifier.getInstance().notifyProgress(1);
    }
}
