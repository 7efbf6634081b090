/*
 * Lets only one task per cache key run at a time and makes later tasks with that key wait.
 * dispatch sends a task to the TaskQueue only when its key is free, and the dispatcher becomes
 * that task's listener. onResponse enqueues the next waiter, while onComplete drops the key and
 * posts the finished task's result to each waiter on DownloadManager2's main-thread Handler. The
 * pending map is touched only under this object's monitor.
 */
package com.velvatra.downloadservice;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;

public class CacheTaskDispatcher implements Task.TaskListener {

    public interface TaskQueue {
        void enqueue(Task task);
    }

    /**
     * An absent key means nothing is in flight. A key mapped to null means one task is in flight
     * with none waiting, and a key mapped to a list holds the tasks waiting behind it. containsKey
     * is needed because get cannot tell null from absent.
     */
    private final Map<String, List<Task>> pending = new HashMap<>();
    private String tag = "CacheTaskDispatcher";
    private TaskQueue delegate;


    public CacheTaskDispatcher(TaskQueue queue) {
        AppMethodBeat.i(19640);
        this.delegate = queue;
        AppMethodBeat.o(19640);
    }


    public void dispatch(Task task) {
        AppMethodBeat.i(19641);
        if (!tryAttachToPending(task)) {
            delegate.enqueue(task);
        }
        AppMethodBeat.o(19641);
    }

    public synchronized boolean tryAttachToPending(Task request) {
        AppMethodBeat.i(19642);
        String identify = request.getCacheKey();
        if (pending.containsKey(identify)) {
            // There is already a request in flight. Queue up.
            List<Task> tasks = pending.get(identify);
            // Example: while A holds the key, it maps to null; B arrives and gets a new list [B];
            // C is then appended, giving [B, C].
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            request.setStatus("waiting for response");
            tasks.add(request);
            pending.put(identify, tasks);
            AppMethodBeat.o(19642);
            return true;
        } else {
            // Insert 'null' queue for this cacheKey, indicating there is now a request in
            // flight.
            pending.put(identify, null);
            request.setListener(this);
            AppMethodBeat.o(19642);
            return false;
        }
    }

    @Override
    public synchronized void onResponse(Task request) {
        AppMethodBeat.i(19643);
        String identify = request.getCacheKey();
        List<Task> tasks = pending.remove(identify);
        if (tasks != null && !tasks.isEmpty()) {
            Logger.log(tasks.size() + " waiting requests for cacheKey= " + identify + " resend to network");
            // With [B, C] waiting, B is enqueued and the key keeps [C]. When B responds, C is
            // enqueued and the key keeps an empty list, so new arrivals still wait. The next
            // response then removes the key.
            Task nextRequest = tasks.remove(0);
            pending.put(identify, tasks);
            nextRequest.setListener(this);
            delegate.enqueue(nextRequest);
        }
        AppMethodBeat.o(19643);
    }

    @Override
    public void onComplete(Task task) {
        AppMethodBeat.i(19644);
        String identify = task.getCacheKey();
        final List<Task> waitingTasks;
        synchronized (this) {
            waitingTasks = pending.remove(identify);
        }
        if (waitingTasks != null) {
            Logger.logWithTag(tag, "Releasing " + waitingTasks.size() + "waiting requests for cacheKey= " + identify);
            for (final Task task1 : waitingTasks) {
                // getResult is read on the main thread when each posted Runnable runs, not at
                // posting time.
                DownloadManager2.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(19639);
                        task1.deliverResult(task.getResult());
                        AppMethodBeat.o(19639);
                    }
                });
            }
        }
        AppMethodBeat.o(19644);
    }
}
