/*
 * Serializable text message payload made of a numeric type plus extend-data, message, name and uid
 * strings. All four strings are non-null and default to empty.
 */
package com.velvatra.game.chat.model

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

class ChatTextMsgData : Serializable {
    var type = 0
    /**
     * The setter takes a non-null String, so Kotlin callers cannot assign null, and a null passed
     * from Java fails Kotlin's parameter null check.
     */
    var extendData: String = ""
        get() = field
        set(value) {
            AppMethodBeat.i(16183)
            field = value
            AppMethodBeat.o(16183)
        }
    var message: String = ""
        get() = field
        set(value) {
            AppMethodBeat.i(16184)
            field = value
            AppMethodBeat.o(16184)
        }
    var name: String = ""
        get() = field
        set(value) {
            AppMethodBeat.i(16185)
            field = value
            AppMethodBeat.o(16185)
        }
    var uid: String = ""
        get() = field
        set(value) {
            AppMethodBeat.i(16186)
            field = value
            AppMethodBeat.o(16186)
        }
}
