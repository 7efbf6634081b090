/*
 * Tracks connectivity for a set of listeners and notifies them on the main thread. The first
 * addListener registers a ConnectivityManager callback, using the default-network variant on API
 * 24 and up. Its capability and loss events are posted through a lazily made main Handler and
 * fanned out to every registered listener. Later addListener calls answer the new listener at once
 * with the current status. When removeListener empties the list, the callback is unregistered,
 * queued notifications are dropped and all state is reset, so the next addListener starts afresh.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.velvatra.environment.EnvironmentService
import app.log.Logger

object NetworkMonitor {
    private val TAG = this::class.java.simpleName
    private var wifiType = "wifi"
    private var mobileType = "mobile"
    private var unknownType = "unknown"
    private var noneType = "none"

    fun addListener(listener: ConnectionStateListener) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        // Duplicates are ignored, so a listener is notified once per event.
        if (listeners?.contains(listener) != true) {
            listeners?.add(listener)
        }
        val context = EnvironmentService.getInstance().context
        // Below API 21 the listener is stored but no callback is registered, so it never hears
        // anything.
        if (Build.VERSION.SDK_INT < 21) return
        if (networkCallback == null) {
            val isAvailable = isNetworkAvailable(context) // 是否有网络
            // On first registration only the offline case is reported here; an online status
            // arrives later from the callback's capability events.
            if (!isAvailable) {
                listener.onNetworkStatusChanged(isAvailable, noneType)
            }
            networkCallback = ConnectivityCallback()
            val builder = NetworkRequest.Builder().build()
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= 24) {
                connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
            } else {
                connectivityManager?.registerNetworkCallback(builder, networkCallback!!)
            }
        } else {
            val isAvailable = isNetworkAvailable(context) // 是否有网络
            var status = noneType
            if (isAvailable) {
                status = getNetworkType(context)
            }
            listener.onNetworkStatusChanged(isAvailable, status)
        }
    }

    fun removeListener(listener: ConnectionStateListener?) {
        listeners?.remove(listener)
        // An empty list tears everything down, and while listeners remain the callback stays
        // registered.
        if (listeners?.size == 0) {
            listeners = null
            if (Build.VERSION.SDK_INT >= 21) {
                if (networkCallback != null) {
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                }
            }
            // Clearing queued ListenerNotifier posts keeps stale events from reaching listeners
            // added afterwards.
            mainHandler?.removeCallbacksAndMessages(null)

            networkCallback = null
            connectivityManager = null
            mainHandler = null
        }
    }

    private class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Only validated networks are reported, and any validated transport other than Wi-Fi
            // is labelled mobile.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Logger.log(TAG, "wifi网络已连接2")
                    postStatus(true, wifiType)
                } else {
                    Logger.log(TAG, "移动网络已连接2")
                    postStatus(true, mobileType)
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.log(TAG, "网络断开了")
            postStatus(true, noneType)
        }
    }

    private fun isNetworkAvailable(context: Context?): Boolean {
        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info != null) {
                return info.isAvailable
            }
        }
        return false
    }

    private fun getNetworkType(context: Context?): String {
        // Returns unknown when there is no context, below API 23, or when the active network has
        // no validated capabilities.
        var type = unknownType
        if (context == null) {
            return type
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT < 23) {
            return type
        }
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.log(TAG, "wifi网络已连接1")
                type = wifiType
            } else {
                Logger.log(TAG, "移动网络已连接1")
                type = mobileType
            }
        }

        return type
    }

    private fun postStatus(isConnected: Boolean, netType: String) {
        // The handler is created on the first post and dropped on teardown, so posts always go to
        // the main looper.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.post(ListenerNotifier(isConnected, netType))
    }

    private var listeners: MutableList<ConnectionStateListener?>? = null
    private var networkCallback: ConnectivityCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    private var mainHandler: Handler? = null

    private class ListenerNotifier(val isConnected: Boolean, val type: String) : Runnable {
        override fun run() {
            // Reads the list when it runs, not when it was posted, so listeners removed in between
            // are skipped.
            listeners?.forEach { listener ->
                listener?.onNetworkStatusChanged(isConnected, type)
            }
        }
    }

    /**
     * Implementations receive a connected flag and one of wifi, mobile, unknown or none.
     */
    interface ConnectionStateListener {
        fun onNetworkStatusChanged(status: Boolean, type: String)
    }
}
