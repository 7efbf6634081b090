/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime. When the flag is
 * false, canScrollVertically reports false; when it is true, the answer comes from the superclass,
 * which is false anyway for a horizontal orientation.
 */
package com.velvatra.game.reward;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class VerticalScrollLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so scrolling behaves as in LinearLayoutManager until setCanScroll(false) is
     * called. Horizontal scrolling is never affected by this flag.
     */
    private boolean canScroll = true;

    public VerticalScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        AppMethodBeat.i(15633);
        boolean scrollable = canScroll && super.canScrollVertically();
        AppMethodBeat.o(15633);
        return scrollable;
    }
}
