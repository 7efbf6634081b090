package com.velvatra.lux.component.tab;

/**
 * Horizontal bounds of one tab title in the tab row, for the indicator to line up with.
 */
public class ButtonLabels {
    public int left;
    public int right;

    public int width() {
        return right - left;
    }
}
