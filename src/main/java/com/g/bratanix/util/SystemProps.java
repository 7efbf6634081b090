/*
 * Detects the ROM from properties read through a BuildProp instance instead of getprop, and
 * extracts a short version from its version-name property.
 */
package com.g.bratanix.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.IOException;

public class SystemProps
{
    public static boolean isMiui() {
        AppMethodBeat.i(5817);
        try {
            boolean isMiui = false;
            BuildProp buildProp = BuildProp.getInstance();
            // Any one of the three properties being present is enough; an IOException from
            // BuildProp counts as not detected.
            if(buildProp.getProperty("ro.miui.ui.version.code", null) != null
                    || buildProp.getProperty("ro.miui.ui.version.name", null) != null
                    || buildProp.getProperty("ro.miui.internal.storage", null) != null) {
                isMiui = true;
            }
            AppMethodBeat.o(5817);
            return isMiui;
        } catch (IOException e) {
            AppMethodBeat.o(5817);
            return false;
        }
    }

    public static String getMiuiVersion() {
        AppMethodBeat.i(5818);
        try {
            if(isMiui()) {
                BuildProp buildProp = BuildProp.getInstance();
                String version = buildProp.getProperty("ro.miui.ui.version.name", null);
                // If a 'V' appears anywhere and the name has at least two characters, only the
                // character at index 1 is kept: "V9" gives "9" and "V12" gives "1". A name with no
                // 'V' is returned whole.
                if (version.indexOf("V") > -1 && version.length() >= 2) {
                    version = version.substring(1, 2);
                }

                AppMethodBeat.o(5818);
                return version;
            }
        } catch (Exception e) {
            Logger.logErrorWithLocation(e.getMessage());
        }

            AppMethodBeat.o(5818);
        return "";
    }
}
