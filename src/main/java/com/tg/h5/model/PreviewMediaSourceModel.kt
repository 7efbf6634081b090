/*
 * Serializable holder for one item of a page's media preview request, filled by JSON parsing; the
 * url, type and poster setters are each wrapped in AppMethodBeat calls.
 */
package com.tg.h5.model

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

class PreviewMediaSourceModel : Serializable {
    var url: String = ""
        set(value) {
            AppMethodBeat.i(23000)
            field = value
            AppMethodBeat.o(23000)
        }

    var type: String = "image"
        set(value) {
            AppMethodBeat.i(23002)
            field = value
            AppMethodBeat.o(23002)
        }
    var poster: String = ""
        set(value) {
            AppMethodBeat.i(23006)
            field = value
            AppMethodBeat.o(23006)
        }
    /**
     * Only video items pass startTime and autoPlay on to the previewer.
     */
    var startTime = 0
    var autoPlay = true
}
