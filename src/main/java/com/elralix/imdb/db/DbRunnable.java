/*
 * Wraps a task with a label: run times it with System.currentTimeMillis and logs the label with
 * the elapsed milliseconds, or with the exception message when the task throws an Exception.
 */
package com.elralix.imdb.db;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.util.ImLog;

public class DbRunnable implements Runnable {
    private final String logTag = "DbRunnable";
    public String label;
    private Runnable task;

    public DbRunnable(String label, Runnable task) {
        this.label = label;
        this.task = task;
    }

    @Override
    public void run() {
        AppMethodBeat.i(697);
        try {
            long s = System.currentTimeMillis();
            // A null task throws NullPointerException here, which the catch logs; Errors that are
            // not Exceptions pass through uncaught.
            task.run();
            long d = System.currentTimeMillis() - s;
            ImLog.log(logTag, label + " d : "+ d);
        } catch (Exception e) {
            ImLog.log(logTag, label + " e : "+ e.getMessage());
        }
        AppMethodBeat.o(697);
    }
}
