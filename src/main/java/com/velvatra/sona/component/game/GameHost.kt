/*
 * Defines what a host must provide to show games inside an Android ViewGroup.
 */
package com.velvatra.sona.component.game

import android.view.ViewGroup

interface GameHost {

    fun showGame(container: ViewGroup, game: GameInfo2)

    fun canHandle(gameCode: String): Boolean

    fun attachView(container: ViewGroup)

    fun isActive(): Boolean

    /**
     * GameInfo2 is the record passed to showGame; all fields are mutable, and only gameUrl may be
     * null.
     */
    class GameInfo2(
            var roomId: String,
            var gameCode: String,
            var gameId: String,
            var gameName: String,
            var gameIcon: String,
            var gamePath: String,
            var gameUrl: String?
    )
}
