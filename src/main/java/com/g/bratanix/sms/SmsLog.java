/*
 * Forwards each tagged SMS log line to Logger.log.
 */
package com.g.bratanix.sms;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

/**
 * 自定义日志
 */
public class SmsLog {
    public static void log(String tag, String message) {
        AppMethodBeat.i(2118);
        Logger.log(tag, message);
        AppMethodBeat.o(2118);
    }
}
