package com.elralix.ui.widget.bottomnavigation;

/**
 * Told when a bottom navigation tab is selected (true) or deselected (false).
 */
public interface SelectionListener {
    void onSelectionChanged(boolean selected);
}
