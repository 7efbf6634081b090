/*
 * Tracks whether push is in its silent period and tells silentTimeHandler when that period starts
 * or ends. PushConfig defines the period in two ways: a daily window of silentDuration hours from
 * silentStartHour, and an absolute end time, silentUntil, in ms. Each run of schedule updates
 * inSilentTime and sets delay to the wait until the next boundary. isDue then reports true once
 * delay has passed since lastTime. Callers share one instance through getInstance.
 */
package com.igexin.push.timer;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.timer.base.ScheduledTask;
import com.igexin.push.util.TimeUtils;

import java.util.Calendar;

public final class SilentTimeTimerTask implements ScheduledTask {
    private static final String TAG = "SilentTimeTimerTask";
    private static SilentTimeTimerTask instance;
    /**
     * The last state reported to silentTimeHandler. Every onSilentStart and onSilentEnd call is
     * guarded by a flip of this flag, so repeated runs do not repeat a callback.
     */
    private boolean inSilentTime = false;
    private long lastTime = 0;
    /**
     * Wait in ms after lastTime before the next run. It is 0 until schedule first runs, so the
     * first check is due.
     */
    private long delay = 0;

    private SilentTimeTimerTask() {
    }

    public static SilentTimeTimerTask getInstance() {
        AppMethodBeat.i(27418);
        if (instance == null) {
            instance = new SilentTimeTimerTask();
        }
        SilentTimeTimerTask silentTimeTimerTask = instance;
        AppMethodBeat.o(27418);
        return silentTimeTimerTask;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(27419);
        schedule();
        AppMethodBeat.o(27419);
    }

    @Override
    public final void setLastRunTime(long time) {
        this.lastTime = time;
    }

    @Override
    public final boolean isDue() {
        AppMethodBeat.i(27420);
        boolean due = System.currentTimeMillis() - this.lastTime > this.delay;
        AppMethodBeat.o(27420);
        return due;
    }

    // Updates the silent state and sets the delay until the next silent-time boundary.
    public final void schedule() {
        AppMethodBeat.i(27421);
        this.delay = 3600000;
        long currentTimeMillis = System.currentTimeMillis();
        int silentDuration = PushConfig.silentDuration;
        Calendar calendar;
        // A duration of 0 means there is no daily window, so any open period is ended. Only
        // silentUntil can then start one, and only if it lies more than an hour ahead; otherwise
        // the task checks again in an hour.
        if (PushConfig.silentDuration == 0) {
            if (this.inSilentTime) {
                this.inSilentTime = false;
                PushCore.CoreHolder.get().silentTimeHandler.onSilentEnd();
            }
            if (PushConfig.silentUntil > currentTimeMillis + this.delay) {
                this.delay = PushConfig.silentUntil - currentTimeMillis;
                if (!this.inSilentTime) {
                    this.inSilentTime = true;
                    PushCore.CoreHolder.get().silentTimeHandler.onSilentStart();
                }
            }
            AppMethodBeat.o(27421);
        } else if (TimeUtils.isInSilentTime(currentTimeMillis)) {
            if (!this.inSilentTime) {
                this.inSilentTime = true;
                PushCore.CoreHolder.get().silentTimeHandler.onSilentStart();
            }
            calendar = Calendar.getInstance();
            // The end hour wraps past midnight: start 22 with duration 8 gives 30, which is set as
            // hour 6.
            if (PushConfig.silentStartHour + PushConfig.silentDuration > 24) {
                // Calendar field 11 is HOUR_OF_DAY. Fields 12 and 13 below set the minute and
                // second to zero.
                calendar.set(11, (PushConfig.silentStartHour + PushConfig.silentDuration) - 24);
            } else {
                calendar.set(11, PushConfig.silentStartHour + PushConfig.silentDuration);
            }
            calendar.set(12, 0);
            calendar.set(13, 0);
            // If the end hour has already passed today, field 5 (DAY_OF_MONTH) moves it to
            // tomorrow. For example, 06:00 at 23:00 becomes tomorrow's 06:00, giving a 7-hour
            // delay.
            if (calendar.getTimeInMillis() < currentTimeMillis) {
                calendar.add(5, 1);
            }
            this.delay = calendar.getTimeInMillis() - currentTimeMillis;
            // If silentUntil ends later than the computed boundary, the delay is stretched to
            // reach silentUntil.
            if (PushConfig.silentUntil > currentTimeMillis + this.delay) {
                this.delay = PushConfig.silentUntil - currentTimeMillis;
                if (!this.inSilentTime) {
                    this.inSilentTime = true;
                    PushCore.CoreHolder.get().silentTimeHandler.onSilentStart();
                }
            }
            AppMethodBeat.o(27421);
        } else if (this.inSilentTime) {
            // The daily window has just closed: report the end, then wait until the next start
            // hour.
            this.inSilentTime = false;
            PushCore.CoreHolder.get().silentTimeHandler.onSilentEnd();
            calendar = Calendar.getInstance();
            calendar.set(11, PushConfig.silentStartHour);
            calendar.set(12, 0);
            calendar.set(13, 0);
            if (calendar.getTimeInMillis() < currentTimeMillis) {
                calendar.add(5, 1);
            }
            this.delay = calendar.getTimeInMillis() - currentTimeMillis;
            if (PushConfig.silentUntil > currentTimeMillis + this.delay) {
                this.delay = PushConfig.silentUntil - currentTimeMillis;
                if (!this.inSilentTime) {
                    this.inSilentTime = true;
                    PushCore.CoreHolder.get().silentTimeHandler.onSilentStart();
                }
            }
            AppMethodBeat.o(27421);
        } else {
            // Outside the window with nothing to report, so only the wait until the start hour is
            // set. For example, start hour 22 at 09:30 gives a delay of 12.5 hours.
            calendar = Calendar.getInstance();
            calendar.set(11, PushConfig.silentStartHour);
            calendar.set(12, 0);
            calendar.set(13, 0);
            if (calendar.getTimeInMillis() < currentTimeMillis) {
                calendar.add(5, 1);
            }
            this.delay = calendar.getTimeInMillis() - currentTimeMillis;
            if (PushConfig.silentUntil > currentTimeMillis + this.delay) {
                // silentUntil lies beyond the next start hour, so a silent period starts now and
                // lasts until silentUntil.
                this.delay = PushConfig.silentUntil - currentTimeMillis;
                if (!this.inSilentTime) {
                    this.inSilentTime = true;
                    PushCore.CoreHolder.get().silentTimeHandler.onSilentStart();
                }
            }
            AppMethodBeat.o(27421);
        }
    }
}
