package com.dianping.logan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the facade of the Logan log SDK (an in-house build that can't be had here; the app
 * calls it by its shrunk name). Keeps the written lines in memory, newest last.
 */
public final class c_2 {
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());

    private c_2() {
    }

    /** Writes one log line of the given type. */
    public static void a(String log, int type) {
        LINES.add(type + ":" + log);
    }

    /** A server's request (a Mercury push) to upload the logs: handed to the upload. */
    public static void a(com.alibaba.fastjson.JSONObject request) {
        Logan.upload(request);
    }

    /** Whether the log is ready to be written to. */
    public static boolean c() {
        return true;
    }
}
