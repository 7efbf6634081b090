/*
 * Finds a content length in bytes for either a remote URL or a local path, returning -1 when it
 * cannot be found. getUrlContentLength picks one of two branches from a pattern test on the
 * string. The first asks the server over HTTPS and falls back to the local-file route if the
 * connection throws an IOException. The second goes straight to the local-file route, which is
 * toFile followed by getFileLength.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileSizeUtils {
    /**
     * Returns the size of the content, in bytes. If the size cannot be determined, returns
     * {@code -1}.
     * 
     * @param uriString
     *            the string representing the uri of the content
     * @return the size of the content, or -1
     */
    public static long getUrlContentLength(String uriString) {
        AppMethodBeat.i(11761);
        if (uriString.matches("")) {
            try {
                URL url = new URL(uriString);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                // Requesting identity encoding keeps the server from compressing the body, so the
                // reported length is the raw byte count.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns an int, widened here to long; it is -1 when the
                    // server sends no length.
                    long fileSize = connection.getContentLength();
                    AppMethodBeat.o(11761);
                    return fileSize;
                } else {
                    AppMethodBeat.o(11761);
                    // Any status other than 200 counts as an unknown size.
                    return -1L;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long fileSize = getFileLength(toFile(uriString));
            AppMethodBeat.o(11761);
            return fileSize;
        } else {
            long fileSize = getFileLength(toFile(uriString));
            AppMethodBeat.o(11761);
            return fileSize;
        }
    }

    public static File toFile(String path) {
        AppMethodBeat.i(11762);
        // Null or whitespace-only paths become a null File, which getFileLength then reports as
        // -1.
        File file = isBlank(path) ? null : new File(path);
        AppMethodBeat.o(11762);
        return file;
    }

    public static long getFileLength(File file) {
        AppMethodBeat.i(11763);
        // Missing paths and directories both give -1, the same value as an unknown remote size.
        if (!isExistingFile(file)) {
            AppMethodBeat.o(11763);
            return -1;
        }
        long fileSize = file.length();
        AppMethodBeat.o(11763);
        return fileSize;
    }

    public static boolean isExistingFile(File file) {
        AppMethodBeat.i(11765);
        boolean isExistingFile = file != null && file.exists() && file.isFile();
        AppMethodBeat.o(11765);
        return isExistingFile;
    }

    private static boolean isBlank(String str) {
        AppMethodBeat.i(11766);
        if (str == null) {
            AppMethodBeat.o(11766);
            return true;
        }
        // Returns false at the first non-whitespace character; null, or a string with no such
        // character including one of length zero, counts as blank.
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(11766);
                return false;
            }
        }
        AppMethodBeat.o(11766);
        return true;
    }
}
