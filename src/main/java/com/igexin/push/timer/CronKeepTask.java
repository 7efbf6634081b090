/*
 * Runs hourly housekeeping in a fixed order. It clears feedback messages, refreshes and then trims
 * DataManager, runs the ActionDispatcher status, pending and expiry checks, and cleans and then
 * compacts MessageSwitchMap. isDue compares the time since lastTime, which is set through
 * setLastRunTime, with one hour.
 */
package com.igexin.push.timer;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.base.core.log.Logger;
import com.igexin.push.core.DataManager;
import com.igexin.push.core.MessageSwitchMap;
import com.igexin.push.core.action.ActionDispatcher;
import com.igexin.push.timer.base.ScheduledTask;
import com.igexin.sdk.main.FeedbackImpl;

public class CronKeepTask implements ScheduledTask {
    private static final long TIMEOUT_MS = 3600000;
    public static final String TAG;
    /**
     * Starts at 0, so the task is due at the first check.
     */
    public long lastTime = 0;

    static {
        AppMethodBeat.i(27358);
        TAG = CronKeepTask.class.getName();
        AppMethodBeat.o(27358);
    }

    @Override
    public final void run() {
        AppMethodBeat.i(27356);
        Logger.log("start cron-keep task");
        FeedbackImpl.getInstance().clearFeedbackMessage();
        DataManager.getInstance().refresh();
        DataManager.getInstance().trim();
        ActionDispatcher.checkStatus();
        ActionDispatcher.checkPending();
        ActionDispatcher.checkStatus();
        ActionDispatcher.checkExpired();
        MessageSwitchMap.getInstance().clean();
        MessageSwitchMap.getInstance().compact();
        AppMethodBeat.o(27356);
    }

    @Override
    public final void setLastRunTime(long time) {
        this.lastTime = time;
    }

    @Override
    public final boolean isDue() {
        AppMethodBeat.i(27357);
        // 3600000 ms is one hour, the same value as TIMEOUT_MS.
        boolean due = System.currentTimeMillis() - this.lastTime > 3600000;
        AppMethodBeat.o(27357);
        return due;
    }
}
