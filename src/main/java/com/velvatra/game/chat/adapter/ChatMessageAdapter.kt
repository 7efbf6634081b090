package com.velvatra.game.chat.adapter

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultiItemAdapter
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem

/**
 * Each message's item type must be one of the registered keys: 0 user, 1 emoji, 2 gift, 3 system,
 * 4 interactive.
 */
class ChatMessageAdapter(data: List<ChatMessageMultiItem<ChatMessageModel>>) :
        MultiItemAdapter<ChatMessageMultiItem<ChatMessageModel>, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(16114)
        // one item delegate per message view type
        registerProvider(0, UserMessageProvider())
        registerProvider(2, GiftMessageProvider())
        registerProvider(1, EmojiMessageProvider())
        registerProvider(3, SystemMessageProvider())
        registerProvider(4, InteractiveMessageProvider())
        AppMethodBeat.o(16114)
    }
}
