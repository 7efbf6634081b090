/*
 * Carries an event name, a page name and a string property map for the page tracker, which copies
 * it into an analytics event; setters return this so calls chain.
 */
package analytics.model;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import app.common.AppUtil;

/**
 * 封装各cp端事件统计的数据对象
 */
public class TrackEvent {

    private static final String LONGITUDE_KEY = "longitude";
    private static final String LATITUDE_KEY = "latitude";

    private String eventName;
    private String pageName;
    /**
     * Starts as an empty map, but the three-argument constructor and setProperties replace it with
     * the caller's map, so later putProperty calls write into that shared map.
     */
    private Map<String, String> properties = new HashMap<>();

    public TrackEvent() {
        AppMethodBeat.i(11708);
        AppMethodBeat.o(11708);
    }

    public TrackEvent(String eventName, String pageName) {
        AppMethodBeat.i(11709);
        this.eventName = eventName;
        this.pageName = pageName;
        AppMethodBeat.o(11709);
    }

    public TrackEvent(String eventName, String pageName, Map<String, String> properties) {
        AppMethodBeat.i(11710);
        this.eventName = eventName;
        this.pageName = pageName;
        this.properties = properties;
        AppMethodBeat.o(11710);
    }

    public TrackEvent putProperty(String key, String value) {
        AppMethodBeat.i(11711);
        // Null or empty values are not stored, so a missing location coordinate simply leaves its
        // key out.
        if (!TextUtils.isEmpty(value)) {
            this.properties.put(key, value);
        }
        AppMethodBeat.o(11711);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public TrackEvent setEventNameWithLocation(String event) {
        AppMethodBeat.i(11713);
        this.eventName = event;
        // Index 0 of the location list is stored as latitude and index 1 as longitude, each cast
        // to String.
        putProperty(LATITUDE_KEY, (String) AppUtil.getLocation().get(0));
        putProperty(LONGITUDE_KEY, (String) AppUtil.getLocation().get(1));
        AppMethodBeat.o(11713);
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public TrackEvent setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public Map<String, String> getProperties() {
        return this.properties;
    }

    public TrackEvent setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }
}
