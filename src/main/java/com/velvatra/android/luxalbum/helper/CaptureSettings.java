package com.velvatra.android.luxalbum.helper;

/** Where the picker's camera shots go: a public or private directory, shared through a FileProvider authority. */
public class CaptureSettings {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureSettings(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
