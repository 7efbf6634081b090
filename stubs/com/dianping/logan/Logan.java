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
 * before init are dropped, as by the SDK. When the server asks for the logs (upload), the request
 * goes to the upload listeners and the day's file to the send runnable set by the app.
 */
public final class Logan {
    private static File dir;
    private static int maxLogFiles = Integer.MAX_VALUE;
    private static SendLogRunnable sender;
    private static final java.util.List<UploadRequestListener> LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told of each upload request the server sends, with its business type. */
    public interface UploadRequestListener {
        void onUploadRequest(LoganBusinessType type, com.alibaba.fastjson.JSONObject request);
    }

    private Logan() {
    }

    public static synchronized void init(File logDir) {
        dir = logDir;
        dir.mkdirs();
    }

    /** Whether the log is ready to be written to (init was called). */
    public static synchronized boolean isReady() {
        return dir != null;
    }

    /** Writes one log line of the given type. */
    public static synchronized void w(String log, int type) {
        if (dir == null) {
            return;
        }
        File day = file(System.currentTimeMillis());
        boolean newDay = !day.exists();
        try (FileWriter out = new FileWriter(day, true)) {
            out.write(System.currentTimeMillis() + "\t" + type + "\t" + log + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (newDay) {
            prune();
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

    /** Sends the log of the day holding time: a ".copy" of its file goes to runnable.sendLog(File). */
    public static void s(long time, SendLogRunnable runnable) {
        File log = dir == null ? null : file(time);
        if (log == null || !log.exists()) {
            runnable.finish(false);
            return;
        }
        File copy = new File(dir, log.getName() + ".copy");
        try {
            synchronized (Logan.class) {
                Files.copy(log.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            runnable.finish(false);
            return;
        }
        runnable.sendAction.date = Util.getDateStr(time);
        runnable.sendLog(copy);
    }

    /** Most day files kept: older ones are deleted when a day's file is written. */
    public static void setMaxLogFiles(int max) {
        maxLogFiles = max;
    }

    /** The runnable that sends a day's log file when the server asks for it. */
    public static void setSendLogRunnable(SendLogRunnable runnable) {
        sender = runnable;
    }

    public static void addUploadRequestListener(UploadRequestListener listener) {
        LISTENERS.add(listener);
    }

    /** A server's request for the logs: "businessId" names the business ("zego"), "logDate" the day (ms). */
    public static void upload(com.alibaba.fastjson.JSONObject request) {
        LoganBusinessType type = LoganBusinessType.ZEGO.key.equals(request.getString("businessId"))
                ? LoganBusinessType.ZEGO : LoganBusinessType.DEFAULT;
        for (UploadRequestListener listener : LISTENERS) {
            listener.onUploadRequest(type, request);
        }
        if (sender != null) {
            Long day = request.getLong("logDate");
            sender.sendAction.businessType = type;
            sender.sendAction.traceId = request.getString("traceId");
            s(day == null ? System.currentTimeMillis() : day, sender);
        }
    }

    private static void prune() {
        File[] files = dir.listFiles((d, name) -> name.matches("\\d+"));
        if (files == null || files.length <= maxLogFiles) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(Long.parseLong(a.getName()), Long.parseLong(b.getName())));
        for (int i = 0; i < files.length - maxLogFiles; i++) {
            files[i].delete();
        }
    }

    /** Requests the upload of the logs of these days (yyyy-MM-dd), tagged with the trace id: kept as requests, newest last. */
    public static synchronized void s(String[] dates, String traceId) {
        for (String date : dates) {
            UPLOAD_REQUESTS.add(date + " " + traceId);
        }
    }

    public static final java.util.List<String> UPLOAD_REQUESTS = new java.util.ArrayList<>();
}
