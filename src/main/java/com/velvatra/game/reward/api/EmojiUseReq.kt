package com.velvatra.game.reward.api

import java.io.Serializable

/** Sends an emoji (emojiNo) in a game room to the chosen users. */
class EmojiUseReq(
    var gameId: String?,
    var emojiNo: String?,
    var toUids: List<String>?,
    var roomId: String?,
    var emojiType: Int?,
    var roomCode: String?
) : Serializable
