package com.velvatra.sona.plugin.entity

import java.io.Serializable

/** One game of a room's game list (RoomApi.getGameInfoList). */
class GameInfo : Serializable {
    var gameId: String? = null
    var name: String? = null
}
