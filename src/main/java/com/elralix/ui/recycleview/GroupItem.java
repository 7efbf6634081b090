/*
 * Holds a group's title and label together with one item's index within that group and the group
 * size, which the header decoration uses to decide where headers go.
 */
package com.elralix.ui.recycleview;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * An item's group data and its position inside the group.
 */
public class GroupItem {
    private int position;
    private int size;
    private String title;
    private String label;

    public GroupItem(String groupName, String groupLabel) {
        this.title = groupName;
        this.label = groupLabel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns an empty string in place of a null label, so drawHeader always has text to draw.
     */
    public String getLabel() {
        AppMethodBeat.i(13951);
        String text = TextUtils.isEmpty(label) ? "" : label;
        AppMethodBeat.o(13951);
        return text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Fields start at 0, so an item never given a position counts as first.
     */
    public boolean isFirstInGroup() {
        return position == 0 ? true : false;
    }

    /**
     * Size 3 gives positions 0 to 2, with 2 as the last; while size is still 0, no position
     * qualifies.
     */
    public boolean isLastInGroup() {
        return position == size - 1 && position >= 0 ? true : false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
