/*
 * Parses a decimal string into an int, returning the caller's default instead of throwing.
 */
package com.elralix.net.util;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 类型转换工具类
 *
 */
public class ConvertUtil {
    public static int str2Int(String str, int def) {
        AppMethodBeat.i(19504);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(19504);
            return def;
        }

        int result;
        try {
            // A bad format or an out-of-range value throws and is caught, so "4.2" and
            // "2147483648" both return def.
            result = Integer.valueOf(str);
        } catch (Exception e) {
            AppMethodBeat.o(19504);
            return def;
        }

        AppMethodBeat.o(19504);
        return result;
    }
}
