package com.velvatra.sona.component.game

/** A room message for the game component: its kind and the message body as received. */
class GameMessage(val type: Type, val message: String?) {
    enum class Type {
        GAME_TEAM_LEAVE, GAME_TEAM_COMPLETE, GAME_GAME_OVER, GAME_RECEIVE_INVITE, GAME_GAME_AGAIN,
        GAME_ACCEPT_INVITE, GAME_REJECT_INVITE, GAMA_UNKNOWN
    }
}
