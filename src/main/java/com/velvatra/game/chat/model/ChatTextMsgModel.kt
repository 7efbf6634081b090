/*
 * Serializable envelope that pairs an optional ChatTextMsgData payload with its own numeric type,
 * which defaults to zero.
 */
package com.velvatra.game.chat.model

import java.io.Serializable

class ChatTextMsgModel : Serializable {
    var data: ChatTextMsgData? = null
    var type = 0
}
