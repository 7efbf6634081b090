package com.velvatra.game.chat.model

import java.io.Serializable

/** A player the game lists for the chat, emoji and gift panels; isSelected marks a chosen receiver. */
data class ChatUserModel(
    var uid: String = "",
    var nickname: String? = null,
    var avatar: String? = null,
    var isSelected: Boolean? = false
) : Serializable
