// Stand-in for the GeTui common SDK's log API (not served): argument checks.
package com.getui.gtc.base.log.util;

public final class Utils {
    private Utils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
