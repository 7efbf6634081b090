// Stand-in for the MagicIndicator tab library (not served by any registry): turns a pager's scroll callbacks into how far a page is being left and the next one entered.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class NavigatorHelper {
    private OnNavigatorScrollListener listener;
    /** No caller gives the page count; listeners get 0 and count pages themselves. */
    private final int totalCount = 0;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastOffsetSum;

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        this.listener = listener;
    }

    /**
     * While the user or the pager scrolls, the page at {@code position} and the one after it share
     * the screen: moving on (leftToRight) leaves {@code position} by {@code positionOffset}, moving
     * back leaves {@code position + 1} by {@code 1 - positionOffset}. Index {@code position + 1} may
     * be one past the last page; listeners of looping pagers wrap it.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= lastOffsetSum;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE && offsetSum != lastOffsetSum && listener != null) {
            if (leftToRight && positionOffset == 0f) {
                // arrived on the next page: the previous one is left entirely
                listener.onLeave(position - 1, totalCount, 1f, true);
                listener.onEnter(position, totalCount, 1f, true);
            } else if (leftToRight) {
                listener.onLeave(position, totalCount, positionOffset, true);
                listener.onEnter(position + 1, totalCount, positionOffset, true);
            } else {
                listener.onLeave(position + 1, totalCount, 1f - positionOffset, false);
                listener.onEnter(position, totalCount, 1f - positionOffset, false);
            }
        }
        lastOffsetSum = offsetSum;
    }

    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onSelected(position, totalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
