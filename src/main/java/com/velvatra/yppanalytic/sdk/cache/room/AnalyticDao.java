/*
 * Declares the row operations the cache uses: bulk and single insert, plus query and delete by a
 * createTime cutoff.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import java.util.List;

/**
 * @desc: 对AnalyticRoomBean的操作接口
 */
public interface AnalyticDao {

    /**
     * 保存一个或多个统计对象
     */
    void insertAll(List<AnalyticRoomBean> bean);

    void insert(AnalyticRoomBean bean);

    List<AnalyticRoomBean> queryBefore(String createTime);

    int deleteBefore (String createTime);
}
