/*
 * A job that starts BootService when it is not among the running services, then reports itself
 * finished without asking to be rescheduled. isServiceRunning scans up to 100 running services for
 * an exact class-name match.
 */
package com.brivanix.kuaiya.zproj.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class ScheduleService extends JobService {
    private static final String TAG = "ScheduleService";

    @Override
    public boolean onStartJob(JobParameters params) {
        // The string must equal BootService's full class name, so moving or renaming that class
        // makes this check always false.
        boolean isLocalServiceWork = isServiceRunning(this,"com.brivanix.kuaiya.zproj.service.BootService");
        if (!isLocalServiceWork) {
            startService(new Intent(ScheduleService.this, BootService.class));
        }
        // The work is synchronous, so the job is marked finished with no reschedule, and returning
        // false also tells the system that nothing is still running.
        jobFinished(params,false);

        return false;
    }

    private boolean isServiceRunning(Context context, String serviceName){
        boolean isRunning = false;
        if (TextUtils.isEmpty(serviceName) || context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns at most 100 entries. From API 26 it lists only the caller's own services, which
        // still includes BootService.
        ArrayList<ActivityManager.RunningServiceInfo> servicesList = (ArrayList<ActivityManager.RunningServiceInfo>)am.getRunningServices(100);
        Iterator<ActivityManager.RunningServiceInfo> iterator = servicesList.iterator();
        while (iterator.hasNext()){
            ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
            if (serviceName.equals(runningServiceInfo.service.getClassName().toString())){
                return true;
            }
        }
        return isRunning;
    }



    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to retry a stopped job.
        return false;
    }

}
