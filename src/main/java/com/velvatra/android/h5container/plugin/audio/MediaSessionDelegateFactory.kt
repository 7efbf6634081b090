/*
 * Hands out a new MediaSessionDelegateImp on each call, with default flags and no player set.
 */
package com.velvatra.android.h5container.plugin.audio

import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object MediaSessionDelegateFactory {
    @JvmStatic
    fun create(): MediaSessionDelegate {
        AppMethodBeat.i(8593);
        val delegate = MediaSessionDelegateImp()
        AppMethodBeat.o(8593);
        return delegate
    }
}
