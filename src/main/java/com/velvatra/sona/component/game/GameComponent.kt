/*
 * Declares the abstract game component on BaseComponent: loading a game by code, taking messages
 * and events, binding a GameHost, and release.
 */
package com.velvatra.sona.component.game

import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ResultCallback

abstract class GameComponent : BaseComponent() {

    abstract fun loadGame(gameCode: String)

    abstract fun handleMessage(message: GameMessage)

    abstract fun handleEvent(event: Int, callback: ResultCallback?)

    abstract fun bindHost(host: GameHost)

    abstract fun release()
}
