/*
 * Opens the chat room named by the room's Mercury session id and feeds its messages into the
 * shared receive path, normal ones as MESSAGE and raw ones as SIGNAL. The result of entering is
 * reported as init success or failure, and a change of session id leaves the room and enters
 * again.
 */
package com.velvatra.sona.component.connection.mercury

import app.chatroom2.ChatRoom
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver

/** The room's Mercury chat room: entered on assembling, left on unassembling. */
class ChatRoomMercuryConnection(driver: RoomDriver) : MercuryConnection(driver) {
    private var chatRoom: ChatRoom? = null

    override val sessionType = SessionTypeEnum.CHATROOM

    override fun assembling() {
        super.assembling()
        val roomId = sessionId
        val uid = acquire(UserData::class.java)?.uid
        // Without a session id or user id nothing is registered, so a later unAssembling finds no
        // room and returns at once.
        if (roomId.isNullOrEmpty() || uid == null) {
            dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "Mercury进入聊天室参数错误")
            return
        }
        val room = ChatRoom(uid)
        room.messageCallback = { _, body -> receiveMessages(MCMessage(roomId, MCMessageType.MESSAGE, body)) }
        room.rawMessageCallback = { _, body -> receiveMessages(MCMessage(roomId, MCMessageType.SIGNAL, body)) }
        ChatRoom.register(roomId, room)
        chatRoom = room
        // The enter result is dropped once the connection is no longer active, so a late answer
        // after leaving reports nothing.
        room.enterRoom(roomId, "") { code, msg ->
            if (isActive) dispatchMessage(if (code == 0) ComponentMessage.CONNECT_INIT_SUCCESS else ComponentMessage.CONNECT_INIT_FAIL, msg)
        }
    }

    override fun unAssembling() {
        super.unAssembling()
        val room = chatRoom ?: return
        // Cleared before exiting, so a repeated call returns at the line above.
        chatRoom = null
        room.roomId?.let { roomId ->
            room.exitRoom(roomId) { _, _ -> }
            ChatRoom.unregister(roomId)
        }
    }

    override fun onSessionIdChanged(oldSessionId: String?) {
        unAssembling()
        assembling()
    }
}
