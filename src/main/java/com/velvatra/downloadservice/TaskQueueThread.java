/*
 * A background-priority consumer thread: enqueue adds a task to the blocking queue, and run loops,
 * taking the next task and handing it to the executor. Tasks therefore leave in the queue's order
 * but run in parallel on the pool. An interrupt ends the loop only when quitFlag is set, and the
 * interrupt status is restored before returning. Any other interrupt is logged and ignored.
 */
package com.velvatra.downloadservice;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

import app.log.Logger;

class TaskQueueThread extends Thread implements CacheTaskDispatcher.TaskQueue {

    public BlockingQueue<Task> queue = null;
    protected boolean quitFlag = false;
    private ExecutorService executor;

    public TaskQueueThread(BlockingQueue<Task> queue, ExecutorService executor) {
        this.executor = executor;
        this.queue = queue;
    }

    @Override
    public void run() {
        AppMethodBeat.i(19656);
        Logger.log("start new CacheTaskDispatcher");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                final Task request = queue.take();
                executor.execute(request);
            } catch (InterruptedException e) {
                if (quitFlag) {
                    Thread.currentThread().interrupt();
                    AppMethodBeat.o(19656);
                    return;
                }
                Logger.log("Ignoring spurious interrupt of CacheDispatcher thread use quit() to terminate it");
            }
        }
    }

    @Override
    public void enqueue(Task task) {
        AppMethodBeat.i(19657);
        queue.add(task);
        AppMethodBeat.o(19657);
    }
}
