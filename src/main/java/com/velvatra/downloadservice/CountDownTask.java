/*
 * Wraps another Task so a shared CountDownLatch drops by one after the wrapped run ends, whether
 * it returns or throws. Name and cache key come from the wrapped task, so cache-key grouping
 * treats the wrapper like the task it holds.
 */
package com.velvatra.downloadservice;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.CountDownLatch;

import app.log.Logger;

public class CountDownTask  extends Task {
    private Task task;
    private CountDownLatch latch;

    public CountDownTask(Task task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public String getName() {
        AppMethodBeat.i(19645);
        String name = task.getName();
        AppMethodBeat.o(19645);
        return name;
    }

    @Override
    public String getCacheKey() {
        AppMethodBeat.i(19646);
        String cacheKey = task.getCacheKey();
        AppMethodBeat.o(19646);
        return cacheKey;
    }

    @Override
    public void run() {
        AppMethodBeat.i(19647);
        try {
            task.run();
        } catch (Exception e) {
            Logger.log("CountDownTask run e", e.getMessage());
        } finally {
            latch.countDown();
            AppMethodBeat.o(19647);

        }
    }
}
