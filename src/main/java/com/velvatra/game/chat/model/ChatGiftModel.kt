/*
 * Serializable gift description. The id is non-null and defaults to empty, while the name and
 * image may be set to null.
 */
package com.velvatra.game.chat.model

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

class ChatGiftModel : Serializable {
    var giftId: String = ""
        get() = field
        set(value) {
            AppMethodBeat.i(16174)
            field = value
            AppMethodBeat.o(16174)
        }
    var giftName: String? = ""
    var giftImg: String? = ""
}
