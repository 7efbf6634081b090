package indicator;

import com.velvatra.lux.component.tab.ButtonLabels;

import java.util.List;

/**
 * The mark under a tab row: follows the pager's scroll over the tab bounds it was given.
 */
public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each tab title, in tab order. */
    void onPositionDataProvided(List<ButtonLabels> dataList);
}
