/*
 * Caps how many reports each category sends per day, keeping a window start time and a count in a
 * separate SharedPreferences file per category. isEnabled accepts every category, so shouldReport
 * alone gates sending.
 */
package app.crashreport;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * @Description 上报策略
 */
public class DefaultReportStrategy implements ReportStrategy {
    /**
     * Caps apply only when the app info is not valid; valid info bypasses them.
     */
    private static int crashLimit = 5;
    private static int jniLimit = 5;
    private static int anrLimit = 5;

    private static final String CRASH_PREFS_NAME = "crash_preferences";
    private static final String JNI_PREFS_NAME = "jni_crash_preferences";
    private static final String ANR_PREFS_NAME = "anr_crash_preferences";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the length of one counting window.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    @Override
    public boolean shouldReport(int category, boolean isValid, Application app) {
        int limitCount = 0;
        // Unknown categories keep limit 0 and an empty preferences name but go through the same
        // counting.
        String prefName = "";
        if (category == ReportBuilder.THROWABLE) {
            limitCount = crashLimit;
            prefName = CRASH_PREFS_NAME;
        } else if (category == ReportBuilder.JNI) {
            limitCount = jniLimit;
            prefName = JNI_PREFS_NAME;
        } else if (category == ReportBuilder.ANR) {
            limitCount = anrLimit;
            prefName = ANR_PREFS_NAME;
        }
        SharedPreferences sp = app.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long baseReportTime = sp.getLong("baseReportTime", 0);
        int reportCount = sp.getInt("reportCount", 0);
        SharedPreferences.Editor editor = sp.edit();
        long diffTime = now - baseReportTime;
        // A new window starts, counting this report as the first, when a day has passed or the
        // clock moved backward; on a first run the base is 0, so the difference is large and a
        // window opens.
        if (diffTime <= 0 || diffTime >= ONE_DAY_MILLIS) {
            editor.putLong("baseReportTime", now);
            editor.putInt("reportCount", 1);
            editor.apply();
        } else {
            // Example: limit 5, window open, count 5, invalid info gives a refusal without
            // counting; with valid info the count keeps rising past 5.
            if (!isValid && reportCount >= limitCount) {
                return false;
            } else {
                editor.putInt("reportCount", reportCount + 1);
                editor.apply();
            }
        }
        return true;
    }

    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) return false;
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled(int category) {
        return true;
    }
}
