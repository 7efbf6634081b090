/*
 * Turns analytics beans into database rows and back, and wraps the Room DAO behind static calls
 * that never throw. toRoomBean serializes a bean to JSON and stamps it with the current time in
 * milliseconds. saveAll stores such rows, and loadOlderThan, countOlderThan and deleteOlderThan
 * then select rows by that stamp. Every database call catches exceptions, prints them and returns
 * an empty list or zero instead.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 提供缓存管理类
 */
public class AnalyticCache {

    /**
     * One Gson instance serves every conversion in both directions.
     */
    private static Gson gson;

    static {
        AppMethodBeat.i(12076);
        gson = new Gson();
        AppMethodBeat.o(12076);
    }

    public static AnalyticRoomBean toRoomBean(AnalyticBean bean) {
        AppMethodBeat.i(12067);
        if (bean == null) {
            AppMethodBeat.o(12067);
            return null;
        }
        // num stays 0, which the insert turns into NULL so SQLite assigns a new key.
        AnalyticRoomBean roomBean = new AnalyticRoomBean();
        roomBean.jsonData = gson.toJson(bean);
        // Stored as decimal text, so later cutoffs compare as strings. With equal digit counts,
        // such as two 13-digit millisecond values, text order matches time order.
        roomBean.createTime = String.valueOf(System.currentTimeMillis());
        AppMethodBeat.o(12067);
        return roomBean;
    }

    public static void saveAll(List<AnalyticRoomBean> roomBeanList) {
        AppMethodBeat.i(12069);
        if (roomBeanList == null || roomBeanList.size() == 0) {
            AppMethodBeat.o(12069);
            return;
        }
        try {
            // All rows go in one transaction, so a failure stores none of them.
            AnalyticDataBase.getInstance().analyticDao().insertAll(roomBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(12069);
    }

    public static int deleteOlderThan(long timeBefore) {
        AppMethodBeat.i(12071);
        int result = 0;
        try {
            String createTime = String.valueOf(timeBefore);
            // Returns the number of deleted rows, and stays 0 if the database call fails.
            result = AnalyticDataBase.getInstance().analyticDao().deleteBefore(createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(12071);
        return result;
    }

    public static List<AnalyticBean> loadOlderThan(long timeBefore) {
        AppMethodBeat.i(12072);
        List<AnalyticBean> result = new ArrayList<>();
        List<AnalyticRoomBean> queryResult = null;
        try {
            String createTime = String.valueOf(timeBefore);
            // Reading leaves the rows in place; deleteOlderThan with the same cutoff removes them.
            queryResult = AnalyticDataBase.getInstance().analyticDao().queryBefore(createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queryResult != null) {
            for (AnalyticRoomBean roomBean : queryResult) {
                try {
                    // A row whose JSON does not parse is skipped, so the list can be shorter than
                    // the number of matching rows.
                    AnalyticBean bean = gson.fromJson(roomBean.jsonData, AnalyticBean.class);
                    result.add(bean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(12072);
        return result;
    }

    public static int countOlderThan(long timeBefore) {
        AppMethodBeat.i(12074);
        int count = 0;
        try {
            String createTime = String.valueOf(timeBefore);
            // Loads every matching row only to take the list size.
            List<AnalyticRoomBean> queryResult = AnalyticDataBase.getInstance().analyticDao().queryBefore(createTime);
            count = queryResult.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(12074);
        return count;
    }

}
