/*
 * Runs work on one thread pool shared by the whole process and built once when the class loads;
 * plain Runnables go through execute and AsyncTasks through executeTask.
 */
package app.executor2;

import android.os.AsyncTask;
import android.os.Build;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {
    private static ExecutorService threadPool;

    static {
        AppMethodBeat.i(2660);
        threadPool = null;
        int processors = Runtime.getRuntime().availableProcessors();
        // Example: with 4 processors the pool keeps 4 core threads, grows to 9, and ends each
        // extra thread after 20 idle seconds. The SynchronousQueue holds no tasks, so a tenth
        // concurrent task is rejected.
        threadPool = new ThreadPoolExecutor(processors, (processors * 2) + 1, 20, TimeUnit.SECONDS, new SynchronousQueue());
        AppMethodBeat.o(2660);
    }

    public AsyncExecutor() {
    }

    public static void execute(Runnable command) {
        AppMethodBeat.i(2654);
        try {
            threadPool.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(2654);
    }

    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> mTask, Params... mArg) {
        AppMethodBeat.i(2658);
        // executeOnExecutor exists only from API level 11, so older devices use AsyncTask's own
        // executor.
        if (Build.VERSION.SDK_INT >= 11) {
            mTask.executeOnExecutor(threadPool, mArg);
        } else {
            mTask.execute(mArg);
        }
        AppMethodBeat.o(2658);
    }
}
