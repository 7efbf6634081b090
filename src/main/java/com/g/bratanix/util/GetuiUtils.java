package com.g.bratanix.util;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class GetuiUtils {

    public static boolean isGetuiAvailable() {
        AppMethodBeat.i(5173);
        boolean result = true;
        try {
            Class.forName("com.igexin.sdk.PushManager");
        } catch (Exception e) {
            result = false;
        }
        AppMethodBeat.o(5173);
        return result;
    }

    public static String getClientId(Context context) {
        AppMethodBeat.i(5174);
        String result = "";
        try {
            Class clz = Class.forName("com.igexin.sdk.PushManager");
            Method manager = clz.getMethod("getInstance");
            Method clientId = clz.getMethod("getClientid", Context.class);
            Object instance = manager.invoke(null);
            result = (String) clientId.invoke(instance, context);
            Logger.logError((Object) ("GetuiUtils cid2:" + result));
        } catch (Exception e) {
            Logger.logError((Object) e.toString());
        }

        AppMethodBeat.o(5174);
        return result;
    }
}
