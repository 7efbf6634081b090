/*
 * File-system helpers that choose cache and files directories, total directory sizes recursively,
 * format byte counts, and check write permission and external storage state. MAIN_EXECUTOR posts
 * runnables to a Handler on the main Looper, so background code can hand work to the UI thread.
 * Size lookups go from toFile to getFormattedSize, which sends directories and files to separate
 * helpers. The result is an empty string when the path is blank, when a directory totals zero
 * bytes, or when a file does not exist.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executor;

public class StorageUtils {
    public static final Executor MAIN_EXECUTOR;

    static {
        AppMethodBeat.i(24238);
        MAIN_EXECUTOR = new Executor() {
            private final Handler handler;

            {
                AppMethodBeat.i(24212);
                // The handler is created once and bound to the main Looper, so execute can be
                // called from any thread and always runs the work on the main thread.
                this.handler = new Handler(Looper.getMainLooper());
                AppMethodBeat.o(24212);
            }

            public void execute(Runnable runnable) {
                AppMethodBeat.i(24213);
                this.handler.post(runnable);
                AppMethodBeat.o(24213);
            }
        };
        AppMethodBeat.o(24238);
    }

    public StorageUtils() {
    }

    public static String getCachePath(Context context) {
        AppMethodBeat.i(24214);
        String path;
        // The internal cache directory is used only when external storage is both unmounted and
        // removable; in every other case the external cache directory is used.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getCacheDir().getPath();
        } else {
            path = context.getExternalCacheDir().getPath();
        }

        AppMethodBeat.o(24214);
        return path;
    }

    public static String getFilesPath(Context context) {
        AppMethodBeat.i(24216);
        String path = context.getFilesDir().getPath();
        AppMethodBeat.o(24216);
        return path;
    }

    /**
     * Recurses into subdirectories. listFiles returns null for a non-directory or an I/O error,
     * which counts as zero. If an exception occurs, the stack trace is printed and the partial sum
     * so far is returned.
     */
    public static long getDirSize(File dir) {
        AppMethodBeat.i(24217);
        long size = 0L;

        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for(int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        size += getDirSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(24217);
        return size;
    }

    /**
     * Uses integer division, and the digits after the dot are leftover kilobytes rather than a
     * decimal fraction. For example, 1,572,864 bytes is 1536 KB, which prints as "1.512M";
     * anything under 1024 bytes prints as "0.0M".
     */
    public static String formatSize(long bytes) {
        AppMethodBeat.i(24219);
        long kilobytes = bytes / 1024L;
        long megabytes = kilobytes / 1024L;
        long remainder = kilobytes % 1024L;
        String formatted = (int)megabytes + "." + (int)remainder + "M";
        AppMethodBeat.o(24219);
        return formatted;
    }

    public static String getFormattedPathSize(String path) {
        AppMethodBeat.i(24220);
        String formatted = getFormattedSize(toFile(path));
        AppMethodBeat.o(24220);
        return formatted;
    }

    public static String getFormattedSize(File file) {
        AppMethodBeat.i(24221);
        if (file == null) {
            AppMethodBeat.o(24221);
            return "";
        } else if (file.isDirectory()) {
            String dirSize = getFormattedDirSize(file);
            AppMethodBeat.o(24221);
            return dirSize;
        } else {
            String fileSize = getFormattedFileSize(file);
            AppMethodBeat.o(24221);
            return fileSize;
        }
    }

    private static String getFormattedDirSize(File dir) {
        AppMethodBeat.i(24222);
        long length = getDirectoryLength(dir);
        String formatted = length == 0L ? "" : formatBytes(length);
        AppMethodBeat.o(24222);
        return formatted;
    }

    /**
     * Returns 0 for null, missing or non-directory input, and otherwise sums file lengths at every
     * depth.
     */
    public static long getDirectoryLength(File dir) {
        AppMethodBeat.i(24223);
        if (!isExistingDirectory(dir)) {
            AppMethodBeat.o(24223);
            return 0L;
        } else {
            File[] files = dir.listFiles();
            long length = 0L;

            if (files != null && files.length != 0) {
                for(File child : files) {
                    length += child.isDirectory() ? getDirectoryLength(child) : child.length();
                }
            }

            AppMethodBeat.o(24223);
            return length;
        }
    }

    public static boolean isExistingDirectory(File file) {
        AppMethodBeat.i(24224);
        boolean result = file != null && file.exists() && file.isDirectory();
        AppMethodBeat.o(24224);
        return result;
    }

    public static boolean isExistingFile(File file) {
        AppMethodBeat.i(24225);
        boolean result = file != null && file.exists() && file.isFile();
        AppMethodBeat.o(24225);
        return result;
    }

    private static String getFormattedFileSize(File file) {
        AppMethodBeat.i(24226);
        long length = getFileLength(file);
        // -1 marks a missing file or a non-file, which becomes an empty string; a zero-length file
        // still formats as "0.000B".
        String formatted = length == -1L ? "" : formatBytes(length);
        AppMethodBeat.o(24226);
        return formatted;
    }

    private static long getFileLength(File file) {
        AppMethodBeat.i(24228);
        if (!isExistingFile(file)) {
            AppMethodBeat.o(24228);
            return -1L;
        } else {
            long length = file.length();
            AppMethodBeat.o(24228);
            return length;
        }
    }

    /**
     * Picks the largest binary unit the value reaches and prints three decimals in the default
     * locale, so the decimal separator may be a comma. For example, 1536 gives "1.500KB", and a
     * negative value returns a message string instead of a size.
     */
    public static String formatBytes(long bytes) {
        AppMethodBeat.i(24230);
        if (bytes < 0L) {
            AppMethodBeat.o(24230);
            return "shouldn't be less than zero!";
        } else if (bytes < 1024L) {
            String inBytes = String.format(Locale.getDefault(), "%.3fB", (double)bytes);
            AppMethodBeat.o(24230);
            return inBytes;
        } else if (bytes < 1048576L) {
            String inKilobytes = String.format(Locale.getDefault(), "%.3fKB", (double)bytes / 1024.0D);
            AppMethodBeat.o(24230);
            return inKilobytes;
        } else if (bytes < 1073741824L) {
            String inMegabytes = String.format(Locale.getDefault(), "%.3fMB", (double)bytes / 1048576.0D);
            AppMethodBeat.o(24230);
            return inMegabytes;
        } else {
            String inGigabytes = String.format(Locale.getDefault(), "%.3fGB", (double)bytes / 1.073741824E9D);
            AppMethodBeat.o(24230);
            return inGigabytes;
        }
    }

    /**
     * Returns null for a null, empty or whitespace-only path, so callers can pass the result
     * straight to getFormattedSize, which returns an empty string for null.
     */
    public static File toFile(String path) {
        AppMethodBeat.i(24232);
        File file = null;
        if (!isBlank(path)) {
            file = new File(path);
        }

        AppMethodBeat.o(24232);
        return file;
    }

    private static boolean isBlank(String text) {
        AppMethodBeat.i(24233);
        if (text == null) {
            AppMethodBeat.o(24233);
            return true;
        } else {
            int length = text.length();

            for(int i = 0; i < length; ++i) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    AppMethodBeat.o(24233);
                    return false;
                }
            }

            AppMethodBeat.o(24233);
            return true;
        }
    }

    public static boolean hasPermission(String permission) {
        AppMethodBeat.i(24234);
        // The permission is checked against the application context from EnvironmentService, and a
        // status of 0 is PackageManager.PERMISSION_GRANTED.
        int status = androidx.core.content.ContextCompat.checkSelfPermission(EnvironmentService.getInstance().getContext(), permission);
        boolean granted = status == 0;
        AppMethodBeat.o(24234);
        return granted;
    }

    public static boolean isExternalStorageWritable() {
        AppMethodBeat.i(24236);
        boolean permitted = hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // The result is true only when the permission is granted and storage is either mounted or
        // not removable.
        if (permitted && ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            AppMethodBeat.o(24236);
            return true;
        } else {
            AppMethodBeat.o(24236);
            return false;
        }
    }
}
