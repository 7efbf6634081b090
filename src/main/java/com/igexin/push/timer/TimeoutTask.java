/*
 * Each run hands an MSG_TIMEOUT message to PushCore.CoreHolder.get().sendMessage. isDue reports
 * true once more than TIMEOUT ms have passed since the time given to setLastRunTime.
 */
package com.igexin.push.timer;

import android.os.Message;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.PushCore;
import com.igexin.push.timer.base.ScheduledTask;

public final class TimeoutTask implements ScheduledTask {
    /**
     * 360000 ms is six minutes.
     */
    private static final long TIMEOUT = 360000;
    /**
     * Starts at 0, so the first check is due.
     */
    private long lastTime = 0;

    @Override
    public final void run() {
        AppMethodBeat.i(27382);
        // Message.obtain takes a message from Android's shared pool instead of allocating a new
        // one.
        Message message = Message.obtain();
        message.what = CoreConsts.MSG_TIMEOUT;
        PushCore.CoreHolder.get().sendMessage(message);
        AppMethodBeat.o(27382);
    }

    @Override
    public final void setLastRunTime(long time) {
        this.lastTime = time;
    }

    @Override
    public final boolean isDue() {
        AppMethodBeat.i(27383);
        boolean due = System.currentTimeMillis() - this.lastTime > TIMEOUT;
        AppMethodBeat.o(27383);
        return due;
    }
}
