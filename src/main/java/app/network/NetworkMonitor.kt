/*
 * Holds process-wide network state and hooks. Every assignment to the enabled flag pushes an
 * app-state packet over two optional connections. Two log callbacks can be plugged in by callers.
 * A connectivity check works only once connectivityManager has been assigned. Integer room-type
 * constants map to readable names.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.net.protocol.PacketFactory
import app.whiteboard.tunnel.TunnelManager
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.mercury.library.core.TunnelManager as CoreManager

object NetworkMonitor {

    const val TYPE_MAIN = 0

    const val TYPE_WHITE_BOARD = 1

    const val TYPE_CHAT_ROOM = 2

    /** 修改时向两个连接推送应用状态（取反后的值）。 */
    var enabled = false
        set(value) {
            AppMethodBeat.i(128)
            field = value
            // The packets carry !value, so setting enabled to true pushes false. The field is
            // updated before either send, and a null socket or client skips that send through the
            // safe call.
            CoreManager.socket?.send(PacketFactory
                    .buildAppStatePush(!value))
            TunnelManager.client?.send(PacketFactory
                    .buildAppStatePush(!value))
            AppMethodBeat.o(128)
        }

    var logListener: ((Int, String) -> Unit)? = null

    var logHistoryListener: ((Int, ArrayList<Triple<Long, String, Throwable?>>) -> Unit)? = null

    var connectivityManager: ConnectivityManager? = null

    /** 设备是否连网。 */
    fun isNetworkConnected(): Boolean {
        AppMethodBeat.i(131)
        var result = false
        // A local copy of the mutable property lets the null check smart-cast it for the loop.
        val connectivityManager = connectivityManager
        if (connectivityManager != null) {
            // Stays false when connectivityManager was never assigned. Any single CONNECTED entry
            // is enough, and because the loop never resets result, later disconnected entries
            // cannot undo it.
            for (info in connectivityManager.allNetworkInfo) {
                if (info.state == NetworkInfo.State.CONNECTED) {
                    result = true
                }
            }
        }
        AppMethodBeat.o(131)
        return result
    }

    fun getRoomName(type: Int): String {
        // Any value other than 0, 1 or 2, for example 5, falls through to unknown.
        return when (type) {
            TYPE_MAIN -> "main"
            TYPE_WHITE_BOARD -> "white_board"
            TYPE_CHAT_ROOM -> "chat_room"
            else -> "unknown"
        }
    }

}
