/*
 * Stores the list as one comma-joined string, with a time, in private preferences reached through
 * the runtime's app context. With no context, saving does nothing and reading gives an empty list.
 */
package app.applist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gy.runtime.GyRuntimeInfo;

/** The list of common apps that the SDK's config sends (RuntimeConfigFetcher), kept in preferences. */
public class AppListFileUtils {
    private static final String PREFS = "gy_app_list";

    private static SharedPreferences prefs() {
        Context c = GyRuntimeInfo.getAppContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAppList(List<String> list, long time) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes to disk in the background, but the new values are readable at once.
            p.edit().putString("list", TextUtils.join(",", list)).putLong("time", time).apply();
        }
    }

    public static List<String> getTopAppList() {
        SharedPreferences p = prefs();
        String list = p == null ? "" : p.getString("list", "");
        // A stored string gives a fixed-size list backed by the split array, so callers can't add
        // to it or remove from it; "a,b" gives [a, b]. No stored value gives a new empty
        // ArrayList.
        return TextUtils.isEmpty(list) ? new ArrayList<>() : Arrays.asList(list.split(","));
    }
}
