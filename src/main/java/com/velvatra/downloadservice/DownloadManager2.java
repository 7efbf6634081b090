/*
 * Runs Task objects on one background thread pool for the whole process. The first call that needs
 * the pool builds it along with a TaskQueueThread, which moves tasks from a priority queue into
 * the pool, and a CacheTaskDispatcher in front of that thread. submit stamps each task with the
 * next sequence number, starting at 1, and hands it to the dispatcher. submitAll wraps each task
 * in a CountDownTask sharing one latch and reports through its listener once they have run.
 */
package com.velvatra.downloadservice;

import android.os.Handler;
import android.os.Looper;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadManager2 {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Assigned only inside ensureExecutor, so it stays null until the first submit or submitAll.
     */
    CacheTaskDispatcher dispatcher = null;

    private static class InstanceHolder {
        private static final DownloadManager2 INSTANCE;

        static {
            AppMethodBeat.i(19649);
            INSTANCE = new DownloadManager2();
            AppMethodBeat.o(19649);
        }
    }

    public static DownloadManager2 getInstance() {
        AppMethodBeat.i(19651);
        DownloadManager2 downloadManager2 = InstanceHolder.INSTANCE;
        AppMethodBeat.o(19651);
        return downloadManager2;
    }

    private ExecutorService executor;

    private DownloadManager2() {
        AppMethodBeat.i(19650);
        AppMethodBeat.o(19650);
    }

    /**
     * The second check under the lock stops a caller that waited on the lock from building another
     * pool, queue thread and dispatcher.
     */
    private ExecutorService ensureExecutor() {
        AppMethodBeat.i(19652);
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    int processors = Runtime.getRuntime().availableProcessors();
                    // Example: 8 processors give a core size of max(2, min(7, 4)) = 4 and a
                    // maximum of 17. With 1 processor, min(0, 4) is 0, so the core size is raised
                    // to 2 and the maximum is 3.
                    int corePoolSize = Math.max(2, Math.min(processors - 1, 4));
                    int maximumPoolSize = processors * 2 + 1;
                    executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                    TaskQueueThread queueThread = new TaskQueueThread(new PriorityBlockingQueue<Task>(), executor);
                    queueThread.start();
                    dispatcher = new CacheTaskDispatcher(queueThread);
                }
            }
        }
        AppMethodBeat.o(19652);
        return executor;
    }

    private OkHttpClient httpClient = new OkHttpClient.Builder().build();

    public void submit(Task task) {
        AppMethodBeat.i(19653);
        ensureExecutor();
        task.setSequence(nextSequence());
        dispatcher.dispatch(task);
        AppMethodBeat.o(19653);
    }

    private int nextSequence() {
        AppMethodBeat.i(19654);
        int incrementAndGet = sequence.incrementAndGet();
        AppMethodBeat.o(19654);
        return incrementAndGet;
    }

    OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void submitAll(Collection<Task> tasks, final Task.TaskListener listener) {
        AppMethodBeat.i(19655);
        // A null or empty collection calls onResponse(null) at once and never onComplete, so
        // listeners must accept a null task.
        if (tasks == null || tasks.isEmpty()) {
            if (listener != null) {
                listener.onResponse(null);
            }
            AppMethodBeat.o(19655);
            return;
        }

        final CountDownLatch latch = new CountDownLatch(tasks.size());

        for (Task task : tasks) {
            if (task == null) continue;
            submit(new CountDownTask(task, latch));
        }

        // This waiter holds a pool thread while it blocks on the latch; an interrupt is ignored
        // and onComplete(null) still follows.
        ensureExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(19648);
                try {
                    latch.await();
                } catch (Exception ignore) {
                }
                if (listener != null) {
                    listener.onComplete(null);
                }
                AppMethodBeat.o(19648);
            }
        });
        AppMethodBeat.o(19655);
    }
}
