/*
 * Holds one lazily created Handler bound to the main looper, reached through getInstance.
 */
package app.download.util;

import android.os.Handler;
import android.os.Looper;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class MainThreadHandler {
    final Handler mainHandler;

    public MainThreadHandler() {
        AppMethodBeat.i(1635);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(1635);
    }

    /**
     * Holder is loaded on the first getInstance call, and JVM class initialization builds INSTANCE
     * once, even with concurrent callers.
     */
    public static MainThreadHandler getInstance() {
        AppMethodBeat.i(1637);
        MainThreadHandler mainThreadHandler = Holder.INSTANCE;
        AppMethodBeat.o(1637);
        return mainThreadHandler;
    }

    private static class Holder {
        private static final MainThreadHandler INSTANCE;

        static {
            AppMethodBeat.i(1633);
            INSTANCE = new MainThreadHandler();
            AppMethodBeat.o(1633);
        }
    }
}
