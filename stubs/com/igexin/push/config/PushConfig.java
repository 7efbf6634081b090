// Stand-in for the GeTui push SDK (not served): the silent-time settings (daily window from
// silentStartHour for silentDuration hours; silentUntil, a time in ms, holds push silent until then).
package com.igexin.push.config;

public final class PushConfig {
    public static int silentStartHour = 0;
    public static int silentDuration = 0;
    public static long silentUntil = 0;

    private PushConfig() {
    }
}
