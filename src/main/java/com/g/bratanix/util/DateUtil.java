/*
 * Returns today's date as a year-month-day string joined by hyphens, using a new formatter on each
 * call.
 */
package com.g.bratanix.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String currentDate() {
        AppMethodBeat.i(5800);
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppMethodBeat.o(5800);
        return format;
    }
}
