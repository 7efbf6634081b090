/*
 * Maps the four title-bar button keys to drawable resource ids, filled once in the static block.
 * getButtonIcon returns null for a null or empty key and for any key not in the map.
 */
package com.velvatra.android.h5container.widget;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import res.R;

public class H5ButtonIcons {
    public static String moreKey = "more";
    public static String helpKey = "help";
    public static String backKey = "back";
    public static String closeKey = "close";

    public static Map<String, Integer> iconMap = new HashMap<>();

    static {
        iconMap.put(backKey, R.drawable.h5_icon_back);
        iconMap.put(closeKey, R.drawable.h5_icon_close);
        iconMap.put(moreKey, R.drawable.h5_icon_more);
        iconMap.put(helpKey, R.drawable.h5_icon_help);
    }

    public static Integer getButtonIcon(String key) {
        if(TextUtils.isEmpty(key)) return null;
        return iconMap.get(key);
    }
}
