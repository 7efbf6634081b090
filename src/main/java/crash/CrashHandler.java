/*
 * Installs itself as the process-wide default uncaught exception handler when constructed. It
 * reports each uncaught Throwable to an optional CrashCallback, then passes it on to the handler
 * that was the default before.
 */
package crash;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * describe when app has a crash，it will call back to the listener
 *
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private CrashCallback callback;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        AppMethodBeat.i(18113);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        AppMethodBeat.o(18113);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppMethodBeat.i(18114);
        handleException(ex);
        // Forwarding is skipped when the thread's own handler is that same previous handler.
        if (defaultHandler != null && defaultHandler != thread.getUncaughtExceptionHandler()) {//交给原来的默认异常处理器处理
            defaultHandler.uncaughtException(thread, ex);
        }
        AppMethodBeat.o(18114);
    }

    public void setCallback(CrashCallback crashCallback) {

        this.callback = crashCallback;
    }

    public void handleException(Throwable ex) {
        AppMethodBeat.i(18115);
        // Before setCallback runs there is no callback, and only the forwarding step acts.
        if (callback != null) {
            callback.onCrash(ex);
        }
        AppMethodBeat.o(18115);
    }
}
