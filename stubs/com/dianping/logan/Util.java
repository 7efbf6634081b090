package com.dianping.logan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Logan SDK's date helper (com.dianping.logan, not served): getDateStr(time) is the day
 * as yyyy-MM-dd.
 */
public final class Util {
    public static String getDateStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
