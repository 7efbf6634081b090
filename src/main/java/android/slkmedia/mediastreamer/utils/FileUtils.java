package android.slkmedia.mediastreamer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    /** Deletes the file if it exists; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /** Copies src to dst through file channels; false on any failure. */
    public static boolean copyNio(String src, String dst) {
        try (FileChannel in = new FileInputStream(src).getChannel(); FileChannel out = new FileOutputStream(dst).getChannel()) {
            long size = in.size(), done = 0;
            while (done < size) done += in.transferTo(done, size - done, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
