/*
 * Prefixes a log line with the room name for the tunnel's channel type and the tunnel's identity
 * hash, giving "Tunnel@room@id: log". It passes the line to logListener and drops it when none is
 * set.
 */
package app.net.tunnel

import com.bx.calmelor.trace.core.AppMethodBeat
import app.network.NetworkMonitor
import mercury.connect.ConnectManager

/**
 * 隧道日志记录器，负责输出带隧道标识的日志
 */
object TunnelLogger {

    fun logTunnel(tunnel: ConnectManager, log: String) {
        AppMethodBeat.i(1465)
        val tunnelId = System.identityHashCode(tunnel)
        val room = NetworkMonitor.getRoomName(tunnel.channelType)
        tunnel.logListener?.invoke("Tunnel@$room@$tunnelId: $log")
        AppMethodBeat.o(1465)
    }
}
