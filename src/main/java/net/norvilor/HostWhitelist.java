/*
 * Decides whether a URL mentions one of a set of known hosts. It uses the array passed to
 * setCustomHosts when that array is non-empty, and the built-in defaults otherwise.
 */
package net.norvilor;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class HostWhitelist {

    private static final String[] defaultHosts = {
            "imagecdn.example",
            "appmedia.example",
            "photohost.example",
            "staticfiles.example",
    };

    private static String[] customHosts;

    public static void setCustomHosts(String[] hosts) {
        // Keeps the given array reference. Passing null or an empty array makes containsKnownHost
        // fall back to defaultHosts.
        customHosts = hosts;
    }

    static boolean containsKnownHost(String url) {
        AppMethodBeat.i(3334);
        String[] hosts = (customHosts != null && customHosts.length >= 1) ? customHosts : defaultHosts;

        for (String host : hosts) {
            // Plain substring match, so a host text anywhere in the URL counts, including in its
            // path or query. A null url throws here.
            if (url.contains(host)) {
                AppMethodBeat.o(3334);
                return true;
            }
        }

        AppMethodBeat.o(3334);
        return false;
    }
}
