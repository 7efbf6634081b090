/*
 * Looks up a device identifier in one of two fixed files on shared external storage. getDeviceId
 * first checks that storage is mounted. It then tries the first file, whose bytes pass through
 * readFileBytes, stripHeader and decompress before being decoded as UTF-8. Only if that gives null
 * or an empty string does it read the second file as plain text. Reader failures either become a
 * logged null or propagate to getDeviceId, which logs them and returns null.
 */
package app.applist;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class DeviceIdReader {

    private static final String TAG;

    static {
        AppMethodBeat.i(2519);
        TAG = DeviceIdReader.class.getSimpleName();
        AppMethodBeat.o(2519);
    }

    public static String getDeviceId() {
        AppMethodBeat.i(2512);
        // Read-only media is accepted here because both files are only read.
        if (!StorageUtils.isStorageAvailable()) {
            AppMethodBeat.o(2512);
            return null;
        }
        try {
            String id = readGetuiDeviceId();
            if (!TextUtils.isEmpty(id)) {
                AppMethodBeat.o(2512);
                return id;
            }
            // The second file's text is returned unchanged, so an empty second file also ends in
            // null.
            id = readIgexinDeviceId();
            if (!TextUtils.isEmpty(id)) {
                AppMethodBeat.o(2512);
                return id;
            }
        } catch (Exception e) {
            logError(e);
        }
        AppMethodBeat.o(2512);
        return null;
    }

    private static void logError(Throwable e) {
        AppMethodBeat.i(2514);
        Logger.logException(e);
        AppMethodBeat.o(2514);
    }

    public static boolean isValid(String id) {
        return false;
    }

    /**
     * Returns the whole file in 64-byte chunks, or null if the file is missing or a read fails. An
     * empty file gives a zero-length array, not null.
     */
    private static byte[] readFileBytes(File file) {
        AppMethodBeat.i(2516);
        if (!file.exists()) {
            AppMethodBeat.o(2516);
            return null;
        }
        byte[] buffer = new byte[64];
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            int length = -1;
            while ((length = fis.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, length);
            }
            buffer = baos.toByteArray();
        } catch (final FileNotFoundException e) {
            buffer = null;
            logError(e);
        } catch (final IOException e) {
            buffer = null;
            logError(e);
        } finally {
            IoUtils.closeQuietly(fis);
            AppMethodBeat.o(2516);
        }
        return buffer;
    }

    /**
     * Inflates the whole gzip stream into memory. Input that is not valid gzip raises an
     * IOException (ZipException is a subclass), which yields null.
     */
    private static byte[] decompress(byte[] data) {
        AppMethodBeat.i(2517);
        byte[] buffer = new byte[64];
        ByteArrayOutputStream baos = null;
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(data));
            baos = new ByteArrayOutputStream();
            int length = -1;
            while ((length = gis.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, length);
            }
            buffer = baos.toByteArray();
        } catch (final IOException e) {
            buffer = null;
            logError(e);
        } finally {
            IoUtils.closeQuietly(gis);
            AppMethodBeat.o(2517);
        }

        return buffer;
    }

    static String readGetuiDeviceId() {
        AppMethodBeat.i(2513);
        final File file = new File("/sdcard/libs/com.getui.sdk.deviceId.db");
        if (!file.exists()) {
            AppMethodBeat.o(2513);
            return null;
        }
        byte[] bytes = readFileBytes(file);
        if(bytes == null){
            AppMethodBeat.o(2513);
            return null;
        }

        // Example: a 40-byte file yields the 24 bytes at indices 8 through 31, and those are
        // decompressed.
        byte[] data = stripHeader(bytes);
        byte[] decompressed = decompress(data);
        if (decompressed == null) {
            AppMethodBeat.o(2513);
            return null;
        }
        try {
            String deviceId = new String(decompressed, "utf-8");
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            // "abc|xyz" returns "xyz", and "a|b|c" returns "b". Text ending in "|" splits into one
            // element, so tmp[1] throws and getDeviceId turns that into null.
            if (deviceId.contains("|")) {
                String[] tmp = deviceId.split("\\|");
                return tmp[1];
            }
            return deviceId;
        } catch (IOException e) {
            logError(e);
        } finally {
            AppMethodBeat.o(2513);
        }
        return null;
    }

    // drops 8 leading and 8 trailing bytes around the compressed payload
    private static byte[] stripHeader(byte[] bytes) {
        AppMethodBeat.i(2518);
        // At least 16 input bytes are needed; fewer makes the size negative and throws
        // NegativeArraySizeException.
        byte[] copy = new byte[bytes.length - 16];
        System.arraycopy(bytes, 8, copy, 0, bytes.length - 16);
        AppMethodBeat.o(2518);
        return copy;
    }

    /**
     * Decodes the second file's full content as UTF-8 with no framing or decompression. Returns
     * null if the file is absent or unreadable.
     */
    static String readIgexinDeviceId() {
        AppMethodBeat.i(2515);
        String idString = null;
        File idFile = new java.io.File("/sdcard/libs/com.igexin.sdk.deviceId.db");
        if (idFile.exists()) {
            byte[] data = readFileBytes(idFile);
            if (data != null) {
                try {
                    idString = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    logError(e);
                    AppMethodBeat.o(2515);
                    return null;
                }
            }
        }
        AppMethodBeat.o(2515);
        return idString;
    }
}
