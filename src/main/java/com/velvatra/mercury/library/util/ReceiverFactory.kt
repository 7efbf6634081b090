/*
 * Supplies the lazy initializer for NetworkReceiver's shared instance. Each invoke creates a new
 * receiver, but the lazy delegate calls it only once.
 */
package com.velvatra.mercury.library.util

import com.bx.calmelor.trace.core.AppMethodBeat

internal object ReceiverFactory : () -> NetworkReceiver {

    override fun invoke(): NetworkReceiver {
        AppMethodBeat.i(1624)
        val networkReceiver = createReceiver()
        AppMethodBeat.o(1624)
        return networkReceiver
    }

    fun createReceiver(): NetworkReceiver {
        AppMethodBeat.i(1627)
        val createReceiver2 = NetworkReceiver()
        AppMethodBeat.o(1627)
        return createReceiver2
    }
}
