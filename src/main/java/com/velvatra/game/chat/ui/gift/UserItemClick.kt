/*
 * Handles a tap on a row of the gift user list. It reads the ViewModel's current giftUsers value
 * and toggles the user at the tapped position, through one shared listener instance.
 */
package com.velvatra.game.chat.ui.gift

import android.view.View
import app.emoji.EmojiGiftViewModel
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.chat.model.ChatUserModel

internal class UserItemClick : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        AppMethodBeat.i(16330)
        // The adapter argument is ignored, so the tapped position must match the order of the
        // giftUsers value.
        val list = EmojiGiftViewModel.getInstance().giftUsers.value as List<ChatUserModel?>?
        if (list != null) {
            val model = list[i]
            if (model != null) {
                EmojiGiftViewModel.getInstance().toggleGiftUser(model)
            }
        }
        AppMethodBeat.o(16330)
    }

    companion object {
        // Shared stateless listener instance
        @JvmField
        val instance: UserItemClick

        init {
            AppMethodBeat.i(16331)
            instance = UserItemClick()
            AppMethodBeat.o(16331)
        }
    }
}
