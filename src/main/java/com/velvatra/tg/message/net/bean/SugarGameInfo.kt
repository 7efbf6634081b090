/*
 * Carries optional game details and a play-tip flag as a mutable, Java-serializable value, with
 * hand-written equals, hashCode and toString that each open and close an AppMethodBeat trace with
 * a matching id.
 */
package com.velvatra.tg.message.net.bean

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

data class SugarGameInfo(
    var gameId: String? = null,
    var gameName: String? = null,
    var battleMode: String? = null,
    var showPlayTip: Boolean = false,
    var playTipContent: String? = null
):Serializable {

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(25445)
        try {
            if (this === other) return true

            if (other !is SugarGameInfo) return false

            // Nullable fields compare with ==, so two null values count as equal.
            if (gameId != other.gameId) return false
            if (gameName != other.gameName) return false
            if (battleMode != other.battleMode) return false
            if (showPlayTip != other.showPlayTip) return false
            if (playTipContent != other.playTipContent) return false

            return true
        } finally {
            AppMethodBeat.o(25445)
        }
    }

    /**
     * The fields are var, so changing one on an instance held in a HashSet or used as a map key
     * changes this value and stops lookups from finding it.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(25444)
        var result = gameId?.hashCode() ?: 0
        result = 31 * result + (gameName?.hashCode() ?: 0)
        result = 31 * result + (battleMode?.hashCode() ?: 0)
        // The flag adds 1 or 0. With only showPlayTip true the steps give 0, 0, 0, 1 and then
        // 31*1+0 = 31.
        result = 31 * result + (if (showPlayTip) 1 else 0)
        result = 31 * result + (playTipContent?.hashCode() ?: 0)
        AppMethodBeat.o(25444)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(25443)
        val toString =
            "SugarGameInfo(gameId=$gameId, gameName=$gameName, battleMode=$battleMode, showPlayTip=$showPlayTip, playTipContent=$playTipContent)"
        AppMethodBeat.o(25443)
        return toString
    }


}
