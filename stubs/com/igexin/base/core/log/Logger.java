// Stand-in for the GeTui push SDK (not served): its core log line.
package com.igexin.base.core.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        Log.d("GTSDK", msg);
    }
}
