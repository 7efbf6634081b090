package app.analytics.state;

import com.google.gson.Gson;
import com.velvatra.yppanalytic.sdk.bean.AnalyticField;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the maps that AnalyticProvider saves (keys: AnalyticField values). event_id tells the
 * kind: a page view, a click or custom event on a page, a page's time, a named custom event, a
 * session (foreground and background time).
 */
public class EventBuilder {
    public static final String PAGE_VIEW = "page_view";
    public static final String PAGE_CLICK = "page_click";
    public static final String PAGE_TIME = "page_time";
    public static final String CUSTOM = "custom";
    public static final String SESSION = "session";
    private static final Gson gson = new Gson();

    protected final Map<String, String> map = new HashMap<>();

    protected void put(AnalyticField field, String value) {
        if (value != null) {
            map.put(field.value, value);
        }
    }

    public Map<String, String> build() {
        return map;
    }

    static String json(Map<String, String> properties) {
        return properties == null || properties.isEmpty() ? null : gson.toJson(properties);
    }

    /** A page view, or (custom) a click or event of an element on a page; TrackerUploader. */
    public static class PageEventBuilder extends EventBuilder {
        private boolean custom;

        public PageEventBuilder setCustom(boolean custom) {
            this.custom = custom;
            return this;
        }

        public PageEventBuilder setPageId(String pageId) {
            put(AnalyticField.PAGEID, pageId);
            return this;
        }

        public PageEventBuilder setReferPageId(String referPageId) {
            put(AnalyticField.ARG1, referPageId);
            return this;
        }

        public PageEventBuilder setElementId(String elementId) {
            put(AnalyticField.ELEMENTID, elementId);
            return this;
        }

        public PageEventBuilder setProperties(Map<String, String> properties) {
            put(AnalyticField.ARGS, json(properties));
            return this;
        }

        @Override
        public Map<String, String> build() {
            put(AnalyticField.EVENT_ID, custom ? PAGE_CLICK : PAGE_VIEW);
            return map;
        }
    }

    /** How long a page was shown, and the page before it. */
    public static class PageTimeEventBuilder extends EventBuilder {
        public PageTimeEventBuilder(String pageName) {
            put(AnalyticField.EVENT_ID, PAGE_TIME);
            put(AnalyticField.PAGE, pageName);
        }

        public PageTimeEventBuilder setReferPage(String referPage) {
            put(AnalyticField.ARG1, referPage);
            return this;
        }

        public PageTimeEventBuilder setDuration(long duration) {
            put(AnalyticField.ARG2, String.valueOf(duration));
            return this;
        }

        public PageTimeEventBuilder setProperties(Map<String, String> properties) {
            put(AnalyticField.ARGS, json(properties));
            return this;
        }
    }

    /** A named event, optionally on a page. */
    public static class CustomEventBuilder extends EventBuilder {
        public CustomEventBuilder(String eventName) {
            put(AnalyticField.EVENT_ID, CUSTOM);
            put(AnalyticField.ARG1, eventName);
        }

        public CustomEventBuilder setPageName(String pageName) {
            put(AnalyticField.PAGE, pageName);
            return this;
        }

        public CustomEventBuilder setProperties(Map<String, String> properties) {
            put(AnalyticField.ARGS, json(properties));
            return this;
        }
    }

    /** A session: time in the foreground, then in the background, in ms. */
    public static class RenderListener extends EventBuilder {
        public RenderListener(long foregroundMillis, long backgroundMillis) {
            put(AnalyticField.EVENT_ID, SESSION);
            put(AnalyticField.ARG1, String.valueOf(foregroundMillis));
            put(AnalyticField.ARG2, String.valueOf(backgroundMillis));
        }
    }
}
