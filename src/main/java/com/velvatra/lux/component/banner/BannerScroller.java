/*
 * Scroller whose two startScroll methods always animate for the duration stored in the instance
 * and ignore any duration the caller passes. LuxBanner places it inside its ViewPager so each page
 * change takes a fixed time: 800 ms, unless setDuration changes it.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.bx.calmelor.trace.core.AppMethodBeat;

class BannerScroller extends Scroller {
    public static final int DEFAULT_DURATION = 800;

    private int duration = DEFAULT_DURATION;

    public BannerScroller(Context context) {
        super(context);
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * The caller's duration argument is dropped in favour of the stored field.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        AppMethodBeat.i(7824);
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(7824);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        AppMethodBeat.i(7826);
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(7826);
    }

    /**
     * Applies from the next startScroll call onward.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

}
