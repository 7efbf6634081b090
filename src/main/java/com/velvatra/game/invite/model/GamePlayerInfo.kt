package com.velvatra.game.invite.model

import java.io.Serializable

/** A player the invite panel lists: who, game status (1 playing), distance, and whether invited. */
class GamePlayerInfo : Serializable {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var gradeIcon: String? = null
    var gender: Int = 0
    var age: Int = 0
    var gameStatus: Int = 0
    var latelyPlayType: Int = 0
    var distance: String? = null
    var teammate: Boolean? = null
    var isInvited: Boolean = false
}
