package com.velvatra.yppanalytic.sdk.bean;

/**
 * Keys of the maps that EventBuilder makes and AnalyticTask turns into an AnalyticBean.
 */
public enum AnalyticField {
    EVENT_ID("event_id"), PAGE("page"), ARG1("arg1"), ARG2("arg2"), ARG3("arg3"), ARGS("args"),
    ELEMENTID("elementId"), PAGEID("pageId"), APP_ID("app_id"), APP_NAME("app_name"),
    LOCAL_TIME("local_time"), LOCAL_TIMESTAMP("local_timestamp");

    public final String value;

    AnalyticField(String value) {
        this.value = value;
    }
}
