/*
 * Holds a ByteBuffer and a length in read-only properties; the length is stored as passed and is
 * not checked against the buffer.
 */
package com.velvatra.sona.component.video

import com.bx.calmelor.trace.core.AppMethodBeat
import java.nio.ByteBuffer

class VideoFrameData(bufLen: Int, buffer: ByteBuffer) {

    val length: Int

    val buffer: ByteBuffer

    init {
        AppMethodBeat.i(14123)
        this.length = bufLen
        this.buffer = buffer
        AppMethodBeat.o(14123)
    }

}
