/*
 * Serves as a function object that yields a default gift panel state: an empty number list and an
 * empty HashSet. invoke delegates to createDefaultState, so each call builds fresh objects and no
 * two states share one mutable set.
 */
package com.velvatra.game.reward

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.reward.model.GiftNumberModel
import giftpanel.GiftPanelState

internal object GiftPanelDefaultState : () -> GiftPanelState {

    init {
        AppMethodBeat.i(17778)
        AppMethodBeat.o(17778)
    }

    override fun invoke(): GiftPanelState {
        AppMethodBeat.i(17773)
        val state = createDefaultState()
        AppMethodBeat.o(17773)
        return state
    }

    /**
     * Builds a new list reference and HashSet on every call.
     */
    fun createDefaultState(): GiftPanelState {
        AppMethodBeat.i(17775)
        var list : List<GiftNumberModel> = emptyList()
        var set : HashSet<Any> = HashSet()
        var state: GiftPanelState= GiftPanelState(list,set)
        AppMethodBeat.o(17775)
        return state
    }
}
