/*
 * Gathers carrier and connection codes for a JSON object. buildNetworkInfo runs only with
 * READ_PHONE_STATE granted: it loads the operator configuration, then stores getOperatorType and
 * getNetworkType as strings; without the permission, or on an exception, it writes an errorDes
 * message instead. getOperatorType resolves an MCC+MNC code from the configuration, from
 * TelephonyManager or from the first five characters of ImsiProvider's value. getNetworkType
 * classifies the active connection and, on Wi-Fi, asks isMobileDataEnabled, which returns false
 * when there is no IMSI.
 */
package com.g.bratanix.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import app.applist.PermissionUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorUtil {
    public static JSONObject buildNetworkInfo(Context context) {
        AppMethodBeat.i(5525);
        JSONObject jSONObject = new JSONObject();
        try {
            if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                // Loads the operator configuration that getOperatorType reads through getConfig,
                // so it must run before that call.
                OperatorConfigManager.getInstance().load(context);
                int operatorType = getOperatorType(context);
                int networkType = getNetworkType(context);
                // Codes are stored as strings through concatenation, for example "1", not the
                // number 1.
                jSONObject.put("operatorType", "" + operatorType);
                jSONObject.put("networkType", "" + networkType);
                Logger.logDebugTagged("TelephonyUtils", "\u7f51\u7edc\u7c7b\u578b: " + networkType);
                Logger.logDebugTagged("TelephonyUtils", "\u8fd0\u8425\u5546\u7c7b\u578b: " + operatorType);
            } else {
                Logger.logInfo("\u7528\u6237\u672a\u6388\u6743READ_PHONE_STATE");
                jSONObject.put("errorDes", "用户未授权READ_PHONE_STATE");
            }
        } catch (Exception unused) {
            try {
                jSONObject.put("errorDes", "发生未知错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(5525);
        return jSONObject;
    }

    /**
     * Returns false when ImsiProvider finds no usable IMSI. Otherwise it calls
     * ConnectivityManager's non-public getMobileDataEnabled by reflection, and any reflective
     * failure is logged and gives false.
     */
    public static boolean isMobileDataEnabled(Context context, ConnectivityManager connectivityManager) {
        AppMethodBeat.i(5531);
        try {
            if (TextUtils.isEmpty(ImsiProvider.getInstance(context).getImsi())) {
                AppMethodBeat.o(5531);
                return false;
            }
            Method declaredMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            declaredMethod.setAccessible(true);
            boolean booleanValue = ((Boolean) declaredMethod.invoke(connectivityManager)).booleanValue();
            AppMethodBeat.o(5531);
            return booleanValue;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(5531);
            return false;
        }
    }

    // Maps MCC+MNC to 1 = China Mobile, 2 = China Unicom, 3 = China Telecom, 0 = unknown.
    public static int getOperatorType(Context context) {
        AppMethodBeat.i(5526);
        try {
            OperatorConfigManager.OperatorConfig config = OperatorConfigManager.getInstance().getConfig(context);
            // Fallback order: configuration lookup, then TelephonyManager's SIM operator, then the
            // first five characters of the IMSI. An IMSI shorter than five characters throws, is
            // caught below, and the method returns 0.
            String lookupSimOperator = config.lookupSimOperator(config.getKey());
            if (TextUtils.isEmpty(lookupSimOperator)) {
                lookupSimOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
                if (TextUtils.isEmpty(lookupSimOperator)) {
                    String imsi = ImsiProvider.getInstance(context).getImsi();
                    if (!TextUtils.isEmpty(imsi)) {
                        lookupSimOperator = imsi.substring(0, 5);
                    }
                }
            }
            if (!TextUtils.isEmpty(lookupSimOperator)) {
                int c;
                // Each case value is the hash of the literal that its equals test checks, and
                // equals guards against other strings with the same hash. A match gets an index
                // for the grouping switch below; any other code, such as "46008", gets -1 and ends
                // as 0.
                switch (lookupSimOperator.hashCode()) {
                    case 49679470:
                        if (lookupSimOperator.equals("46000")) {
                            c = 0;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679471:
                        if (lookupSimOperator.equals("46001")) {
                            c = 4;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679472:
                        if (lookupSimOperator.equals("46002")) {
                            c = 1;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679473:
                        if (lookupSimOperator.equals("46003")) {
                            c = 7;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679474:
                        if (lookupSimOperator.equals("46004")) {
                            c = 3;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679475:
                        if (lookupSimOperator.equals("46005")) {
                            c = 8;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679476:
                        if (lookupSimOperator.equals("46006")) {
                            c = 5;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679477:
                        if (lookupSimOperator.equals("46007")) {
                            c = 2;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679479:
                        if (lookupSimOperator.equals("46009")) {
                            c = 6;
                            break;
                        }
                        c = -1;
                        break;
                    case 49679502:
                        if (lookupSimOperator.equals("46011")) {
                            c = 9;
                            break;
                        }
                        c = -1;
                        break;
                    default:
                        c = -1;
                        break;
                }
                // Indexes 0–3 ("46000", "46002", "46004", "46007") return 1, indexes 4–6 ("46001",
                // "46006", "46009") return 2, and indexes 7–9 ("46003", "46005", "46011") return
                // 3. For example, "46007" gets index 2 and returns 1.
                switch (c) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        Logger.logDebugTagged("TelephonyUtils", "中国移动");
                        AppMethodBeat.o(5526);
                        return 1;
                    case 4:
                    case 5:
                    case 6:
                        Logger.logDebugTagged("TelephonyUtils", "中国联通");
                        AppMethodBeat.o(5526);
                        return 2;
                    case 7:
                    case 8:
                    case 9:
                        Logger.logDebugTagged("TelephonyUtils", "中国电信");
                        AppMethodBeat.o(5526);
                        return 3;
                    default:
                        break;
                }
            }
        } catch (Exception unused) {
            Logger.logDebugTagged("TelephonyUtils", "获取运营商信息异常");
        }
        AppMethodBeat.o(5526);
        return 0;
    }

    // 0 = no or other network, 1 = mobile data, 2 = Wi-Fi, 3 = Wi-Fi with mobile data also on.
    public static int getNetworkType(Context context) {
        AppMethodBeat.i(5529);
        Throwable th;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that isn't available, gives 0.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                AppMethodBeat.o(5529);
                return 0;
            } else if (activeNetworkInfo.getType() == 1) {
                Logger.logDebugTagged("TelephonyUtils", "WIFI");
                boolean hasPermission = PermissionUtils.hasPermission(context, "android.permission.CHANGE_NETWORK_STATE");
                Logger.logDebugTagged("TelephonyUtils", "CHANGE_NETWORK_STATE=" + hasPermission);
                // Returns 3 only when CHANGE_NETWORK_STATE is granted and mobile data reports as
                // on; in every other case Wi-Fi gives 2.
                if (hasPermission && isMobileDataEnabled(context, connectivityManager)) {
                    Logger.logDebugTagged("TelephonyUtils", "流量数据 WIFI 同开");
                    AppMethodBeat.o(5529);
                    return 3;
                }
                AppMethodBeat.o(5529);
                return 2;
            } else if (activeNetworkInfo.getType() == 0) {
                Logger.logDebugTagged("TelephonyUtils", "流量");
                AppMethodBeat.o(5529);
                return 1;
            } else {
                AppMethodBeat.o(5529);
                return 0;
            }
        } catch (Throwable th2) {
            th = th2;
            Logger.logException(th);
            AppMethodBeat.o(5529);
            return 0;
        }
    }
}
