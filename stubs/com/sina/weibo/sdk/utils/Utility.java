package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public final class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
