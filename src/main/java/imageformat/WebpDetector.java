/*
 * Reads the first 12 bytes of a file and compares the ASCII markers at offsets 0 to 3 and 8 to 11,
 * skipping the four size bytes between them.
 */
package imageformat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells WebP files by their header: "RIFF", four size bytes, then "WEBP". */
public final class WebpDetector {
    private WebpDetector() {
    }

    public static boolean isWebp(String path) {
        byte[] header = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            int read = 0;
            // A read may return fewer bytes than asked for, so this loops until all 12 are in. A
            // file shorter than 12 bytes, or any read error, gives false.
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        }
        return header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P';
    }
}
