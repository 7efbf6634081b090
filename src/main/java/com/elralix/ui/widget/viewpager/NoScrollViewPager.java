/*
 * A ViewPager whose swipe paging can be switched off at run time, and which does not hand
 * horizontal drags to nested ViewPagers. When paging is off, both touch entry points report the
 * event as not handled. The pager then neither intercepts nor consumes it, and child views still
 * receive touches.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 可以禁止水平方向滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager checks the descendants under the touch point through canScroll before intercepting
     * a drag. Any nested ViewPager other than this one reports false, so this pager keeps the drag
     * instead of yielding it.
     */
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        AppMethodBeat.i(15274);
        boolean result = (!(view instanceof ViewPager) || view == this) && super.canScroll(view, checkV, dx, x, y);
        AppMethodBeat.o(15274);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(15275);
        if (!pagingEnabled) {
            AppMethodBeat.o(15275);
            return false;
        }
        try {
            boolean b = super.onTouchEvent(event);
            AppMethodBeat.o(15275);
            return b;
        } catch (IllegalArgumentException ignored) {
            // ignore and treat the event as not handled
        }
        AppMethodBeat.o(15275);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(15276);
        if (!pagingEnabled) {
            AppMethodBeat.o(15276);
            return false;
        }
        try {
            boolean b = super.onInterceptTouchEvent(event);
            AppMethodBeat.o(15276);
            return b;
        } catch (IllegalArgumentException ignored) {
            // ignore and treat the event as not intercepted
        }
        AppMethodBeat.o(15276);
        return false;
    }

    /**
     * Takes effect from the next touch event; no layout or page change happens here.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
