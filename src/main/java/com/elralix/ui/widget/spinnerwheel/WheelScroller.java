/*
 * Turns touch drags, flings and programmatic smooth scrolls into pixel deltas and lifecycle
 * callbacks on a ScrollListener, leaving the axis to a subclass through the abstract hooks. Drags
 * report deltas straight from touch moves. Flings and smooth scrolls start the shared Scroller,
 * and then a Handler message loop polls it; each message reports the change since lastScrollOffset
 * and re-posts itself until the animation finishes. The message id carries the phase: id 0 ends by
 * calling onSettle and posting id 1, which ends with onScrollEnd. Every schedule first removes
 * both ids, so only one loop is pending at a time.
 */
package com.elralix.ui.widget.spinnerwheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Base scroller for wheel widgets. Provides gesture and touch handling and
 * drives the scrolling animation through handler messages.
 */
public abstract class WheelScroller {

    /**
     * Scrolling listener interface.
     */
    public interface ScrollListener {
        void onScrollBegin();

        void onScrolled(int delta);

        void onScrollEnd();

        void onTouchUp();

        void onTouchDown();

        void onSettle();
    }

    /**
     * Kept so setInterpolator can build a replacement Scroller.
     */
    private Context context;

    /**
     * Scrolling listener
     */
    private ScrollListener listener;

    /**
     * Scrolling view
     */
    protected Scroller scroller;

    /**
     * Gesture detector
     */
    private GestureDetector gestureDetector;

    /**
     * Is scrolling performed
     */
    private boolean scrolling;

    /**
     * Scrolling position
     */
    private int lastScrollOffset;

    /**
     * Touch position
     */
    private float lastTouchPosition;

    /**
     * Animation handler
     */
    private Handler scrollHandler;

    /**
     * Message ids for the animation loop; MSG_SETTLE has the same value as stateSettling.
     */
    private final int stateIdle = 0;
    private final int stateSettling = 1;

    /**
     * Subclass hooks select the axis; getCurrentPosition and getFinalPosition read the scroller
     * field, which setInterpolator replaces.
     */
    protected abstract float getEventPosition(MotionEvent motionEvent);

    protected abstract int getCurrentPosition();

    protected abstract void startScroll(int distance, int time);

    protected abstract void startFling(int offest, int velocityX, int velocityY);

    protected abstract int getFinalPosition();

    /**
     * Constructor
     *
     * @param context the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollListener listener) {
        // Built with the no-argument Handler constructor, so messages are handled on the Looper of
        // the thread that created this object.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AppMethodBeat.i(15242);
                scroller.computeScrollOffset();
                int currPosition = getCurrentPosition();
                // Previous minus current: if the position moves from 0 to 30, delta is -30, so the
                // deltas over a whole animation sum to minus its distance.
                int delta = lastScrollOffset - currPosition;
                lastScrollOffset = currPosition;
                if (delta != 0) {
                    WheelScroller.this.listener.onScrolled(delta);
                }

                // scrolling is not finished when it comes to final Y
                // so, finish it manually
                if (Math.abs(currPosition - getFinalPosition()) < 1) {
                    scroller.forceFinished(true);
                }

                // Once the scroller is finished, id 0 calls finishScroll and any other id ends the
                // scroll. A scroll the listener starts inside onSettle is replaced in the queue by
                // the settle message, so it is polled under id 1 and ends with onScrollEnd without
                // another onSettle.
                if (!scroller.isFinished()) {
                    scrollHandler.sendEmptyMessage(msg.what);
                } else if (msg.what == stateIdle) {
                    finishScroll();
                } else {
                    endScroll();
                }
                AppMethodBeat.o(15242);
            }
        };


        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                // Returning true does nothing more; drag deltas come from the ACTION_MOVE case in
                // handleTouchEvent.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                AppMethodBeat.i(15241);
                // Flings start from offset 0, so the poll loop's baseline is reset to match.
                lastScrollOffset = 0;
                startFling(lastScrollOffset, (int) velocityX,
                        (int) velocityY);
                // Id 0 so the end of the fling goes through onSettle.
                scheduleMessage(stateIdle);
                AppMethodBeat.o(15241);
                return true;
            }
        });
        // With long press enabled, a held finger would enter long-press handling, and the detector
        // would then report no fling for that gesture.
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Sets the specified scrolling interpolator
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // Stops any running animation first. The new Scroller starts idle, and the subclass hooks
        // reach it through the same field.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public static final int MSG_SETTLE = 1;


    /**
     * Stops scrolling
     */
    public void stopScroll() {
        // Only marks the Scroller finished; a pending loop message then sees it finished and winds
        // down through onSettle or onScrollEnd.
        scroller.forceFinished(true);
    }


    private static final int DEFAULT_DURATION = 400;

    /**
     * A duration of 0 means 400 ms. When called on the handler's thread, onScrollBegin fires
     * before the first onScrolled, because the loop message runs later.
     */
    public void startSmoothScroll(int distance, int duration) {
        scroller.forceFinished(true);
        lastScrollOffset = 0;
        startScroll(distance, ((duration == 0) ? DEFAULT_DURATION : duration));
        scheduleMessage(stateIdle);
        beginScroll();
    }

    /**
     * Handles touch events
     *
     * @param event the motion event
     */
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int delta = (int) (getEventPosition(event) - lastTouchPosition);
                if (delta != 0) {
                    beginScroll();
                    listener.onScrolled(delta);
                    lastTouchPosition = getEventPosition(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // stop scrolling
                lastTouchPosition = getEventPosition(event);
                scroller.forceFinished(true);
                cancelMessages();
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                // Checked before the gesture detector sees this event, so it runs before any fling
                // that this lift starts.
                if (scroller.isFinished()) {
                    listener.onTouchUp();
                }
                break;
        }

        // A lift for which the detector reports nothing handled settles at once through onSettle
        // and the settle message.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }

        return true;
    }

    // Messages

    private void scheduleMessage(int messageId) {
        cancelMessages();
        scrollHandler.sendEmptyMessage(messageId);
    }

    private void cancelMessages() {
        // Removes both ids so at most one loop message is pending.
        scrollHandler.removeMessages(stateIdle);
        scrollHandler.removeMessages(stateSettling);
    }

    private void finishScroll() {
        listener.onSettle();
        scheduleMessage(MSG_SETTLE);
    }

    // Scrolling

    private void beginScroll() {
        // The flag pairs onScrollBegin with onScrollEnd, so each fires once per scroll however
        // many deltas arrive.
        if (!scrolling) {
            scrolling = true;
            listener.onScrollBegin();
        }
    }

    protected void endScroll() {
        if (scrolling) {
            listener.onScrollEnd();
            scrolling = false;
        }
    }
}
