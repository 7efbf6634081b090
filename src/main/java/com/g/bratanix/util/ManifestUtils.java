/*
 * Reads the app's own manifest through PackageManager: the install channel, whether a named
 * service is declared, and any application meta-data string. Failures are logged through Logger
 * and become an empty string or false instead of being thrown.
 */
package com.g.bratanix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import gy.runtime.GyRuntimeInfo;

public class ManifestUtils {
    /**
     * 获取渠道号，优先使用运行时设置的渠道，其次从application的meta中获取
     */
    public static String getChannel(Context context) {
        AppMethodBeat.i(4893);
        String channel = "";

        // A non-empty runtime channel wins, and the manifest is not read at all.
        if (!TextUtils.isEmpty(GyRuntimeInfo.getInstallChannel())){
            channel = GyRuntimeInfo.getInstallChannel();
            AppMethodBeat.o(4893);
            return channel;
        }

        try {
            String packageName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai == null) {
                AppMethodBeat.o(4893);
                return channel;
            }
            Bundle mBundle = ai.metaData;
            if (mBundle!=null){
                // The key is read as a string first; if that is empty, it is read as an int, so a
                // numeric value 1001 yields "1001" and a missing key yields "0", getInt's default.
                channel = mBundle.getString("GT_INSTALL_CHANNEL");
                if (TextUtils.isEmpty(channel)){
                    channel = Integer.toString(mBundle.getInt("GT_INSTALL_CHANNEL"));
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithLocation(e.getMessage());
        }
        AppMethodBeat.o(4893);
        return channel;
    }

    public static boolean hasService(Context context, String serviceName) {
        AppMethodBeat.i(4890);
        try {
            ServiceInfo[] serviceInfos = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            // With no declared services the array is null or empty and the result is false; a
            // match needs the fully qualified class name as it appears in the manifest, and a null
            // serviceName throws, is caught and also gives false.
            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo info : serviceInfos) {
                    if (serviceName.equals(info.name)) {
                        AppMethodBeat.o(4890);
                        return true;
                    }
                }
                AppMethodBeat.o(4890);
                return false;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(4890);
        return false;
    }

    public static String getManifestMeta(Context context, String keyName)
    {
        AppMethodBeat.i(4892);
        String auth = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai == null) {
                AppMethodBeat.o(4892);
                return auth;
            }
            Bundle mBundle = ai.metaData;
            if (mBundle!=null){
                // getString returns null for a missing or non-string key, so the method can return
                // null even though auth starts as "".
                auth = mBundle.getString(keyName);
            }
            Logger.logDebug("ManifestUtils " + keyName + ":"+ auth);
        } catch (Exception e) {
            Logger.logErrorWithLocation(e.getMessage());
            }
        AppMethodBeat.o(4892);
        return auth;
        }

}
