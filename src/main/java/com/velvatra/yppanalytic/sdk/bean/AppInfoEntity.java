package com.velvatra.yppanalytic.sdk.bean;

import app.common.AnalyticConfig;

/**
 * The app that analytics events are sent for: its id and name in each event.
 */
public enum AppInfoEntity {
    Nothing("", ""), Candy(AnalyticConfig.APP_ID, "candy");

    public final String appId;
    public final String appName;

    AppInfoEntity(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }
}
