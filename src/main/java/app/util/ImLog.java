/*
 * Logs key and content at info level, e.g. log("A","b") gives "IMDB_LOG : A : b".
 */
package app.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.log.Logger;

public class ImLog {
    public static void log(String key, String content) {
        AppMethodBeat.i(3092);
        Logger.info("IMDB_LOG ", "IMDB_LOG : " + key + " : " + content);
        AppMethodBeat.o(3092);
    }
}
