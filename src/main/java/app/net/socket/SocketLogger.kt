/*
 * Tags a log line with the socket's identity hash and passes it to the socket's textListener. When
 * no listener is set, the line is dropped.
 */
package app.net.socket

import com.bx.calmelor.trace.core.AppMethodBeat
import mercury.socket.SocketConnection

object SocketLogger {

    fun logSocket(socket: SocketConnection, log: String) {
        AppMethodBeat.i(435)
        val socketId = System.identityHashCode(socket)
        socket.textListener?.invoke("Socket@$socketId: $log")
        AppMethodBeat.o(435)
    }
}
