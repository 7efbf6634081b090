package app.net.buffer

import com.bx.calmelor.trace.core.AppMethodBeat
import mercury.connect.ConnectManager
import app.net.protocol.AccessMessage

/**
 * 消息裁剪器，负责裁剪过长的报文
 */
class MessageTrimmer {

    companion object {

        /**
         * 隧道 lastErrorCode 不小于 2 且消息体不小于 2048 字节时裁剪消息体
         *
         * @param accessMessage AccessMessage 报文
         * @param tunnel Tunnel 隧道
         */
        fun trimLargeMessage(accessMessage: AccessMessage, tunnel: ConnectManager) {
            AppMethodBeat.i(1575)
            // Both conditions must hold: a large payload on a tunnel with lastErrorCode below 2 is
            // left intact.
            if (tunnel.lastErrorCode >= 2 &&
                accessMessage.payload.size >= 2048
            ) {
                accessMessage.trim()
            }
            AppMethodBeat.o(1575)
        }
    }
}
