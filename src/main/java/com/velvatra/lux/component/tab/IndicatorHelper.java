package com.velvatra.lux.component.tab;

import java.util.List;

/**
 * Tab bounds lookup for the indicators.
 */
public final class IndicatorHelper {
    private IndicatorHelper() {
    }

    /**
     * The bounds of the tab at {@code index}. An index past either end gets bounds made up from
     * the nearest tab, moved on by whole tab widths, so an indicator can slide out of the row.
     */
    public static ButtonLabels getPositionData(List<ButtonLabels> dataList, int index) {
        if (index >= 0 && index < dataList.size()) {
            return dataList.get(index);
        }
        ButtonLabels edge = index < 0 ? dataList.get(0) : dataList.get(dataList.size() - 1);
        int steps = index < 0 ? index : index - (dataList.size() - 1);
        ButtonLabels result = new ButtonLabels();
        result.left = edge.left + steps * edge.width();
        result.right = edge.right + steps * edge.width();
        return result;
    }
}
