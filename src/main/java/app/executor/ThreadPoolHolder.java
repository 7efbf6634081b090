/*
 * Holds one process-wide ExecutorService. The static field initializer calls getExecutor when the
 * class loads, so the pool exists from then on and every later call returns that same instance.
 */
package app.executor;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {

    private static final int corePoolSize = 2;
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static ExecutorService executor = getExecutor();


    public static ExecutorService getExecutor() {
        AppMethodBeat.i(3400);
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    // Two core threads feed from an unbounded LinkedBlockingQueue.
                    // ThreadPoolExecutor adds threads beyond the core only when the queue refuses
                    // a task, so once both threads are busy, new tasks wait in the queue.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                }
            }
        }
        ExecutorService executorService = executor;
        AppMethodBeat.o(3400);
        return executorService;
    }


}
