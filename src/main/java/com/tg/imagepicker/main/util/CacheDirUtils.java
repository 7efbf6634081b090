package com.tg.imagepicker.main.util;

import android.content.Context;

import java.io.File;

/** The cache directory the tg video screens keep their frame thumbnails in. */
public final class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static String getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getPath();
    }
}
