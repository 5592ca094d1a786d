/*
 * Watches a sharing session for inactivity and stops it through ShareSession when a limit passes.
 * start() picks the limit and the reference time; a main-looper Handler then checks every 5 s, and
 * each check either ends the session or schedules the next one. Only the limit held in timeoutMs
 * is tested: type 0 measures 55 s from startTime, type 1 measures 15 s from lastCheckTime, and any
 * other type keeps the previous limit. With start(0) at t = 0, the check at 55 s finds 55 > 55
 * false, and the check at 60 s ends the session.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.lock;

import android.os.Handler;
import android.os.Message;

import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.manager.websocket.WebSocketManager;

public class IdleTimer {
    private static IdleTimer instance;

    private long timeoutMs;
    private long startTime;
    private long lastCheckTime;
    private Handler handler;

    private final int checkIntervalMs = 5 * 1000;

    private final int noTimeout = 0;
    private final int longTimeoutMs = 55 * 1000;
    private final int shortTimeoutMs = 15 * 1000;

    public static IdleTimer getInstance() {
        if (instance == null) {
            synchronized (IdleTimer.class) {
                if (instance == null) {
                    instance = new IdleTimer();
                }
            }
        }

        return instance;
    }

    private IdleTimer() {

    }

    public long getStartTime() {
        return startTime;
    }

    public void start(int timeoutType) {
        if (timeoutType == 0) {
            timeoutMs = longTimeoutMs;
            startTime = System.currentTimeMillis();
        } else if (timeoutType == 1) {
            timeoutMs = shortTimeoutMs;
            lastCheckTime = System.currentTimeMillis();
        }

        if (handler == null) {
            // Created once and reused. It reads timeoutMs and the stored times when each message
            // arrives, so a later start() affects the very next check.
            handler = new Handler(AppContextHolder.getInstance().getApplication().getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        long time = System.currentTimeMillis();
                        boolean isLongTimeout = false;
                        if (timeoutMs == longTimeoutMs) {
                            isLongTimeout = time - startTime > timeoutMs;
                        }

                        boolean isShortTimeout = false;
                        if (timeoutMs == shortTimeoutMs) {
                            isShortTimeout = time - lastCheckTime > timeoutMs;
                        }

                        if (isLongTimeout) {
                            closeSession();
                        } else if (isShortTimeout) {
                            // When the short limit passes while socket 2 is still open, the window
                            // restarts from now and the next check is scheduled, so polling goes
                            // on.
                            if (WebSocketManager.getInstance().getSocket(2) == null) {
                                closeSession();
                            } else {
                                lastCheckTime = System.currentTimeMillis();
                                scheduleCheck();
                            }
                        } else {
                            scheduleCheck();
                        }
                    }
                }
            };
        }
        scheduleCheck();
    }

    /**
     * Removing the pending message first keeps at most one check queued, so repeated start() calls
     * do not stack checks.
     */
    private void scheduleCheck() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, checkIntervalMs);
        }
    }

    /**
     * Cancels the pending check; the limit and the stored times are kept.
     */
    public void stop() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private void closeSession() {
        // Stopping first ensures no check stays queued after the session ends.
        stop();
        ShareSession.getInstance().stopSession();
    }
}
