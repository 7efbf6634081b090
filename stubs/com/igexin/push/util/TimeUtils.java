// Stand-in for the GeTui push SDK (not served): whether a time falls in the daily silent window, which
// may wrap past midnight.
package com.igexin.push.util;

import com.igexin.push.config.PushConfig;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isInSilentTime(long time) {
        if (PushConfig.silentDuration <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int end = PushConfig.silentStartHour + PushConfig.silentDuration;
        if (end > 24) {
            return hour >= PushConfig.silentStartHour || hour < end - 24;
        }
        return hour >= PushConfig.silentStartHour && hour < end;
    }
}
