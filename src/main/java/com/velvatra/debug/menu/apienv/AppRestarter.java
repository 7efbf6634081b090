/*
 * Restarts the app by scheduling its launch activity through AlarmManager and then killing
 * processes. restartApp builds a one-shot PendingIntent, ends every other process that
 * getRunningAppProcesses returns, sets an alarm for the current time, and kills its own process
 * last, so the alarm held by the system relaunches the app after it dies.
 */
package com.velvatra.debug.menu.apienv;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.List;

public class AppRestarter {
    public static void restartApp(Context context) {
        // The package must have a launcher activity, because getLaunchIntentForPackage returns
        // null otherwise and the next line would then throw.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Returning here kills nothing, so without an alarm service no restart happens at all.
        if (alarmManager == null) return;
        int currentPid = Process.myPid();
        killOtherProcesses(context, currentPid);
        // This must run before the current process is killed, since no code runs afterwards; RTC
        // at the current time makes the alarm due at once.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
        Process.killProcess(currentPid);
    }

    private static void killOtherProcesses(Context context, int currentPid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        for (RunningAppProcessInfo processInfo : processList) {
            if (processInfo.pid != currentPid) {
                Process.killProcess(processInfo.pid);
            }
        }
    }
}
