package clock;

import android.os.Process;
import android.os.SystemClock;

/** Start of the cold launch on the uptime clock: the process start, until reset() moves it to now. */
public final class ColdLaunchClock {
    private static long startTime = Process.getStartUptimeMillis();

    public static long getStartTime() {
        return startTime;
    }

    public static void reset() {
        startTime = SystemClock.uptimeMillis();
    }
}
