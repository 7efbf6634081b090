/*
 * A Scroller that runs every scroll for one fixed duration, whatever duration the caller asks for.
 * Both startScroll overloads pass the stored duration to Scroller, which takes it in milliseconds.
 * setDuration affects only scrolls started after the call.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class FixedDurationScroller extends Scroller {
    /**
     * The default is 800 ms.
     */
    private int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        AppMethodBeat.i(14451);
        // The caller's duration is replaced here, so a pager that passes a speed-based duration
        // still gets the fixed one.
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(14451);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        AppMethodBeat.i(14452);
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(14452);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
