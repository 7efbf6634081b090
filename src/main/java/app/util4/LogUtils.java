package app.util4;

import app.log.Logger;

/** Log calls of the util layer, printed through app.log.Logger (debug builds only). */
public final class LogUtils {

    private LogUtils() {
    }

    public static void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void debugDefault(String msg) {
        Logger.debug(msg);
    }
}
