/*
 * Wraps one chat message payload with its view type for a multi-type list adapter through
 * MultiItemEntity. The companion holds the type codes. Serialization works only if the wrapped
 * data is itself serializable.
 */
package com.velvatra.game.chat.model

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

class ChatMessageMultiItem<T>(val mItemType: Int?, val data: T) : MultiItemEntity, Serializable {

    override fun getItemType(): Int {
        AppMethodBeat.i(16181)
        // A null type falls back to 0xff, which equals TYPE_ITEM_MESSAGE_UNKNOWN (255).
        val type = mItemType ?: 0xff
        AppMethodBeat.o(16181)
        return type
    }

    companion object {

        const val TYPE_ITEM_MESSAGE_TEXT = 0

        const val TYPE_ITEM_MESSAGE_EMOJ = 1

        const val TYPE_ITEM_MESSAGE_GIFT = 2

        const val TYPE_ITEM_MESSAGE_SYSTEM = 3

        const val TYPE_ITEM_MESSAGE_INTERACTIVE = 4

        const val TYPE_ITEM_MESSAGE_UNKNOWN = 255

    }
}
