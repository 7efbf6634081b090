/*
 * Shows chat messages in a multi-type list, registering one delegate for each view type key so
 * that each item is bound by the provider registered for its key.
 */
package com.velvatra.game.chat.adapter

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.BaseMultiItemAdapter
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem

class ChatMessageAdapter(data: List<ChatMessageMultiItem<ChatMessageModel>>) :
        BaseMultiItemAdapter<ChatMessageMultiItem<ChatMessageModel>, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(16114)
        // one item delegate per message view type
        addItemType(0, UserMessageProvider())
        // Keys are registered out of numeric order. Only the pairing of key and provider matters:
        // for example, an item of type 2 is bound by GiftMessageProvider and type 1 by
        // EmojiMessageProvider.
        addItemType(2, GiftMessageProvider())
        addItemType(1, EmojiMessageProvider())
        addItemType(3, SystemMessageProvider())
        addItemType(4, InteractiveMessageProvider())
        AppMethodBeat.o(16114)
    }
}
