package com.velvatra.lux.component.tab;

/** The tabs of a LuxTabLayout: how many, their titles, and who hears a tab tap. */
public abstract class TabAdapter {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private OnTabClickListener onTabClickListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public OnTabClickListener getOnTabClickListener() {
        return onTabClickListener;
    }

    public abstract int getCount();

    public abstract CharSequence getTitle(int position);
}
