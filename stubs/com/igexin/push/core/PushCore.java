// Stand-in for the GeTui push SDK (not served): the push core, a main-thread handler holding the message
// store and the silent-time state. The connection work the real core does on its messages is not rebuilt:
// messages sent to it are only queued.
package com.igexin.push.core;

import android.os.Handler;
import android.os.Looper;

import com.igexin.push.db.PushDbHelper;

public class PushCore extends Handler {
    public final PushDbHelper dbHelper;
    public final SilentTimeHandler silentTimeHandler = new SilentTimeHandler();

    private PushCore() {
        super(Looper.getMainLooper());
        dbHelper = new PushDbHelper(PushCoreData.context);
    }

    public static final class CoreHolder {
        private static PushCore instance;

        private CoreHolder() {
        }

        public static synchronized PushCore get() {
            if (instance == null) {
                if (PushCoreData.context == null) {
                    throw new IllegalStateException("push not initialized");
                }
                instance = new PushCore();
            }
            return instance;
        }

        public static PushCore getInstance() {
            return get();
        }
    }

    /** Whether push is in its silent time, as the silent-time task reports it. */
    public static final class SilentTimeHandler {
        private boolean silent;

        public synchronized void onSilentStart() {
            silent = true;
        }

        public synchronized void onSilentEnd() {
            silent = false;
        }

        public synchronized boolean isSilent() {
            return silent;
        }
    }
}
