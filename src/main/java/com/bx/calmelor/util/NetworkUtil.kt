/*
 * Reports the active connection as one of the codes below, and the operator's name, from the
 * platform's ConnectivityManager and TelephonyManager. Wi-Fi wins over cellular, and only a
 * cellular link is asked for its radio generation.
 */
package com.bx.calmelor.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * Network facts sent with Calmelor uploads.
 */
object NetworkUtil {
    const val NETWORK_NONE = 0
    const val NETWORK_2G = 1
    const val NETWORK_3G = 2
    const val NETWORK_4G = 3
    const val NETWORK_WIFI = 10

    /** NETWORK_WIFI, 2G/3G/4G for cellular (4G also for newer radios), else NETWORK_NONE. */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NETWORK_NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NETWORK_NONE
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return NETWORK_WIFI
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return NETWORK_NONE
        // Without a TelephonyManager the link is still known to be cellular, so it is reported as
        // 4G rather than none.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return NETWORK_4G
        return try {
            // Any radio type not listed, including newer ones and the unknown type, falls into the
            // else branch and reports 4G.
            when (tm.dataNetworkType) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_2G
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> NETWORK_3G
                else -> NETWORK_4G
            }
        } catch (e: SecurityException) {
            // Reading dataNetworkType can throw SecurityException without the phone-state
            // permission; that case also reports 4G.
            NETWORK_4G
        }
    }

    /** The mobile operator's name, or "" when there is none. */
    @JvmStatic
    fun getOperatorName(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing manager or a null name both give the empty string.
        return tm?.networkOperatorName ?: ""
    }
}
