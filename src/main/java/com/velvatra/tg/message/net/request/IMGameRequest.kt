/*
 * Serializable holder of a game id, a game key and an integer operation; the init block copies
 * each constructor argument into its read-only property.
 */
package com.velvatra.tg.message.net.request

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

class IMGameRequest(gameId: String, gameKey: String, operation: Int) : Serializable {
    val gameId: String
    val gameKey: String
    val operation: Int

    init {
        AppMethodBeat.i(25484)
        this.gameId = gameId
        this.gameKey = gameKey
        this.operation = operation
        AppMethodBeat.o(25484)
    }
}
