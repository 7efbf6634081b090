package app.chat.ui;

import java.util.Map;

/** Typed reads of IM extension maps, whose numbers arrive from JSON as doubles or text. */
public final class MapValues {

    private MapValues() {
    }

    /** The whole number under key; def when absent or not a number. */
    public static int getInt(Map<String, Object> map, String key, int def) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
