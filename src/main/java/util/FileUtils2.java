/*
 * Writes a string to a file as UTF-8, creating any missing parent folders first and reporting
 * success as a boolean.
 */
package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils2 {

    /**
     * Replaces the file's content with text (UTF-8); false when it could not be written.
     */
    public static boolean writeString(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        File parent = file.getParentFile();
        // A failed mkdirs surfaces as an IOException when the stream below opens, which returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opening truncates an existing file, and try-with-resources closes the stream on every
        // path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
