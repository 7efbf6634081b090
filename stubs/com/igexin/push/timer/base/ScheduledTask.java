// Stand-in for the GeTui push SDK (not served): a task that the SDK's timer runs whenever it is due.
package com.igexin.push.timer.base;

public interface ScheduledTask extends Runnable {
    boolean isDue();

    void setLastRunTime(long time);
}
