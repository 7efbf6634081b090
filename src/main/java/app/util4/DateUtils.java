package app.util4;

import java.util.Calendar;

public class DateUtils {
    /** True when the time in millis falls on today's date, in the device's time zone. */
    public static boolean isTodayMillis(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
