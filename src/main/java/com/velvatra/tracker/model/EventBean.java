/*
 * Serializable record of one tracked event: timestamp, page, referring page, element id, event
 * type and an extension map.
 */
package com.velvatra.tracker.model;

import java.io.Serializable;
import java.util.Map;

public class EventBean implements Serializable {

    public long time;
    public String page;
    public String refer_page;
    public String elementId;
    public EventType type;
    public Map<String, String> ext;


    @Override
    public String toString() {
        // ext is appended straight after type, with no separator or label.
        return "EventBean{" +
                "time=" + time +
                ", page='" + page + '\'' +
                ", refer_page='" + refer_page + '\'' +
                ", elementId='" + elementId + '\'' +
                ", type=" + type +
                "" + ext +
                '}';
    }
}
