/*
 * Answers connectivity questions by asking device.NetworkUtil2: whether any network is up, whether
 * it is Wi-Fi, and a short label for its kind. Each method passes the caller's Context straight
 * through, and getNetWorkTypeName and getNetWorkType return exactly the label getNetworkTypeName
 * gives.
 */
package app.util4;

import android.content.Context;

import device.NetworkUtil2;

/** Network state of the device, read through device.NetworkUtil2. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil2.getNetworkType2(context) == NetworkUtil2.NET_WIFI;
    }

    /** "wifi", "2G", "3G", "4G" or "unknown". */
    public static String getNetworkTypeName(Context context) {
        // Any code NetworkUtil2 returns other than these four constants falls to the default
        // branch and gives "unknown".
        switch (NetworkUtil2.getNetworkType2(context)) {
            case NetworkUtil2.NET_WIFI:
                return "wifi";
            case NetworkUtil2.NET_2G:
                return "2G";
            case NetworkUtil2.NET_3G:
                return "3G";
            case NetworkUtil2.NET_4G:
                return "4G";
            default:
                return "unknown";
        }
    }

    public static String getNetWorkTypeName(Context context) {
        return getNetworkTypeName(context);
    }

    public static String getNetWorkType(Context context) {
        return getNetworkTypeName(context);
    }
}
