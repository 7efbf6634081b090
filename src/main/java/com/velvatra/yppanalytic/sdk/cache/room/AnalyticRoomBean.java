/*
 * One stored analytics event: key num, the bean as JSON, and its creation time as millisecond
 * text.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import java.io.Serializable;

public class AnalyticRoomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int num;

    /**
     * json存储
     */
    public String jsonData;
    public String createTime;
}
