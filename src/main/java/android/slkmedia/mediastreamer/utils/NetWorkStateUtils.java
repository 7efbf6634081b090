package android.slkmedia.mediastreamer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

public class NetWorkStateUtils {
    /** 0 no network, 1 WiFi, 2 mobile or any other connected type. */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Whether the reachability host (system property slkmedia.ping.host, this machine by default) answers within a second. */
    public static boolean ping() {
        try {
            return InetAddress.getByName(System.getProperty("slkmedia.ping.host", "localhost")).isReachable(1000);
        } catch (Exception e) {
            return false;
        }
    }
}
