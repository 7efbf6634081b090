/*
 * Binds each row of the emoji or gift receiver list: the nickname, a circular avatar, and a
 * selected state that also sets the row to full or half opacity.
 */
package com.velvatra.game.chat.adapter

import android.widget.ImageView
import com.app.imageloader.glide.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.chat.model.ChatUserModel

/**
 * The players a chat emoji or gift goes to, in one row: avatar and nickname, a chosen player shown
 * selected.
 */
class ChatEmojGiftUserListAdapter(val type: EmojiGiftType) :
    BaseQuickAdapter<ChatUserModel, BaseViewHolder>(R.layout.chat_item_emoj_gift_user, mutableListOf()) {

    enum class EmojiGiftType {
        Emoji,
        Gift
    }

    override fun convert(helper: BaseViewHolder, item: ChatUserModel) {
        helper.setText(R.id.tvUserName, item.nickname ?: "")
        // A null isSelected counts as not chosen, so that row is drawn at 0.5 alpha.
        helper.itemView.isSelected = item.isSelected == true
        helper.itemView.alpha = if (item.isSelected == true) 1f else 0.5f
        // Loading is skipped when the avatar URL is null or empty.
        if (!item.avatar.isNullOrEmpty()) {
            ImageLoader.with(helper.itemView.context).load(item.avatar).circleCrop()
                .into(helper.getView<ImageView>(R.id.ivUserAvatar))
        }
    }
}
