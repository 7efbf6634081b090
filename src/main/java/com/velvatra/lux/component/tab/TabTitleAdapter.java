/*
 * Adapts a list of title strings to TabAdapter: the count is the list size, and each title is the
 * string at its position.
 */
package com.velvatra.lux.component.tab;

import java.util.List;

/** Tabs titled by a list of texts. */
public class TabTitleAdapter extends TabAdapter {
    private final List<String> titles;

    public TabTitleAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getTitle(int position) {
        return titles.get(position);
    }
}
