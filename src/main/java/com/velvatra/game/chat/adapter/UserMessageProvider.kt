/*
 * Shows a user chat line by loading the sender's circle-cropped avatar from the JSON extend data,
 * then writing the HTML-encoded name and message into one TextView. The name colour depends on
 * whether EmojiGiftViewModel matches the sender's uid to its current tab. A null item or null data
 * leaves both views unchanged.
 */
package com.velvatra.game.chat.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.chat.model.ChatExtendDataModel
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import app.emoji.EmojiGiftViewModel
import delegate.ItemDelegate

class UserMessageProvider : ItemDelegate<ChatMessageMultiItem<ChatMessageModel>> {

    override fun getItemLayoutId(): Int {
        return R.layout.item_chat_user_message
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16117)
        // Closes trace 16117 before the early return, matching the exit call at the end.
        val data = item?.data ?: run {
            AppMethodBeat.o(16117)
            return
        }
        val ivAvatar = holder.getView<ImageView>(R.id.avatar)
        val tvContent = holder.getView<TextView>(R.id.message)

        try {
            // Only JSONException is caught; if parsing yields null or no avatar, the ImageView is
            // not cleared.
            val extendData = JSON.parseObject(data.extendData, ChatExtendDataModel::class.java)
            if (extendData?.avatar != null) {
                ImageLoader.with(ivAvatar.context).load(extendData.avatar).circleCrop().into(ivAvatar)
            }
        } catch (e: JSONException) {
            // malformed extend data: the avatar is simply not shown
        }

        val isFansTab = EmojiGiftViewModel.getInstance().matchesCurrentTab(data.uid)
        // A uid matching the current tab gets #44C4FF, the same blue as the system nickname
        // highlight; every other uid gets yellow #FFDC3F.
        val color = if (isFansTab) "#44C4FF" else "#FFDC3F"
        // Name and message are both encoded, so their characters show as literal text; a null name
        // or message shows as the word null.
        val content = "<font color=\"$color\">${TextUtils.htmlEncode("${data.name}")}：</font>${TextUtils.htmlEncode("${data.message}")}"
        tvContent.text = Html.fromHtml(content)
        AppMethodBeat.o(16117)
    }
}
