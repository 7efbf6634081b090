package com.tg.imagepicker.main.util;

import android.content.Context;

import java.io.File;

/** Where the tg video screens write what they make (trimmed videos, covers). */
public final class OutputDirUtils {
    private OutputDirUtils() {
    }

    public static String getOutputDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "video_edit").getPath();
    }
}
