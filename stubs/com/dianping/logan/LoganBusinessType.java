package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's upload business types (com.dianping.logan, not served); key is
 * what the upload form sends.
 */
public enum LoganBusinessType {
    DEFAULT("default"), ZEGO("zego");

    public final String key;

    LoganBusinessType(String key) {
        this.key = key;
    }
}
