/*
 * Serializable holder for a list of IMGameRequest entries, read through imGameStatusList.
 */
package com.velvatra.tg.message.net.request

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

class ChangeImGameRequest(val imGameStatusList: List<IMGameRequest>) : Serializable {
    init {
        AppMethodBeat.i(25475)
        AppMethodBeat.o(25475)
    }
}
