package com.tg.imagepicker.main.util;

import android.content.Context;

import java.io.File;

/** File checks of the tg picker and its video screens. */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteFileIfExists(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** The last path segment: "/a/b/clip.mp4" gives "clip.mp4". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The name without its last extension: "clip.mp4" gives "clip"; a name without one is kept. */
    public static String removeFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Where the player keeps what it saves: the tg video output directory. */
    public static String getSaveDir(Context context) {
        return OutputDirUtils.getOutputDir(context);
    }
}
