/*
 * A ViewPager whose swiping can be turned off. When scrolling is disabled, or when the parent's
 * touch handling throws, it neither intercepts nor consumes touches.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LuxViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager behaves normally until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public LuxViewPager(Context context) {
        super(context);
    }

    public LuxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An exception from the parent's handling is printed and the event is reported as
        // unhandled.
        try {
            if (scrollable) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollable) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
