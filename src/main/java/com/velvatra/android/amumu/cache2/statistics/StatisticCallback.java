/*
 * Contract for receiving a list of statistic beans in one call.
 */
package com.velvatra.android.amumu.cache2.statistics;

import java.util.List;

public interface StatisticCallback {
    void onResult(List<StatisticContentBean> statisticContentBeans);
}
