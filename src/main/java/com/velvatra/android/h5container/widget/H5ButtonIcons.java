package com.velvatra.android.h5container.widget;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import res.ResourceIds;

/**
 * Maps title bar button keys to drawable ids; the keys and map are public and mutable.
 */
public class H5ButtonIcons {
    public static String moreKey = "more";
    public static String helpKey = "help";
    public static String backKey = "back";
    public static String closeKey = "close";

    public static Map<String, Integer> iconMap = new HashMap<>();

    static {
        iconMap.put(backKey, ResourceIds.Icons.backIcon);
        iconMap.put(closeKey, ResourceIds.Icons.closeIcon);
        iconMap.put(moreKey, ResourceIds.Icons.moreIcon);
        iconMap.put(helpKey, ResourceIds.Icons.helpIcon);
    }

    public static Integer getButtonIcon(String key) {
        // Empty or null key returns null, as does any key not in the map.
        if(TextUtils.isEmpty(key)) return null;
        return iconMap.get(key);
    }
}
