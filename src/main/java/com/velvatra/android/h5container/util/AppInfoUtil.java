/*
 * Reads package metadata through PackageManager: the host app's version name, using the
 * application held by H5Container, and whether a named package is installed, using a
 * caller-supplied Context. Both methods return a fallback value when the lookup fails, and neither
 * throws.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;

public class AppInfoUtil {



    /**
     * 获取当前版本的名字
     *
     * @return version name
     */
    public static String getVersionName() {
        // Each AppMethodBeat.i(n) is paired with an AppMethodBeat.o(n) of the same number on every
        // exit path, so each early return repeats the o call.
        AppMethodBeat.i(5272);
        try {
            // Flag 0 asks for no extra PackageInfo sections; any exception here, including a null
            // application, produces an empty string.
            PackageInfo packageInfo = H5Container.getApplication().getPackageManager().getPackageInfo(H5Container.getApplication().getPackageName(), 0);
            AppMethodBeat.o(5272);
            return packageInfo.versionName;
        } catch (Exception e) {
            AppMethodBeat.o(5272);
            return "";
        }
    }


    public static boolean isPackageInstalled(Context context, String packagename) {
        AppMethodBeat.i(5274);
        PackageManager pm = context.getPackageManager();
        try {
            // NameNotFoundException is the not-installed case; it is printed and falls through to
            // false.
            PackageInfo info = pm.getPackageInfo(packagename, 0);
            if (info != null) {
                AppMethodBeat.o(5274);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(5274);
        return false;
    }
}
