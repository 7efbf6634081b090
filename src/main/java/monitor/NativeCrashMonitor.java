package monitor;

import android.content.Context;
import android.util.Log;

import callback.ThreadCrashCallback;
import crash.CrashHandler;

/**
 * Crash capture: uncaught Java exceptions go to the callback through CrashHandler (which then
 * hands them to the earlier default handler). Native (JNI) crash capture needs the native library,
 * which this build has not; isEnabled() of the supplier gates only that part.
 */
public class NativeCrashMonitor {

    public interface CrashEnabledSupplier {
        boolean isEnabled();
    }

    private CrashHandler handler;

    public void init(Context context, CrashEnabledSupplier nativeEnabled, final ThreadCrashCallback callback) {
        handler = new CrashHandler();
        // The handler runs on the crashing thread.
        handler.setCallback(ex -> callback.onCrash(Thread.currentThread(), Log.getStackTraceString(ex)));
    }
}
