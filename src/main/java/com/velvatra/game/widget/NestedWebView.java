/*
 * WebView that joins the AndroidX nested scrolling protocol so an enclosing scrolling parent can
 * take part of each vertical drag. onTouchEvent turns finger movement into pre-scroll and scroll
 * dispatches, passes a copy of the event shifted by how far the view has moved in the window to
 * the WebView, and controls whether the parent may intercept. The NestedScrollingChild methods all
 * delegate to one NestedScrollingChildHelper. When H5ContainerManager reports nested scroll
 * disabled, events go straight to the WebView and the parent is blocked from intercepting.
 */
package com.velvatra.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.widget.H5WebView;

/**
 * 支持嵌套滚动的webView
 */
public class NestedWebView extends H5WebView implements NestedScrollingChild {
    /**
     * Finger y in view coordinates from the last DOWN or MOVE, corrected by window offset after a
     * pre-scroll.
     */
    private int lastTouchY;
    /**
     * Total amount the view has moved in the window during the current gesture, added to each
     * copied event; reset to 0 on DOWN.
     */
    private int nestedOffsetY;
    /**
     * Reused arrays filled by the helper: [1] is the y offset of the view in the window and the y
     * the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);
    /**
     * Raw coordinates of the previous event, used only to decide whether a move is mostly
     * vertical.
     */
    private float lastX;
    private float lastY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15905);
        setNestedScrollingEnabled(true);
        AppMethodBeat.o(15905);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(15906);
        boolean returnValue = false;
        // A copy is changed instead of the original, so offsetLocation does not affect the event
        // the system passes on.
        MotionEvent trackedEvent = MotionEvent.obtain(event);

        // Disabled mode: every event goes to the WebView, the parent may never intercept, and true
        // is always returned.
        if(H5ContainerManager.getInstance().isNestedScrollDisabled()){
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            super.onTouchEvent(trackedEvent);
            AppMethodBeat.o(15906);
            return true;
        }

        final int action = MotionEventCompat.getActionMasked(trackedEvent);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        final int currentY = (int) trackedEvent.getY();
        // Shifts the copy by the accumulated window offset so the WebView sees steady coordinates
        // while the view itself moves.
        trackedEvent.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastTouchY 500 and currentY 480 give 20.
                int deltaY = lastTouchY - currentY;
                // The parent scrolls first; if it took 15 and the view moved up 15 (offset -15),
                // deltaY falls to 5, lastTouchY becomes 495, and nestedOffsetY becomes -15.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastTouchY = currentY - scrollOffset[1];
                    trackedEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // The WebView handles the move after the pre-scroll, on the adjusted copy.
                returnValue = super.onTouchEvent(trackedEvent);
                // Reports the leftover deltaY as unconsumed so the parent can scroll further, then
                // shifts the copy and the running offset by any new window movement.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // a mostly vertical move keeps the parent from intercepting
                if (Math.abs(event.getX() - lastX) < Math.abs(event.getY() - lastY)) {
                    if (getParent() != null){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Updated on every move, so the vertical check compares each event with the one
                // just before it.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(trackedEvent);
                lastX = event.getX();
                lastY = event.getY();
                lastTouchY = currentY;
                // Starts the vertical nested scroll on every DOWN, after lastTouchY is set so the
                // first MOVE has a baseline.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At the end of the gesture the parent may intercept again, undoing the blocking
                // done during moves.
                if(!H5ContainerManager.getInstance().isNestedScrollDisabled() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Other actions, such as extra pointers, reach no branch: they are not passed to
                // the WebView and return false.
                returnValue = super.onTouchEvent(trackedEvent);
                stopNestedScroll();
                break;
        }
        AppMethodBeat.o(15906);
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        AppMethodBeat.i(15907);
        // The helper is created in a field initializer, so it exists by the time the constructor
        // calls this method.
        nestedHelper.setNestedScrollingEnabled(enabled);
        AppMethodBeat.o(15907);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        AppMethodBeat.i(15908);
        boolean isNestedScrollingEnabled = nestedHelper.isNestedScrollingEnabled();
        AppMethodBeat.o(15908);
        return isNestedScrollingEnabled;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        AppMethodBeat.i(15909);
        boolean startNestedScroll = nestedHelper.startNestedScroll(axes);
        AppMethodBeat.o(15909);
        return startNestedScroll;
    }

    @Override
    public void stopNestedScroll() {
        AppMethodBeat.i(15910);
        nestedHelper.stopNestedScroll();
        AppMethodBeat.o(15910);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        AppMethodBeat.i(15911);
        boolean hasNestedScrollingParent = nestedHelper.hasNestedScrollingParent();
        AppMethodBeat.o(15911);
        return hasNestedScrollingParent;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        AppMethodBeat.i(15912);
        boolean dispatchNestedScroll = nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        AppMethodBeat.o(15912);
        return dispatchNestedScroll;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        AppMethodBeat.i(15913);
        boolean dispatchNestedPreScroll = nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        AppMethodBeat.o(15913);
        return dispatchNestedPreScroll;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        AppMethodBeat.i(15914);
        boolean dispatchNestedFling = nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        AppMethodBeat.o(15914);
        return dispatchNestedFling;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        AppMethodBeat.i(15915);
        boolean dispatchNestedPreFling = nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
        AppMethodBeat.o(15915);
        return dispatchNestedPreFling;
    }
}
