/*
 * Two parameterless Boolean queries an implementer answers: game state and online state.
 */
package com.velvatra.tg.message.userstate

interface UserStateListener {

    fun onGameState (): Boolean

    fun onLineState (): Boolean
}
