package com.g.bratanix.util;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for what the China Mobile one-key login SDK keeps about the number it last took
 * (a sign-in service that can't be had here): on this machine it never took one, so there is none.
 */
public class UmcUtils {
    public static boolean hasUmc() {
        return false;
    }

    public static Map<String, ?> getUmcData(Context context) {
        return null;
    }

    public static String getUmcPhone(Context context) {
        return null;
    }

    public static String getUmcImsi(Context context) {
        return null;
    }
}
