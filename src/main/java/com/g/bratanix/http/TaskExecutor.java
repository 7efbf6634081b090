/*
 * Singleton that runs tasks asynchronously: execute pushes the task onto a deque and at once
 * drains it into a thread pool. The pool has no core threads, no thread limit and a
 * SynchronousQueue, so each task goes straight to an idle thread or a new one, and idle threads
 * end at once.
 */
package com.g.bratanix.http;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 简单的耗时执行队列实现
 *
 */

public class TaskExecutor {
    // 匹配 cpu0、cpu1 等目录名
    private final static FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++)
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                return true;
            }
            return false;
        }
    };
    private LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();
    private ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 耗时操作放子线程异步执行
     */
    private void drainQueue() {
        while (taskQueue.peek() != null) {
            executor.execute(taskQueue.poll());
        }
    }

    public void execute(Runnable task) {
        // push adds at the head and drainQueue polls from the head, so when several tasks are
        // waiting the newest is handed out first.
        taskQueue.push(task);
        drainQueue();
    }

    private static class Holder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }


}
