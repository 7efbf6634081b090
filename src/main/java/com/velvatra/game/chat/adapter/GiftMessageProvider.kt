/*
 * Binds a gift message row by building one line for each recipient inside a container. Each line
 * holds the sender, a fixed phrase in blue, the recipient's nickname and the gift name in blue,
 * next to the gift image and an optional combo count. Lines are inflated and added at bind time,
 * so the container is emptied first. convert only forwards to bindGiftMessage.
 */
package com.velvatra.game.chat.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.lux.LuxConfig
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.reward.view.ComboCountView
import delegate.ItemDelegate

class GiftMessageProvider : ItemDelegate<ChatMessageMultiItem<ChatMessageModel>> {

    override fun convert(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16110)
        bindGiftMessage(holder, item, position)
        AppMethodBeat.o(16110)
    }

    override fun getItemLayoutId(): Int {
        return AppResources.ChatViewTypes.item_chat_gift_message
    }

    fun bindGiftMessage(holder: BaseViewHolder, item: ChatMessageMultiItem<ChatMessageModel>?, position: Int) {
        AppMethodBeat.i(16109)
        if (item == null || item.data == null) {
            AppMethodBeat.o(16109)
            return
        }
        val layGiftMessageContainer = holder.getView<LinearLayout>(AppResources.ChatViewIds.layGiftMessageContainer)
        // Rows are recycled, so the lines from the previous bind must be cleared before new ones
        // are added; without this step, lines would pile up.
        layGiftMessageContainer.removeAllViews()
        // toUserList must be non-null here, or the !! throws. An empty list leaves the container
        // empty.
        for (model in item.data.toUserList!!) {
            // Inflating with no parent means the root layout params of the line layout are not
            // applied; addView gives the line the container's default params instead.
            val giftMessage = LayoutInflater.from(LuxConfig.application)
                    .inflate(AppResources.ChatViewTypes.item_chat_gift_receiver, null)
            val message = giftMessage.findViewById<TextView>(AppResources.ChatViewIds.message)
            val giftImg = giftMessage.findViewById<ImageView>(AppResources.ChatViewIds.giftImg)
            val comboCount = giftMessage.findViewById<ComboCountView>(AppResources.ChatViewIds.comboCount)
            // Every line repeats the same sender and gift; only the recipient's nickname changes
            // from line to line.
            val formatContent = Html.fromHtml((item.data.fromUser?.nickname
                    + " <font color=\"#3EC4FF\">打赏了</font> "
                    + model.nickname
                    + " <font color=\"#3EC4FF\">"
                    + item.data.gift?.giftName
                    + "</font> "))
            message.text = formatContent
            ImageLoader.with(giftImg.context)
                    .load(item.data.gift?.giftImg)
                    .fitCenter()
                    .into(giftImg)
            // The amount belongs to the message, not to each recipient. For example, an amount of
            // 3 shows x3 on every line, while an amount of 1 or less hides the combo view.
            if (item.data.amount > 1) {
                comboCount.setComboCount("x" + item.data.amount)
                comboCount.visibility = View.VISIBLE
            } else {
                comboCount.visibility = View.GONE
            }
            layGiftMessageContainer.addView(giftMessage)
        }
        AppMethodBeat.o(16109)
    }
}
