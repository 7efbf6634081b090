/*
 * Binds one cell of the emoji panel grid: its image, its name, a selection highlight and, while
 * the gift panel is open, its price. Selection state lives in the shared EmojiGiftViewModel rather
 * than in the adapter. A cell is highlighted when its emojiNo equals that of the selected emoji,
 * and tapping a cell reports the choice to the view model and to the click tracker. Images go
 * through loadImage, with a placeholder and a cross-fade.
 */
package com.velvatra.game.chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.emoji.EmojiGiftViewModel
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.emoji.EmojiModel
import transition.CrossFadeFactory
import tracker.AutoTrackerHelper

class EmojiPanelAdapter : BaseQuickAdapter<EmojiModel, BaseViewHolder>(AppResources.ChatViewTypes.item_emoji_panel) {

    override fun convert(holder: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16067)
        bindEmoji(holder, item)
        AppMethodBeat.o(16067)
    }

    protected fun bindEmoji(holder: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16066)
        val layEmojiContainer = holder.getView<View>(AppResources.ChatViewIds.layEmojiContainer) as LinearLayout
        val tvEmojiMoney = holder.getView<View>(AppResources.ChatViewIds.tvEmojiMoney) as TextView
        val ivEmojiMoney = holder.getView<View>(AppResources.ChatViewIds.ivEmojiMoney) as ImageView
        val ivEmoji = holder.getView<View>(AppResources.ChatViewIds.ivEmoji) as ImageView
        val tvEmojiName = holder.getView<TextView>(AppResources.ChatViewIds.tvEmojiName)
        val selectedEmoji = EmojiGiftViewModel.instance.selectedEmoji.value
        // Recomputed on every bind, so a recycled cell drops a stale highlight; when nothing is
        // selected, no cell is highlighted.
        layEmojiContainer.isSelected = selectedEmoji != null && selectedEmoji.emojiNo == item.emojiNo
        // The listener captures the item of this bind, so a recycled cell always selects the emoji
        // it currently shows.
        layEmojiContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(16061)
                EmojiGiftViewModel.instance.selectEmoji(item)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(16061)
            }
        })
        val ivEmoji_2 = holder.getView<ImageView>(AppResources.ChatViewIds.ivEmoji)
        loadImage(item.img, ivEmoji_2, AppResources.Drawable2.emoji_placeholder)
        tvEmojiName.text = item.name
        // While the gift panel is open, the price text is set and the coin icon is shown;
        // otherwise both the text and the icon are hidden.
        if (EmojiGiftViewModel.instance.giftPanelOpen) {
            holder.setText(AppResources.ChatViewIds.tvEmojiMoney, item.price)
            ivEmojiMoney.visibility = View.VISIBLE
        } else {
            tvEmojiMoney.visibility = View.GONE
            ivEmojiMoney.visibility = View.GONE
        }
        AppMethodBeat.o(16066)
    }

    /**
     * Crops the image to fill the view, shows the placeholder until loading finishes and then
     * cross-fades the image in. A null url is passed to the loader as it is.
     */
    private fun loadImage(url: String?, ivTarget: ImageView, placeHolder: Int) {
        AppMethodBeat.i(16069)
        ImageLoader.with(ivTarget.context)
                .load(url)
                .centerCrop()
                .placeholder(placeHolder)
                .transition(CrossFadeFactory.create())
                .into(ivTarget)
        AppMethodBeat.o(16069)
    }

}
