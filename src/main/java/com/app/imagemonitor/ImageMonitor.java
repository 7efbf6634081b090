package com.app.imagemonitor;

/** Switch of the image monitor, which reports images decoded much larger than their view. */
public final class ImageMonitor {
    private static volatile boolean enabled;

    private ImageMonitor() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
