package com.dianping.logan;

import java.io.File;

/**
 * Stand-in for the Logan SDK's send runnable (com.dianping.logan, not served; the code calls it
 * by its shrunk names): c holds what the upload asks for, a(File) sends one log file, a(boolean)
 * is called when it is done; a() and b() tell the failures so far and the delay.
 */
public abstract class n_2 {

    /** What an upload asks for: b log date, e trace id, f remark, g resolve file, h business. */
    public static class SendAction {
        public String b;
        public String e;
        public String f;
        public boolean g;
        public LoganBusinessType h = LoganBusinessType.DEFAULT;
    }

    protected SendAction c = new SendAction();
    private int fails;
    private int delay;

    public abstract void a(File file);

    public int a() {
        return fails;
    }

    public int b() {
        return delay;
    }

    protected void a(boolean success) {
        if (!success) {
            fails++;
        }
    }

    public void a(SendAction action) {
        c = action;
    }
}
