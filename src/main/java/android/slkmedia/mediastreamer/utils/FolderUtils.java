package android.slkmedia.mediastreamer.utils;

import java.io.File;

public class FolderUtils {
    /** True when path names an existing directory. */
    public static boolean isFolderExists(String path) {
        return path != null && new File(path).isDirectory();
    }
}
