/*
 * Picks a short place label. When a city is given, it returns the city with every 市 removed. When
 * the city is empty, it returns the province with every 省 removed. If both are empty or null, it
 * returns an empty string.
 */
package com.velvatra.amap;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

class AddressNameFormatter {
    private static final String PROVINCE_SUFFIX = "省";
    private static final String CITY_SUFFIX = "市";

    static String pickCityName(String province, String city) {
        AppMethodBeat.i(11978);
        // The province is used only when the city is null or empty. A non-empty city always wins,
        // even if the province is also set.
        if (TextUtils.isEmpty(city)) {
            String stripProvinceSuffix = stripProvinceSuffix(province);
            AppMethodBeat.o(11978);
            return stripProvinceSuffix;
        }
        String stripCitySuffix = stripCitySuffix(city);
        AppMethodBeat.o(11978);
        return stripCitySuffix;
    }

    private static String stripCitySuffix(String city) {
        AppMethodBeat.i(11980);
        if (TextUtils.isEmpty(city)) {
            AppMethodBeat.o(11980);
            return "";
        }
        if (city.contains(CITY_SUFFIX)) {
            // String.replace removes every occurrence, not only a trailing suffix, so "A市B市"
            // becomes "AB".
            String replace = city.replace(CITY_SUFFIX, "");
            AppMethodBeat.o(11980);
            return replace;
        }
        AppMethodBeat.o(11980);
        return city;
    }

    private static String stripProvinceSuffix(String province) {
        AppMethodBeat.i(11982);
        if (TextUtils.isEmpty(province)) {
            AppMethodBeat.o(11982);
            return "";
        }
        if (province.contains(PROVINCE_SUFFIX)) {
            // As with cities, every 省 is removed wherever it appears in the string.
            String replace = province.replace(PROVINCE_SUFFIX, "");
            AppMethodBeat.o(11982);
            return replace;
        }
        AppMethodBeat.o(11982);
        return province;
    }
}
