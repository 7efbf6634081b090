package com.dianping.logan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Logan SDK's date helper (com.dianping.logan, not served): a(time) is the day
 * as yyyy-MM-dd.
 */
public final class p_2 {
    public static String a(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
