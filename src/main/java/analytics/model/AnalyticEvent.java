/*
 * Holds one analytics event: page, event, referrer, category, action and label strings, a
 * duration, and a string property map. Setters return the same instance, so calls chain from
 * create(). The string setters ignore null or empty input, so a later blank call never clears an
 * earlier value. The tracker classes build these events and hand them to uploaders.
 */
package analytics.model;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytic Event.
 */
public class AnalyticEvent {

    public String pageName;
    public Long duration;
    public String eventName;
    public String referPage;

    public String category;
    public String action;
    public String label;

    /**
     * Always non-null, since the constructor creates it; putProperties only adds entries and never
     * removes them.
     */
    private Map<String, String> properties;

    public AnalyticEvent() {
        AppMethodBeat.i(11695);
        this.properties = new HashMap<>();
        AppMethodBeat.o(11695);
    }

    /**
     * 所有的标签和标签值的参数，值为null的项会被忽略
     *
     * @param properties (标签-标签值)MAP
     * @return AnalyticEvent
     */
    public AnalyticEvent putProperties(Map<String, String> properties) {
        // Copies entries one by one into the event's own map rather than keeping the caller's map.
        // A null map is ignored, entries whose value is null are skipped, and an existing key is
        // overwritten, so putting {a=1} then {a=2, b=null} leaves {a=2}.
        AppMethodBeat.i(11696);

        if (properties != null) {
            for (String key : properties.keySet()) {
                String value = properties.get(key);
                if (value != null) {
                    this.properties.put(key, value);
                }
            }
        }

        AppMethodBeat.o(11696);
        return this;
    }

    /**
     * Get Properties
     *
     * @return (标签-标签值)MAP
     */
    public Map<String, String> getProperties() {
        // Returns the internal map itself, so changes made through it change this event.
        return properties;
    }

    /**
     * 用于上报的页面名称
     *
     * @param pageName 页面名称
     * @return AnalyticEvent
     */
    public AnalyticEvent setPageName(String pageName) {
        AppMethodBeat.i(11697);

        // TextUtils.isEmpty is true for null or zero length, so setPageName("home") followed by
        // setPageName("") keeps "home"; the other string setters behave the same way.
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }

        AppMethodBeat.o(11697);
        return this;
    }

    /**
     * 用于上报的事件持续时间，负数按0处理
     *
     * @param duration 事件持续时间
     * @return AnalyticEvent
     */
    public AnalyticEvent setDuration(Long duration) {
        AppMethodBeat.i(11698);

        // Negative values are clamped: -5 becomes 0, while 1200 is stored as is.
        this.duration = duration < 0 ? 0 : duration;

        AppMethodBeat.o(11698);
        return this;
    }

    /**
     * 用于上报的事件名称
     *
     * @param eventName 事件名称
     * @return AnalyticEvent
     */
    public AnalyticEvent setEventName(String eventName) {
        AppMethodBeat.i(11700);

        if (!TextUtils.isEmpty(eventName)) {
            this.eventName = eventName;
        }

        AppMethodBeat.o(11700);
        return this;
    }

    /**
     * 参考页面名称
     *
     * @param referPage 参考页面名称
     * @return AnalyticEvent
     */
    public AnalyticEvent setReferPage(String referPage) {
        AppMethodBeat.i(11701);

        if (!TextUtils.isEmpty(referPage)) {
            this.referPage = referPage;
        }

        AppMethodBeat.o(11701);
        return this;
    }

    /**
     * 用于上报的事件分类
     *
     * @param category 事件分类
     * @return AnalyticEvent
     */
    public AnalyticEvent setCategory(String category) {
        AppMethodBeat.i(11702);

        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }

        AppMethodBeat.o(11702);
        return this;
    }

    /**
     * 用于上报的事件动作
     *
     * @param action 事件动作
     * @return AnalyticEvent
     */
    public AnalyticEvent setAction(String action) {
        AppMethodBeat.i(11703);

        if (!TextUtils.isEmpty(action)) {
            this.action = action;
        }

        AppMethodBeat.o(11703);
        return this;
    }

    /**
     * 用于上报的事件标签
     *
     * @param label 事件标签
     * @return AnalyticEvent
     */
    public AnalyticEvent setLabel(String label) {
        AppMethodBeat.i(11704);

        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }

        AppMethodBeat.o(11704);
        return this;
    }

    /**
     * Create AnalyticEvent
     *
     * @return AnalyticEvent
     */
    public static AnalyticEvent create() {
        AppMethodBeat.i(11705);

        AnalyticEvent event = new AnalyticEvent();

        AppMethodBeat.o(11705);
        return event;
    }

    /**
     * 获取指定键值对应的标签值
     *
     * @param key 标签
     * @return 标签值
     */
    public String getProperty(String key) {
        AppMethodBeat.i(11706);

        String value = null;

        // A null key or an absent key gives null; a present key never maps to null because
        // putProperties skips null values.
        if (key != null && properties.containsKey(key)) {
            value = properties.get(key);
        }

        AppMethodBeat.o(11706);
        return value;
    }
}
