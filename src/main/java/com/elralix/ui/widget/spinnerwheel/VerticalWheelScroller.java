/*
 * Maps the wheel scroller's position and animation hooks onto the vertical axis: positions come
 * from the Scroller's Y and the touch Y, and animations move along Y only.
 */
package com.elralix.ui.widget.spinnerwheel;

import android.content.Context;
import android.view.MotionEvent;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class VerticalWheelScroller extends WheelScroller {

    public VerticalWheelScroller(Context context, ScrollListener listener) {
        super(context, listener);
    }

    @Override
    protected int getCurrentPosition() {
        AppMethodBeat.i(15245);
        int yPosition = scroller.getCurrY();
        AppMethodBeat.o(15245);
        return yPosition;
    }

    @Override
    protected int getFinalPosition() {
        AppMethodBeat.i(15247);
        int finalPosition = scroller.getFinalY();
        AppMethodBeat.o(15247);
        return finalPosition;
    }

    @Override
    protected float getEventPosition(MotionEvent motionEvent) {
        AppMethodBeat.i(15248);
        float eventPosition = motionEvent.getY();
        AppMethodBeat.o(15248);
        return eventPosition;
    }

    /**
     * Starts from Y 0 because the base class resets lastScrollOffset to 0 first. For a distance of
     * 100, the handler reports deltas that sum to -100.
     */
    @Override
    protected void startScroll(int distance, int time) {
        AppMethodBeat.i(15250);
        scroller.startScroll(0, 0, 0, distance, time);
        AppMethodBeat.o(15250);
    }

    /**
     * Velocity is negated so a downward swipe (velocityY 1000) drives Y negative, say to -50. The
     * handler's delta is then 0 - (-50) = 50, the same sign as a downward drag. X velocity is
     * ignored.
     */
    @Override
    protected void startFling(int offest, int velocityX, int velocityY) {
        AppMethodBeat.i(15252);
        scroller.fling(0, offest,
                0, -velocityY,
                0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        AppMethodBeat.o(15252);
    }
}
