package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * Stand-in for the Logan log SDK (com.dianping.logan, not served): w() appends one line per log
 * to a plain-text file per day in the folder given to init (the SDK's files are encrypted and
 * compressed; these are not). s() hands a copy of a day's file to a send runnable. Logs written
 * before init are dropped, as by the SDK.
 */
public final class Logan {
    private static File dir;

    private Logan() {
    }

    public static synchronized void init(File logDir) {
        dir = logDir;
        dir.mkdirs();
    }

    /** Writes one log line of the given type. */
    public static synchronized void w(String log, int type) {
        if (dir == null) {
            return;
        }
        try (FileWriter out = new FileWriter(file(System.currentTimeMillis()), true)) {
            out.write(System.currentTimeMillis() + "\t" + type + "\t" + log + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The day's log file, named by the day's first millisecond as the SDK names it. */
    public static File file(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new File(dir, String.valueOf(c.getTimeInMillis()));
    }

    /** Sends the log of the day holding time: a ".copy" of its file goes to runnable.a(File). */
    public static void s(long time, n_2 runnable) {
        File log = dir == null ? null : file(time);
        if (log == null || !log.exists()) {
            runnable.a(false);
            return;
        }
        File copy = new File(dir, log.getName() + ".copy");
        try {
            synchronized (Logan.class) {
                Files.copy(log.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            runnable.a(false);
            return;
        }
        runnable.c.b = p_2.a(time);
        runnable.a(copy);
    }

    /** Requests the upload of the logs of these days (yyyy-MM-dd), tagged with the trace id: kept as requests, newest last. */
    public static synchronized void s(String[] dates, String traceId) {
        for (String date : dates) {
            UPLOAD_REQUESTS.add(date + " " + traceId);
        }
    }

    public static final java.util.List<String> UPLOAD_REQUESTS = new java.util.ArrayList<>();
}
