/*
 * Notifies keyed callbacks when network connectivity comes back. A single receiver instance,
 * created lazily through ReceiverFactory, is registered for the connectivity-change action. When a
 * broadcast arrives, onReceive calls every stored callback if the active network is connected. The
 * callback map belongs to the companion, so all registrations share it.
 */
package com.velvatra.mercury.library.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bx.calmelor.trace.core.AppMethodBeat

class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppMethodBeat.i(1646)
        if (NetworkReceiver.CONNECTIVITY_CHANGE_ACTION == intent.action) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            // If there is no active network info or it is not connected, the broadcast is ignored,
            // so losing the network notifies no one.
            if (activeNetInfo != null && activeNetInfo.isConnected) {
                for (entry in listeners.entries) {
                    entry.value.invoke()
                }
            }
        }
        AppMethodBeat.o(1646)
    }

    companion object {

        private const val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
        private val receiverLazy2: Lazy<NetworkReceiver>
        private var listeners: HashMap<String, () -> Unit>

        private val networkReceiver: NetworkReceiver
            get() {
                AppMethodBeat.i(1634)
                val value: NetworkReceiver = receiverLazy2.value
                AppMethodBeat.o(1634)
                return value
            }

        init {
            AppMethodBeat.i(1648)
            receiverLazy2 = lazy(ReceiverFactory)
            listeners = HashMap()
            AppMethodBeat.o(1648)
        }

        /**
         * If a listener already exists under this key, the new one is ignored rather than
         * replacing it. Remove the key first to swap listeners.
         */
        fun addListener(key: String, listener: () -> Unit) {
            AppMethodBeat.i(1636)
            if (!listeners.containsKey(key)) {
                listeners[key] = listener
            }
            AppMethodBeat.o(1636)
        }

        fun removeListener(key: String) {
            AppMethodBeat.i(1638)
            if (listeners.containsKey(key)) {
                listeners.remove(key)
            }
            AppMethodBeat.o(1638)
        }

        @Synchronized
        fun register(context: Context) {
            AppMethodBeat.i(1640)
            val filter = IntentFilter(CONNECTIVITY_CHANGE_ACTION)
            context.registerReceiver(networkReceiver, filter)
            AppMethodBeat.o(1640)
        }

        /**
         * This unregisters the same lazy instance that register used. Android throws
         * IllegalArgumentException if that instance was never registered with this context.
         */
        fun unregister(context: Context) {
            AppMethodBeat.i(1642)
            context.unregisterReceiver(networkReceiver)
            AppMethodBeat.o(1642)
        }
    }

}
