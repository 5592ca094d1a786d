/*
 * Handles uncaught exceptions in a fixed order. It may first write the thread description and
 * stack traces to a timestamped text file, then run a callback and wait briefly. Last, it either
 * schedules the launch activity to start again or passes the exception on to the default handler
 * that was in place when this object was built. Both endings then kill the process. The chained
 * handler is captured at construction, so which one it is depends on when the instance is created.
 */
package com.brivanix.kuaiya.ws.base.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.DateFormatUtil;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.thread.ThreadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = CrashHandler.class.getSimpleName();
    private Context context;
    private boolean logToFile;
    private String logDir;
    private boolean restartOnCrash;
    private CrashCallback callback;

    /**
     * Default handler present at construction. When it is null, only the kill follows.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, boolean logToFile, String logDir, boolean restartOnCrash,
                        CrashCallback callback) {
        this.context = context;
        this.logToFile = logToFile;
        this.logDir = logDir;
        this.restartOnCrash = restartOnCrash;
        this.callback = callback;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Logging runs before the callback, so the trace is written before any callback work.
        if (logToFile) {
            writeLogFile(ex);
        }

        if (callback != null) {
            callback.onCrash();
            //wait a while for callback did something
            try {
                // Gives the callback's work 500 ms before the process ends. This wait happens only
                // when a callback is set.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (restartOnCrash) {
            restartApp();
        } else {//交给default处理此异常
            // With restart off, the previous handler is called first. If it returns, the process
            // is killed.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, ex);
            }
            killProcess();
        }
    }

    private void writeLogFile(Throwable ex) {
        // A null throwable or empty directory writes nothing. So does a directory that can't be
        // created, just below.
        if (ex == null || TextUtils.isEmpty(logDir)) {
            return;
        }

        File file = new File(logDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }

        StringBuilder info = new StringBuilder();
        // The log starts with one line describing the current thread.
        info.append(ThreadInfo.describeThread(Thread.currentThread())).append("\n");

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain, printing each cause's full trace in turn after the top one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        info.append(result.toString());

        // The timestamp has one-second resolution, so two crashes in the same second map to the
        // same name. createNewFile then returns false and the second log is not written.
        String timestamp = DateFormatUtil.format(System.currentTimeMillis(), "yyyy_MM_dd__HH_mm_ss");
        String fileName = "log_" + timestamp + ".txt";

        try {
            String path = logDir + File.separator + fileName;

            file = new File(path);
            if (file.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(file);
                // getBytes encodes with the platform default charset.
                fos.write(info.toString().getBytes());
                fos.close();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void restartApp() {
        Intent mStartActivity = PackageUtils.getLaunchIntent(context);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mStartActivity,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int mStartDelay = 300;
        // The alarm fires the launch intent 300 ms from now by wall clock (RTC), after the process
        // has been killed below.
        long mStartTime = System.currentTimeMillis() + mStartDelay;
        AlarmManager mgr = SystemServices.getAlarmManager(context);
        // Exact alarms are used where DeviceInfo reports support. Otherwise set() lets the system
        // defer the start.
        if (DeviceInfo.supportsExactAlarm()) {
            mgr.setExact(AlarmManager.RTC, mStartTime, mPendingIntent);
        } else {
            mgr.set(AlarmManager.RTC, mStartTime, mPendingIntent);
        }
        killProcess();
    }

    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit(10) follows killProcess as a second way to end the process.
        System.exit(10);
    }
}
