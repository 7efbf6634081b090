package app.util4;

import java.io.File;

/** Checks for and makes directories by path. */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
