/*
 * A ViewPager whose swiping can be switched off at run time, and which ignores touches while it
 * has no pages. Both touch entry points apply the same two gates before delegating to ViewPager:
 * the scrollable flag, then a check for an empty pager.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class BannerViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change made by setScrollable applies from the next event,
     * even in the middle of a gesture.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every return path below calls AppMethodBeat.o with the same id as this i call, so any
        // new early return must do the same.
        AppMethodBeat.i(14459);
        if (scrollable) {
            // an empty pager does not consume touches
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                AppMethodBeat.o(14459);
                return false;
            }
            boolean handled = super.onTouchEvent(ev);
            AppMethodBeat.o(14459);
            return handled;
        } else {
            AppMethodBeat.o(14459);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(14462);

        if (scrollable) {
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                AppMethodBeat.o(14462);
                return false;
            }
            boolean intercepted = super.onInterceptTouchEvent(ev);
            AppMethodBeat.o(14462);
            return intercepted;
        } else {
            AppMethodBeat.o(14462);
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
