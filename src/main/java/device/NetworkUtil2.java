/*
 * Reports whether the device is connected and what kind of connection it has. isNetworkAvailable
 * asks ConnectivityManager afresh on every call. getNetworkType2 uses system services cached in
 * static fields on first lookup and classifies the active network as none, Wi-Fi, 2G, 3G or 4G.
 * getNetworkTypeName turns that code into a label, using the context held by EnvironmentService.
 * ping runs a shell ping command and returns its exit status.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class NetworkUtil2 {
    /**
     * 当前无网络连接
     */
    public static final int NET_NONE = 0;
    /**
     * 当前网络为WIFI
     */
    public static final int NET_WIFI = 1;
    /**
     * 当前网络为2G
     */
    public static final int NET_2G = 2;
    /**
     * 当前网络为3G
     */
    public static final int NET_3G = 3;
    /**
     * 当前网络为4G
     */
    public static final int NET_4G = 4;

    /**
     * Filled lazily by getConnectivityManager from the first context it receives, then reused; it
     * stays null if that lookup fails, so a later call tries again.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Cached in the same lazy way by getTelephonyManager.
     */
    private static TelephonyManager telephonyManager;

    /**
     * 当前网络是否有连接
     */
    public static boolean isNetworkAvailable(Context context) {
        AppMethodBeat.i(1311);
        // A null context, no active network or any exception all give false; true requires the
        // network to be both available and connected.
        boolean isAvailable = false;
        try {
            if (context != null) {
                final ConnectivityManager con = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkinfo = con.getActiveNetworkInfo();
                if (networkinfo != null) {
                    isAvailable = networkinfo.isAvailable() && networkinfo.isConnected();
                }
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(1311);
        return isAvailable;
    }

    protected static ConnectivityManager getConnectivityManager(Context context) {
        AppMethodBeat.i(1313);
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {

            }
        }
        AppMethodBeat.o(1313);
        return connectivityManager;
    }

    protected static TelephonyManager getTelephonyManager(Context context) {
        AppMethodBeat.i(1315);
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {

            }
        }
        AppMethodBeat.o(1315);
        return telephonyManager;
    }

    /**
     * 获取当前的网络类型
     *
     * @param context 上下文
     * @return <ul>
     * <li>返回0：无连接
     * </li>
     * <li>返回1：当前网络为WIFI</li>
     * <li>返回2：当前网络为2G</li>
     * <li>返回3：当前网络为3G</li>
     * <li>返回4：当前网络为4G</li>
     * </ul>
     */
    public static int getNetworkType2(Context context) {
        AppMethodBeat.i(1317);
        ConnectivityManager connectivity;
        // A null manager means the service could not be obtained, and that is treated as no
        // connection.
        connectivity = getConnectivityManager(context);
        if (connectivity == null) {
            AppMethodBeat.o(1317);
            return NET_NONE;
        }
        NetworkInfo info;
        try {
            info = connectivity.getActiveNetworkInfo();

            if (info == null) {
                AppMethodBeat.o(1317);
                return NET_NONE;
            }
            int activeType = info.getType();
            if (activeType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are sorted by the telephony network-type code. A null
                // TelephonyManager throws here, and the catch below turns that into NET_NONE.
                int type = getTelephonyManager(context).getNetworkType();
                switch (type) {
                    case 7:// NETWORK_TYPE_1xRTT 2g
                    case 4:// NETWORK_TYPE_CDMA 2g
                    case 2:// NETWORK_TYPE_EDGE 2g
                    case 1:// NETWORK_TYPE_GPRS 2g
                    case 11:// NETWORK_TYPE_IDEN 2g
                        AppMethodBeat.o(1317);
                        return NET_2G;
                    case 14:// NETWORK_TYPE_EHRPD 3g
                    case 5:// NETWORK_TYPE_EVDO_0 3g
                    case 6:// NETWORK_TYPE_EVDO_A 3g
                    case 15:// NETWORK_TYPE_HSPAP 3g
                    case 10:// NETWORK_TYPE_HSPA 3g
                    case 8:// NETWORK_TYPE_HSDPA 3g
                    case 9:// NETWORK_TYPE_HSUPA 3g
                    case 12:// NETWORK_TYPE_EVDO_B
                    case 3:// NETWORK_TYPE_UMTS 3g
                        AppMethodBeat.o(1317);
                        return NET_3G;
                    case 13:// NETWORK_TYPE_LTE 4g
                        AppMethodBeat.o(1317);
                        return NET_4G;
                    // Codes not listed above, including any newer radio types, fall through to
                    // NET_NONE even though a mobile connection is active.
                    case 0:
                        // NETWORK_TYPE_UNKNOWN
                    default:
                        AppMethodBeat.o(1317);
                        return NET_NONE;
                }
            } else if (activeType == ConnectivityManager.TYPE_WIFI) {
                AppMethodBeat.o(1317);
                return NET_WIFI;
            } else {
                AppMethodBeat.o(1317);
                return NET_NONE;
            }
        } catch (Exception e) {
            // Any exception during classification gives NET_NONE, so a caller cannot tell an error
            // apart from having no connection.
            e.printStackTrace();
            AppMethodBeat.o(1317);
            return NET_NONE;
        }

    }

    /**
     * @return 获取网络类型名称，wifi 2g 3g 4g
     */
    public static String getNetworkTypeName() {
        AppMethodBeat.i(1319);
        // Uses the context from EnvironmentService rather than one passed in by the caller;
        // NET_NONE and any other unmatched code become unknown.
        int netType = getNetworkType2(EnvironmentService.getInstance().getContext());
        switch (netType) {
            case NET_2G:
                AppMethodBeat.o(1319);
                return "2G";
            case NET_3G:
                AppMethodBeat.o(1319);
                return "3G";
            case NET_4G:
                AppMethodBeat.o(1319);
                return "4G";
            case NET_WIFI:
                AppMethodBeat.o(1319);
                return "wifi";
            default:
                AppMethodBeat.o(1319);
                return "unknown";
        }
    }

    /**
     * 获取网络ping结果
     *
     * @param timeout 超时
     * @return 命令的执行结果
     */
    public static int ping(int timeout) {
        AppMethodBeat.i(1321);
        try {
            // Sends three echo requests to a fixed host, passes timeout as ping's -W value, and
            // blocks until the process exits.
            Process mPing = Runtime.getRuntime().exec("ping -c 3 -W " + timeout + " www.baidu.com");
            // The result is the process exit code, which by ping's usual convention is 0 when
            // replies came back; any exception, including an interrupt while waiting, gives -1.
            int result = mPing.waitFor();
            AppMethodBeat.o(1321);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(1321);
        return -1;
    }
}
