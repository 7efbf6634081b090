/*
 * A ViewPager whose two touch entry points catch any Exception from the base handling, print it
 * and swallow it. On an exception the event is reported as neither consumed nor intercepted, so
 * dispatch goes on as if this pager had ignored that event.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ViewPagerFixed extends ViewPager {


    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(15277);
        try {
            boolean result = super.onTouchEvent(ev);
            AppMethodBeat.o(15277);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(15277);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(15278);
        try {
            boolean result = super.onInterceptTouchEvent(event);
            AppMethodBeat.o(15278);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(15278);
        return false;
    }
}
