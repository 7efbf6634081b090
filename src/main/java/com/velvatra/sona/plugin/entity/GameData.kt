/*
 * Mutable holder for a game's identity, result lists, extra values and team counts. The
 * no-argument constructor leaves the four identity strings empty rather than null.
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

/**
 * 游戏数据实体
 *
 */

class GameData {


    var gameId : String? = ""
    var gameName : String? = ""
    var gameIcon : String? = ""
    var baseGameId : String? = ""

    var result: GameResult? = null
    var extras : List<Extra>? = null

    var teamInfo: TeamInfo? = null

    constructor()

    constructor(gameId : String?, gameName : String?, gameIcon : String?, baseGameId : String?){
        this.gameId = gameId
        this.gameName = gameName
        this.gameIcon = gameIcon
        this.baseGameId = baseGameId
    }

    /**
     * Unlike GameResult and TeamInfo, Extra and GameData itself do not implement Serializable.
     */
    class Extra()  {
        var value : String? = ""
    }

    class GameResult : Serializable {

        var lost : List<String>? = null

        var win : List<String>? = null


    }

    class TeamInfo : Serializable {

        /**
         * acceptNum and requireNum both start at zero instead of null.
         */
        var acceptNum : Int = 0

        var requireNum : Int = 0

    }

}
