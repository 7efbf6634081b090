package com.velvatra.game.chat.model

import java.io.Serializable

/**
 * A game chat message (type 1 text, 2 emoji; the game also sends gifts, system and interactive
 * messages): sender, text or emoji number, and for gifts the gift, amount and receivers.
 */
class ChatMessageModel : Serializable {
    var type: Int? = null
    var uid: String? = null
    var name: String? = null
    var nickname: String? = null
    var title: String? = null
    var message: String? = null
    var extendData: String? = null
    var emojiId: String? = null
    var action: String? = null
    var myNickName: String? = null
    var targetNickName: String? = null
    var fromUser: ChatUserModel? = null
    var toUserList: List<ChatUserModel>? = null
    var gift: ChatGiftModel? = null
    var amount: Int = 0
}
