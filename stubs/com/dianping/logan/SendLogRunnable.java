package com.dianping.logan;

import java.io.File;

/**
 * Stand-in for the Logan SDK's send runnable (com.dianping.logan, not served): sendAction holds
 * what the upload asks for, sendLog(File) sends one log file, finish(boolean) is called when it is
 * done; getTotalFails() and getDelay() tell the failures so far and the delay.
 */
public abstract class SendLogRunnable {

    /** What an upload asks for: the log date, trace id, remark, resolve file, business. */
    public static class SendAction {
        public String date;
        public String traceId;
        public String remark;
        public boolean resolveFile;
        public LoganBusinessType businessType = LoganBusinessType.DEFAULT;
    }

    protected SendAction sendAction = new SendAction();
    private int fails;
    private int delay;

    public abstract void sendLog(File file);

    public int getTotalFails() {
        return fails;
    }

    public int getDelay() {
        return delay;
    }

    protected void finish(boolean success) {
        if (!success) {
            fails++;
        }
    }
}
