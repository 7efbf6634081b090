package com.velvatra.lux.component.tab;

/**
 * Turns ViewPager page callbacks into the indicator's scroll events: the selected page, how far the
 * scroll has moved toward its neighbour (0..1) and in which direction (true: toward position + 1).
 */
public class TabPageDelegate {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface Listener {
        void onScrollStart(int position, int state);

        void onScrollEnter(int position, int scrollExtent, float value, boolean isInTransition);

        void onScroll(int position, int scrollExtent, float value, boolean isInTransition);

        void onScrollEnd(int position, int state);
    }

    private Listener listener;
    private int selected;
    private boolean entered;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener == null) return;
        // ViewPager reports the page left of the gap: the selected page when moving forward, the
        // one before it when moving back.
        boolean forward = positionOffset == 0 || position >= selected;
        int from = forward ? position : position + 1;
        float value = forward ? positionOffset : 1 - positionOffset;
        if (!entered && positionOffset != 0) {
            entered = true;
            listener.onScrollEnter(from, positionOffsetPixels, value, forward);
        }
        listener.onScroll(from, positionOffsetPixels, value, forward);
    }

    public void onPageSelected(int position) {
        selected = position;
    }

    public void onPageScrollStateChanged(int state) {
        if (listener == null) return;
        if (state == SCROLL_STATE_DRAGGING) {
            listener.onScrollStart(selected, state);
        } else if (state == SCROLL_STATE_IDLE) {
            entered = false;
            listener.onScrollEnd(selected, state);
        }
    }
}
