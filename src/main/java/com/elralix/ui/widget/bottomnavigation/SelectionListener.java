package com.elralix.ui.widget.bottomnavigation;

/**
 * Told when a bottom navigation tab is selected or deselected.
 */
public interface SelectionListener {
    void onSelectionChanged(boolean selected);
}
