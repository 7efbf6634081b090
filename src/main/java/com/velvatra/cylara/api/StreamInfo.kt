/*
 * Serializable pair of stream id and owner uid, both defaulting to empty strings; each setter
 * stores its value between matching AppMethodBeat.i/o calls.
 */
package com.velvatra.cylara.api

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

class StreamInfo : Serializable {

    var streamId: String = ""
        set(value) {
            AppMethodBeat.i(11062)
            field = value
            AppMethodBeat.o(11062)
        }

    var uid: String = ""
        set(value) {
            AppMethodBeat.i(11063)
            field = value
            AppMethodBeat.o(11063)
        }

}
