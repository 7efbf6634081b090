/*
 * Maps connection-layer MessageItemEnum values onto GameMessage.Type, so the game side works with
 * its own message types.
 */
package com.velvatra.sona.component.game

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.Converter
import com.velvatra.sona.component.connection.MessageItemEnum

internal object GameMessageConverter : Converter<MessageItemEnum?, GameMessage.Type> {

    override fun convert(input: MessageItemEnum?): GameMessage.Type {
        AppMethodBeat.i(14086)
        // Only the five game items map across, each to the type of the same name; null or any
        // other item, such as a non-game message, becomes GAMA_UNKNOWN rather than failing.
        val type = when (input) {
            MessageItemEnum.GAME_TEAM_LEAVE -> GameMessage.Type.GAME_TEAM_LEAVE
            MessageItemEnum.GAME_TEAM_COMPLETE -> GameMessage.Type.GAME_TEAM_COMPLETE
            MessageItemEnum.GAME_GAME_OVER -> GameMessage.Type.GAME_GAME_OVER
            MessageItemEnum.GAME_RECEIVE_INVITE -> GameMessage.Type.GAME_RECEIVE_INVITE
            MessageItemEnum.GAME_GAME_AGAIN -> GameMessage.Type.GAME_GAME_AGAIN
            else -> GameMessage.Type.GAMA_UNKNOWN
        }
        AppMethodBeat.o(14086)
        return type
    }
}
