/*
 * Reads values from the "ssoconfigs" shared preferences, where each key is the uppercase MD5 hex
 * of a name such as "preimsi". getValue does the hashing and returns "" when the key is missing or
 * reading fails, so callers can't tell the two apart. getAll2 returns the raw map, still keyed by
 * those hashes. isCmccSdkPresent checks by reflection whether the class
 * com.cmic.sso.sdk.auth.AuthnHelper can be loaded.
 */
package com.g.bratanix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Map;

public class SsoConfigStore {
    private static String getValue(Context context, String str) {
        AppMethodBeat.i(4030);
        try {
            // md5 gives lowercase hex, so the key is uppercased to match how entries are stored.
            str = getPrefs(context).getString(SessionSyncHub.md5(str).toUpperCase(), "");
            AppMethodBeat.o(4030);
            return str;
        } catch (Exception unused) {
            AppMethodBeat.o(4030);
            return "";
        }
    }

    /**
     * The keys in the returned map are hashes, not readable names. Any failure gives null rather
     * than an empty map.
     */
    public static Map<String, ?> getAll2(Context context) {
        AppMethodBeat.i(4032);
        try {
            Map all = getPrefs(context).getAll();
            AppMethodBeat.o(4032);
            return all;
        } catch (Throwable unused) {
            AppMethodBeat.o(4032);
            return null;
        }
    }

    public static boolean isCmccSdkPresent() {
        AppMethodBeat.i(4029);
        boolean z = false;
        try {
            // Returns true only if the class loads. ClassNotFoundException leaves the result
            // false.
            Class.forName("com.cmic.sso.sdk.auth.AuthnHelper");
            z = true;
        } catch (Exception unused) {
        }
        AppMethodBeat.o(4029);
        return z;
    }

    private static SharedPreferences getPrefs(Context context) {
        AppMethodBeat.i(4028);
        SharedPreferences sharedPreferences = context.getSharedPreferences("ssoconfigs", 32768);
        AppMethodBeat.o(4028);
        return sharedPreferences;
    }

    public static String getPreImsi(Context context) {
        AppMethodBeat.i(4033);
        String value = getValue(context, "preimsi");
        AppMethodBeat.o(4033);
        return value;
    }

    public static String getSecurityPhone(Context context) {
        AppMethodBeat.i(4034);
        String value = getValue(context, "securityphone");
        AppMethodBeat.o(4034);
        return value;
    }
}
