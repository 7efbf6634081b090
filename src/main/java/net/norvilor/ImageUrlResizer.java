/*
 * Rewrites URLs on the known hosts by appending imageView2 resize or imageMogr2 webp parameters.
 * Each public method first asks shouldResize and returns the URL unchanged when it is empty, has
 * no positive size, already carries either parameter, or is not on a known host. A "?watermark"
 * suffix is cut before parameters are added, and "|" joins them when the URL already has a query,
 * "?" otherwise.
 */
package net.norvilor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Locale;

public class ImageUrlResizer {

    public static String toResizedUrl(String url, int width, int height) {
        AppMethodBeat.i(3335);
        if (!shouldResize(url, width, height)) {
            AppMethodBeat.o(3335);
            return url;
        }

        String result = buildResizeParams(url, width, height);
        AppMethodBeat.o(3335);
        return result;
    }

    public static String toResizedWebpUrl(String url, int width, int height) {
        AppMethodBeat.i(3336);
        if (!shouldResize(url, width, height)) {
            AppMethodBeat.o(3336);
            return url;
        }

        String result = buildResizedWebpUrl(url, width, height);
        AppMethodBeat.o(3336);
        return result;
    }

    public static String toWebpUrl(String url) {
        AppMethodBeat.i(3337);
        // Passing 1 and 1 always clears the size check, so only the emptiness, existing-parameter
        // and host checks decide.
        if (!shouldResize(url, 1, 1)) {
            AppMethodBeat.o(3337);
            return url;
        }

        if (url.contains("?watermark")) {
            // Drops "?watermark" and everything after it. For example, a.jpg?watermark/1 becomes
            // a.jpg.
            url = url.substring(0, url.indexOf("?watermark"));
        }

        String separator = url.contains("?") ? "|" : "?";
        String result = url + separator + "imageMogr2/format/webp";
        AppMethodBeat.o(3337);
        return result;
    }

    private static boolean shouldResize(String url, int width, int height) {
        AppMethodBeat.i(3338);
        // Resizing needs at least one positive dimension; (0, 0) or (-1, 0) returns false.
        if (TextUtils.isEmpty(url) || (width <= 0 && height <= 0)) {
            AppMethodBeat.o(3338);
            return false;
        }

        if (url.contains("imageView2") || url.contains("imageMogr2")) {
            AppMethodBeat.o(3338);
            return false;
        }

        if (!HostWhitelist.containsKnownHost(url)) {
            AppMethodBeat.o(3338);
            return false;
        }

        AppMethodBeat.o(3338);
        return true;
    }

    private static String buildResizeParams(String url, int width, int height) {
        AppMethodBeat.i(3339);
        // A missing side copies the other one. (0, 300) becomes 300x300, and (200, 0) becomes
        // 200x200.
        width = width > 0 ? width : height;
        height = height > 0 ? height : width;

        if (url.contains("?watermark")) {
            url = url.substring(0, url.indexOf("?watermark"));
        }

        String separator = url.contains("?") ? "|" : "?";
        // For example, a.jpg with (200, 0) becomes a.jpg?imageView2/3/w/200/h/200.
        String params = String.format(Locale.CHINA, "%1$simageView2/3/w/%2$d/h/%3$d", separator, width, height);
        String result = url + params;
        AppMethodBeat.o(3339);
        return result;
    }

    private static String buildResizedWebpUrl(String url, int width, int height) {
        AppMethodBeat.i(3340);
        String resizedUrl = buildResizeParams(url, width, height);
        // The resized URL always contains "?", either added just above or present before, so this
        // separator is always "|". For example, a.jpg becomes
        // a.jpg?imageView2/3/w/200/h/200|imageMogr2/format/webp.
        String separator = resizedUrl.contains("?") ? "|" : "?";
        String result = resizedUrl + separator + "imageMogr2/format/webp";
        AppMethodBeat.o(3340);
        return result;
    }
}
