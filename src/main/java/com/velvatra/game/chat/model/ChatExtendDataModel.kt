/*
 * Serializable holder for an avatar string that defaults to empty.
 */
package com.velvatra.game.chat.model

import java.io.Serializable

class ChatExtendDataModel : Serializable {
    var avatar: String? = ""
}
