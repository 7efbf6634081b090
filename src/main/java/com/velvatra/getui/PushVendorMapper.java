/*
 * Maps a push vendor tag to a numeric id, accepting the tag with or without a trailing underscore.
 */
package com.velvatra.getui;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class PushVendorMapper {
    /**
     * 获取厂商标识id
     */
    public static int getVendorId(String name) {
        AppMethodBeat.i(4980);
        if (name == null) {
            AppMethodBeat.o(4980);
            return 0;
        }
        // Appending the underscore first lets "HW" and "HW_" both match: "HW" becomes "HW_" and
        // returns 3. Matching is case-sensitive, so "hw" falls through to 0, as does null.
        String tagName = name;
        if (!tagName.endsWith("_")) {
            tagName = tagName + "_";
        }
        if (TextUtils.equals(tagName, "MZ_")) {
            AppMethodBeat.o(4980);
            return 1;
        } else if (TextUtils.equals(tagName, "HW_")) {
            AppMethodBeat.o(4980);
            return 3;
        } else if (TextUtils.equals(tagName, "XM_")) {
            AppMethodBeat.o(4980);
            return 2;
        } else if (TextUtils.equals(tagName, "OP_")) {
            AppMethodBeat.o(4980);
            return 4;
        } else if (TextUtils.equals(tagName, "VV_")) {
            AppMethodBeat.o(4980);
            return 5;
        }
        AppMethodBeat.o(4980);
        return 0;
    }
}
