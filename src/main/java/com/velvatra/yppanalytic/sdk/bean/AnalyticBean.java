/*
 * The fields are package-private so AnalyticDecorator, in the same package, can fill the app,
 * device, user, session and time fields directly. The public setters cover the per-event fields,
 * the app id and name, and the time. Only event_id and page have getters.
 */
package com.velvatra.yppanalytic.sdk.bean;

/**
 * One analytics event as cached (JSON, by Gson) and uploaded in the "bps" list; field names are
 * the JSON keys.
 */
public class AnalyticBean {
    String event_id;
    String page;
    String pageId;
    String elementId;
    String arg1;
    String arg2;
    String arg3;
    String args;
    String app_id;
    String app_name;
    String app_source;
    String device_id;
    String user_id;
    String session_id;
    String os;
    String os_version;
    String app_version;
    String local_time;
    /**
     * As createBean fills it, this holds epoch milliseconds as a decimal string, while local_time
     * holds the same moment as "yyyy-MM-dd HH:mm:ss".
     */
    String local_timestamp;

    public void setEvent_id(String v) { event_id = v; }
    public void setPage(String v) { page = v; }
    public void setPageId(String v) { pageId = v; }
    public void setElementId(String v) { elementId = v; }
    public void setArg1(String v) { arg1 = v; }
    public void setArg2(String v) { arg2 = v; }
    public void setArg3(String v) { arg3 = v; }
    public void setArgs(String v) { args = v; }
    public void setApp_id(String v) { app_id = v; }
    public void setApp_name(String v) { app_name = v; }
    public void setLocal_time(String v) { local_time = v; }
    public void setLocal_timestamp(String v) { local_timestamp = v; }

    public String getEvent_id() { return event_id; }
    public String getPage() { return page; }

    @Override
    public String toString() {
        // The device, user, app and time fields are left out, so logged events do not show the
        // device or user id.
        return "AnalyticBean{event_id=" + event_id + ", page=" + page + ", pageId=" + pageId + ", elementId=" + elementId
                + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3 + ", args=" + args + ", session_id=" + session_id + "}";
    }
}
