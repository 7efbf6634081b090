package com.velvatra.android.luxalbum.utils;

import android.content.Context;

import java.io.File;

/** Where the video screens write the thumbnails they take from a video: the app's cache. */
public final class AlbumStorageUtils {
    private AlbumStorageUtils() {
    }

    public static String getStorageDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "video_thumbnails" + File.separator;
    }
}
