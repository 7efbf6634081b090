package app.chat.ui;

import java.util.Map;

/**
 * Reads the loosely typed values of IM extension maps (numbers arrive from JSON as doubles,
 * flags as "1"/"true") and formats unread counts for badges.
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    /** Badge text: counts above 99 read "99+". */
    public static String format(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** Rewrites a whole number stored under key (1.0 from JSON) as its integer text ("1"). */
    public static void format(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            map.put(key, String.valueOf(((Number) value).longValue()));
        }
    }

    /** The value under key as text; null when the map or the value is absent. */
    public static String getString(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    /** "1" and "true" (any case) are true. */
    public static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
