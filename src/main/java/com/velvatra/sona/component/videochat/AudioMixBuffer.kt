/*
 * Data class wrapping one byte array; its generated equality compares array references, not
 * contents.
 */
package com.velvatra.sona.component.videochat

import com.bx.calmelor.trace.core.AppMethodBeat

data class AudioMixBuffer(val buffer: ByteArray) {
    init {
        AppMethodBeat.i(14350)
        AppMethodBeat.o(14350)
    }

}
