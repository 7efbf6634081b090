package com.app.imageloader.apng;

/** Names shared by the APNG decoder's caches. */
public final class ApngConstants {
    public static final String NAME = "apng";

    private ApngConstants() {
    }
}
