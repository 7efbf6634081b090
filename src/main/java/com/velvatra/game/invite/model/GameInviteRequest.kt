package com.velvatra.game.invite.model

import java.io.Serializable

/** Invites one player (toUid) to a game room; position is the player's row, echoed in the answer. */
class GameInviteRequest(
    var gameId: String?,
    var gameType: String?,
    var inviteType: Int,
    var roomId: String?,
    var toUid: String?,
    var effectiveTime: Int,
    var inviteCount: Int,
    var position: Int,
    var playerType: Int
) : Serializable
