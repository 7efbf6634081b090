/*
 * Identifies the device vendor and ROM from Build fields and system properties. isRom probes a
 * fixed list of properties once, caches the first ROM name it finds in static fields, and compares
 * each later call against that cache. The vendor checks combine that result with a
 * case-insensitive manufacturer match. Properties are read by running the getprop command, so the
 * first isRom call can start up to five processes.
 */
package com.g.bratanix.util;

import android.os.Build;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * 是否为华为设备或 EMUI 系统
     */
    public static boolean isHuawei() {
        AppMethodBeat.i(5757);
        boolean isHuawei = isManufacturer("HUAWEI") || isRom("EMUI");
        AppMethodBeat.o(5757);
        return isHuawei;
    }

    public static boolean isXiaomi(){
        AppMethodBeat.i(5758);
        boolean isXiaomi = isManufacturer("Xiaomi") || isRom("MIUI");
        AppMethodBeat.o(5758);
        return isXiaomi;
    }

    public static boolean isVivo(){
        AppMethodBeat.i(5759);
        boolean isVivo = isManufacturer("vivo") || isRom("VIVO");
        AppMethodBeat.o(5759);
        return isVivo;
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO") || isRom("OPPO");
    }

    /** A device that ships the Huawei notch API (Huawei ROMs and their sub-brands). */
    public static boolean isHuaweiCompatible() {
        // Any throwable from loading the class counts as absent.
        try {
            Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Both stay null until the first isRom call; every probe branch assigns romName, so it is
     * never null after that.
     */
    private static String romName;
    private static String romVersion;

    public static boolean isRom(String name) {
        AppMethodBeat.i(5760);
        boolean result = false;
        if (romName == null) {
            // Each test stores the value it has just read in romVersion, so it ends up holding the
            // value that matched; when several properties are set, the order decides which name
            // wins.
            if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
                romName = "MIUI";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
                romName = "EMUI";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
                romName = "OPPO";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
                romName = "VIVO";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
                romName = "SMARTISAN";
            } else {
                // If no property matches, the display build string decides one more name;
                // otherwise the manufacturer in upper case becomes the name, e.g. "acme" gives
                // "ACME", and isRom("ACME") is then true.
                romVersion = Build.DISPLAY;
                if (romVersion.toUpperCase().contains("FLYME")) {
                    romName = "FLYME";
                } else {
                    romVersion = "unknown";
                    romName = Build.MANUFACTURER.toUpperCase();
                }
            }
        }
        // The comparison is case-sensitive, so callers must pass names in the exact case assigned
        // above.
        result = romName.equals(name);
        AppMethodBeat.o(5760);
        return result;
    }

    public static String getSystemProperty(String propName) {
        AppMethodBeat.i(5761);
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine returns null when nothing is printed; isRom treats null and "" the same
            // through TextUtils.isEmpty.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Logger.logError(ex);
            AppMethodBeat.o(5761);
            return null;
        } finally {
            // Closing a BufferedReader that is already closed has no effect, so this second close
            // is harmless on the normal path.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(5761);
        return line;
    }
    private static boolean isManufacturer(String manufacturer){
        AppMethodBeat.i(5762);
        try {
            // equalsIgnoreCase lets lowercase and mixed-case manufacturer strings match.
            boolean isManufacturer =  Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
            AppMethodBeat.o(5762);
            return isManufacturer;
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(5762);
        return false;
    }

}
