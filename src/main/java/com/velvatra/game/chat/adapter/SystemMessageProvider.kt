/*
 * Shows a system chat notice as HTML in a single TextView: a fixed orange prefix, then the title
 * with each occurrence of the nickname replaced by an HTML-encoded, blue copy. A null item or null
 * data leaves the view unchanged.
 */
package com.velvatra.game.chat.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import delegate.ItemDelegate

/**
 * Renders system notices.
 */
class SystemMessageProvider : ItemDelegate<ChatMessageMultiItem<ChatMessageModel>> {

    override fun getItemLayoutId(): Int {
        return R.layout.item_chat_system_message
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16115)
        // A null item or null data closes trace 16115 before returning, matching the exit call at
        // the end.
        val data = item?.data ?: run {
            AppMethodBeat.o(16115)
            return
        }
        val tvContent = holder.getView<TextView>(R.id.system)

        // highlight the user's nickname inside the system text
        val title = data.title?.replace(data.nickname.toString(), "<font color=\"#44C4FF\"> ${TextUtils.htmlEncode("${data.nickname}")} </font>")
        // Only the inserted nickname is encoded; the rest of the title goes to Html.fromHtml as
        // markup.
        tvContent.text = Html.fromHtml("<font color=\"#FF780C\">系统：</font>$title")
        AppMethodBeat.o(16115)
    }
}
