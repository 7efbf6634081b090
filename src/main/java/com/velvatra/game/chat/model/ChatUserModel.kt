package com.velvatra.game.chat.model

import java.io.Serializable

/**
 * A player the game lists for the chat, emoji and gift panels; isSelected marks a chosen receiver.
 * A plain bean (no constructor parameters), as the game's JSON is read into it with fastjson.
 */
class ChatUserModel : Serializable {
    var uid: String = ""
    var nickname: String? = null
    var avatar: String? = null
    var isSelected: Boolean? = false

    fun copy(): ChatUserModel = ChatUserModel().also {
        it.uid = uid
        it.nickname = nickname
        it.avatar = avatar
        it.isSelected = isSelected
    }
}
