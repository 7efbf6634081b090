package com.velvatra.lux.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs built from a TabAdapter. A tap goes to the adapter's listener; the pager moves
 * the selection (selectTab) and, while the user drags it, the tab nearer to the page in view is
 * highlighted (setScrollPosition). A change of the selected tab is told to the OnTabChangedListener.
 */
public class LuxTabLayout extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int currentItem, int oldItem);
    }

    private TabAdapter adapter;
    private OnTabChangedListener onTabChangedListener;
    private int selected = -1;
    private int scrollState = TabPageDelegate.SCROLL_STATE_IDLE;

    public LuxTabLayout(Context context) {
        this(context, null);
    }

    public LuxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                if (this.adapter != null && this.adapter.getOnTabClickListener() != null) {
                    this.adapter.getOnTabClickListener().onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (count > 0) {
            selectTab(0);
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        onTabChangedListener = listener;
    }

    public void selectTab(int position) {
        if (position == selected || position < 0 || position >= getChildCount()) {
            return;
        }
        int old = selected;
        if (old >= 0 && old < getChildCount()) {
            getChildAt(old).setSelected(false);
        }
        getChildAt(position).setSelected(true);
        selected = position;
        if (onTabChangedListener != null) {
            onTabChangedListener.onTabChanged(position, old);
        }
    }

    /** As selectTab(position): this row has no indicator to animate, so smoothScroll changes nothing. */
    public void selectTab(int position, boolean smoothScroll) {
        selectTab(position);
    }

    public void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
        if (scrollState == TabPageDelegate.SCROLL_STATE_DRAGGING) {
            selectTab(positionOffset > 0.5f ? position + 1 : position);
        }
    }

    public void setScrollState(int state) {
        scrollState = state;
    }
}
