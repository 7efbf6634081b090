/*
 * Binds one cell of the quick-chat emoji list, showing the emoji's image and its name. Unlike the
 * panel adapter, it has no selection, price or click handling of its own.
 */
package com.velvatra.game.chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.emoji.EmojiModel
import transition.CrossFadeFactory

/**
 * Title: 快捷聊天Adapter
 */
class EmojiQuickAdapter : BaseQuickAdapter<EmojiModel, BaseViewHolder>(AppResources.ChatViewTypes.item_emoji_quick) {

    override fun convert(holder: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16095)
        bindEmojiName(holder, item)
        AppMethodBeat.o(16095)
    }

    protected fun bindEmojiName(holder: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16094)
        val tvEmojiName = holder.getView<View>(AppResources.ChatViewIds.tvEmojiName) as TextView
        val ivEmoji = holder.getView<View>(AppResources.ChatViewIds.ivEmoji) as ImageView
        val ivEmoji_1 = holder.getView<ImageView>(AppResources.ChatViewIds.ivEmoji)
        // item.img may be null and is handed to the loader as it is, with the emoji placeholder
        // shown meanwhile.
        loadImage(item.img, ivEmoji_1, AppResources.Drawable2.emoji_placeholder)
        holder.setText(AppResources.ChatViewIds.tvEmojiName, item.name)
        AppMethodBeat.o(16094)
    }

    /**
     * Uses the same loading chain as the panel adapter: a centre crop, the placeholder while
     * loading and a cross-fade transition.
     */
    private fun loadImage(url: String?, ivTarget: ImageView, placeHolder: Int) {
        AppMethodBeat.i(16097)
        ImageLoader.with(ivTarget.context)
                .load(url)
                .centerCrop()
                .placeholder(placeHolder)
                .transition(CrossFadeFactory.create())
                .into(ivTarget)
        AppMethodBeat.o(16097)
    }

}
