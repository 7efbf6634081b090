/*
 * Serializable holder for an invite id, a room id and a position that defaults to -1.
 */
package com.velvatra.game.invite.model

import java.io.Serializable

class GameInviteResponse : Serializable {
    var inviteId: String? = null
    var roomId: String? = null
    var position = -1
}
