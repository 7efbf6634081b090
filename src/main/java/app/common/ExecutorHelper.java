/*
 * Provides one shared ThreadPoolExecutor, created during class initialization and returned by
 * getExecutor.
 */
package app.common;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor
 */
public class ExecutorHelper {

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE;

    private static ExecutorService sExecutor;

    static {
        AppMethodBeat.i(12530);
        // Must be set before getExecutor runs below, since the pool reads it; on 4 processors it
        // is 9.
        MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
        sExecutor = getExecutor();
        AppMethodBeat.o(12530);
    }

    public static ExecutorService getExecutor() {
        AppMethodBeat.i(12527);
        if (sExecutor == null) {
            synchronized (ExecutorService.class) {
                if (sExecutor == null) {
                    // With an unbounded LinkedBlockingQueue, tasks wait in the queue once the two
                    // core threads are busy, so the pool does not grow past two threads.
                    sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
                }
            }
        }
        AppMethodBeat.o(12527);
        return sExecutor;
    }
}
