/*
 * Binds an emoji chat message row. The sender's avatar comes from JSON extension data. The
 * sender's name is coloured by whether their uid matches the view model's current tab. The emoji
 * animation is looked up in the first emoji group of the shared EmojiGiftViewModel. convert only
 * forwards to bindEmojiMessage, which returns without touching any view when the item or its data
 * is null.
 */
package com.velvatra.game.chat.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import app.emoji.EmojiGiftViewModel
import com.alibaba.fastjson.JSON
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.chat.model.ChatExtendDataModel
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.emoji.EmojiModel
import delegate.ItemDelegate

class EmojiMessageProvider : ItemDelegate<ChatMessageMultiItem<ChatMessageModel>> {

    override fun convert(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16108)
        bindEmojiMessage(holder, item, position)
        AppMethodBeat.o(16108)
    }

    override fun getItemLayoutId(): Int {
        return AppResources.ChatViewTypes.item_chat_emoji_message
    }

    fun bindEmojiMessage(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16107)
        if (item == null || item.data == null) {
            AppMethodBeat.o(16107)
            return
        }
        val avatar = holder.getView<ImageView>(AppResources.ChatViewIds.avatar)
        val message = holder.getView<TextView>(AppResources.ChatViewIds.message)
        val ivGift = holder.getView<ImageView>(AppResources.ChatViewIds.ivEmojiGif)
        // extendData holds JSON text that is parsed into ChatExtendDataModel. The avatar load is
        // skipped when parsing yields null or a model without an avatar.
        val extendDataModel = JSON.parseObject(item.data.extendData, ChatExtendDataModel::class.java)
        if (extendDataModel?.avatar != null) {
            ImageLoader.with(avatar.context)
                    .load(extendDataModel.avatar)
                    .fitCenter()
                    .into(avatar)
        }
        // The name is wrapped in a font tag and followed by a full-width colon. The colour is
        // #44C4FF when the message uid matches the current tab, and #FFDC3F otherwise.
        val formatName = Html.fromHtml("<font color=\""
                + (if (EmojiGiftViewModel.instance.matchesCurrentTab(item.data.uid)) "#44C4FF" else "#FFDC3F")
                + "\">" + item.data.name + "：</font>")
        message.text = formatName
        val emojiGroupList = EmojiGiftViewModel.instance.emojiGroups.value
        // The gif view is not loaded at all when there are no groups or when group 0 has no
        // emojis.
        if (emojiGroupList != null && !emojiGroupList.isEmpty()) {
            val emojiList = EmojiGiftViewModel.instance.emojiGroups.value?.get(0)?.emojiList
            if (emojiList != null && !emojiList.isEmpty()) {
                var currentEmoji: EmojiModel? = null
                // The message field carries the emoji number, which is compared with each model's
                // emojiNo; the first match wins.
                for (model in emojiList) {
                    if (model.emojiNo == item.data.message) {
                        currentEmoji = model
                        break
                    }
                }
                // When nothing matches, a null source is still passed to the loader for the gif
                // view instead of skipping the call.
                ImageLoader.with(avatar.context)
                        .load(if (currentEmoji != null) currentEmoji!!.gif else null)
                        .fitCenter()
                        .into(ivGift)
            }
        }
        AppMethodBeat.o(16107)
    }
}
