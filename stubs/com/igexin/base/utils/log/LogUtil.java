// Stand-in for the GeTui push SDK (not served): its internal log line.
package com.igexin.base.utils.log;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d("GTSDK", msg);
    }
}
