/*
 * Item click handler for the recipient list: it finds the clicked position in the view model's
 * current user list and toggles that user's selection there. Clicks are ignored while the list is
 * null.
 */
package com.velvatra.game.chat.ui.emoji

import android.view.View
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.emoji.EmojiGiftViewModel

internal object UserItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        val emojiUsers = EmojiGiftViewModel.getInstance().emojiUsers.value
        if (emojiUsers != null) {
            val user = emojiUsers[i]
            if (user != null) {
                EmojiGiftViewModel.getInstance().toggleEmojiUser(user)
            }
        }
    }
}
