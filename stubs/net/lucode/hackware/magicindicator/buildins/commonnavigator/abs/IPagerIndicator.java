// Stand-in for the MagicIndicator tab library (not served by any registry): the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** Marks the page at {@code position}, whose title views are {@code titles}. */
    void onPageSelected(int position, List<View> titles);
}
