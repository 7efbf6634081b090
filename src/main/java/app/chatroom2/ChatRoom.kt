/*
 * Tracks one user's membership in a chat room and keeps a shared registry of rooms keyed by room
 * id. enterRoom stores the target id and ext, then sends a join packet once the tunnel connects;
 * exitRoom clears them and sends a leave packet. Each request starts a timeout coroutine that
 * reports FAILURE_CODE after TIMEOUT_MILLIS unless it is cancelled, and reset cancels both
 * timeouts and drops the callbacks.
 */
package app.chatroom2

import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.net.tunnel.TunnelLogger
import app.net.protocol.NettyScope as ChatRoomScope

class ChatRoom(val uid: String) {

    companion object {
        /**
         * 25 * 1000L gives 25,000 ms, used by both the enter and exit timeouts.
         */
        private const val TIMEOUT_MILLIS = 25 * 1000L
        private const val FAILURE_CODE = -1
        private val chatRooms: HashMap<String, ChatRoom> = HashMap()

        fun getRooms(): HashMap<String, ChatRoom> {
            return chatRooms
        }

        /**
         * Overwrites any room already stored under roomId without resetting it.
         */
        fun register(roomId: String, chatRoom: ChatRoom) {
            getRooms()[roomId] = chatRoom
        }

        fun unregister(roomId: String) {
            // Resets the removed room so its pending timeouts cannot fire; does nothing when
            // roomId is absent.
            chatRooms.remove(roomId)?.reset()
        }

        fun find(roomId: String): ChatRoom? {
            return getRooms()[roomId]
        }
    }

    var enterJob: Job? = null
    var exitJob: Job? = null

    var statusCallback: ((status: TunnelStatus) -> Unit)? = null
    var messageCallback: ((message: String, ext: ByteArray) -> Unit)? = null
    var rawMessageCallback: ((message: String, ext: ByteArray) -> Unit)? = null
    var binaryCallback: ((message: String, ext: ByteArray) -> Unit)? = null

    var enterCallback: ((code: Int, msg: String) -> Unit)? = null
    var exitCallback: ((code: Int, msg: String) -> Unit)? = null
    var roomId: String? = null
    var ext: String? = null

    fun enterRoom(roomId: String, ext: String, callback: (code: Int, msg: String) -> Unit) {
        enterCallback = callback
        this.roomId = roomId
        this.ext = ext
        // The join may run later, so enterRoomNow rereads roomId and ext instead of capturing them
        // here.
        TunnelManager.runWhenConnected { enterRoomNow() }
    }

    private fun enterRoomNow() {
        val roomId = this.roomId
        val ext = this.ext
        // Both become null when exitRoom or reset runs before the deferred join does, so the join
        // is skipped.
        if (roomId == null || ext == null) {
            TunnelManager.client?.let {
                TunnelLogger.logTunnel(it, "already exit room, ignore enter ChatRoom")
            }
            return
        }
        // Cancelling the earlier timeout keeps at most one enter timeout pending.
        enterJob?.cancel()
        // Reports a failure if the enter request is not answered in time
        enterJob = ChatRoomScope.scope.launch {
            delay(TIMEOUT_MILLIS)
            enterCallback?.invoke(FAILURE_CODE, "enter chatroom timeout")
        }
        TunnelManager.sendMessage(ChatroomPacketFactory.buildJoinPacket(this.roomId!!, uid, Config.app().toString(), this.ext!!))
    }

    fun reset() {
        ext = null
        roomId = null
        enterJob?.cancel()
        enterCallback = null
        exitJob?.cancel()
        exitCallback = null
    }

    fun exitRoom(roomId: String, callback: (code: Int, msg: String) -> Unit) {
        // Clearing these first makes a join still waiting for the connection give up.
        this.ext = null
        this.roomId = null

        exitCallback = callback
        exitJob?.cancel()
        // Reports a failure if the exit request is not answered in time
        exitJob = ChatRoomScope.scope.launch {
            delay(TIMEOUT_MILLIS)
            exitCallback?.invoke(FAILURE_CODE, "exit chatroom timeout")
        }

        TunnelManager.sendMessage(ChatroomPacketFactory.buildLeavePacket(roomId))
    }

    fun sendMessage(roomId: String, msg: ByteArray, callback: (code: Int) -> Unit) {
        TunnelManager.sendMessage(ChatroomPacketFactory.buildSendPacket(roomId, msg))
    }
}
