/*
 * Binds an interactive-action message as a single line: the actor's nickname, the action text in
 * blue, the target's nickname and the interaction's name in blue, plus the interaction's image.
 * The interaction is looked up by emojiId in the second emoji group of the shared
 * EmojiGiftViewModel. When the group list is null or empty, the name stays empty and no image is
 * loaded. convert only forwards to bindInteractiveMessage, which does nothing for a null item or
 * null data.
 */
package com.velvatra.game.chat.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import app.emoji.EmojiGiftViewModel
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.emoji.EmojiModel
import delegate.ItemDelegate

class InteractiveMessageProvider : ItemDelegate<ChatMessageMultiItem<ChatMessageModel>> {

    override fun convert(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16112)
        bindInteractiveMessage(holder, item, position)
        AppMethodBeat.o(16112)
    }

    override fun getItemLayoutId(): Int {
        return AppResources.ChatViewTypes.item_chat_interactive_message
    }

    fun bindInteractiveMessage(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16111)
        if (item == null || item.data == null) {
            AppMethodBeat.o(16111)
            return
        }
        val tvInteractive = holder.getView<TextView>(AppResources.ChatViewIds.tvInteractive)
        val ivInteractive = holder.getView<ImageView>(AppResources.ChatViewIds.ivInteractive)
        var interactiveName = ""
        val emojiGroupList = EmojiGiftViewModel.instance.emojiGroups.value
        if (emojiGroupList != null && !emojiGroupList.isEmpty()) {
            // Group index 1 is searched here, whereas emoji chat messages use group 0. Matching is
            // by id, not by emojiNo.
            val emojiList = EmojiGiftViewModel.instance.emojiGroups.value?.get(1)?.emojiList
            if (emojiList != null && !emojiList.isEmpty()) {
                var currentEmoji: EmojiModel? = null
                for (model in emojiList) {
                    if (model.id == item.data.emojiId) {
                        currentEmoji = model
                        break
                    }
                }
                interactiveName = currentEmoji?.name.toString()
                // When nothing matches, a null source is still passed to the loader instead of
                // skipping the load.
                ImageLoader.with(ivInteractive.context)
                        .load(if (currentEmoji != null) currentEmoji!!.img else null)
                        .fitCenter()
                        .into(ivInteractive)
            }
        }
        // The spaces inside the font tags keep the coloured parts apart from the nicknames. For
        // example, actor A, action X, target B and name Y render as A X B Y.
        val formatContent = Html.fromHtml((item.data.myNickName
                + "<font color=\"#3EC4FF\"> "
                + item.data.action
                + " </font>" + item.data.targetNickName
                + "<font color=\"#3EC4FF\"> "
                + interactiveName + " </font>"))
        tvInteractive.text = formatContent
        AppMethodBeat.o(16111)
    }

}
