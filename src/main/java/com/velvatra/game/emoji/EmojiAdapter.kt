/*
 * Fills rows of the item_emoji layout from EmojiModel items. convert sets one recycled row's
 * selection, price and visibility, and loadImage starts the asynchronous image request into the
 * row's emoji view.
 */
package com.velvatra.game.emoji

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import transition.CrossFadeFactory

class EmojiAdapter(chatType: Int, data: MutableList<EmojiModel>) : BaseQuickAdapter<EmojiModel, BaseViewHolder>(R.layout.item_emoji, data) {

    override fun convert(helper: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16824);
        val llEmojiCon = helper.getView<View>(R.id.llEmojiCon) as LinearLayout
        val tvEmojiPrice = helper.getView<View>(R.id.tvEmojiPrice) as TextView
        val clEmojiPrice = helper.getView<View>(R.id.ivPriceIcon) as ImageView
        val ivEmojiImg = helper.getView<View>(R.id.ivEmoji) as ImageView
        // Rows are recycled, so each bind sets selected state, icon visibility and both alpha
        // values, which stops a reused row from keeping another item's state.
        llEmojiCon.isSelected = item.isSelected
        loadImage(item.img, helper.getView(R.id.ivEmoji), R.drawable.emoji_placeholder)
        helper.setText(R.id.tvEmojiPrice, item.price)
        clEmojiPrice.visibility = View.VISIBLE
        ivEmojiImg.alpha = 1f
        tvEmojiPrice.alpha = 1f
        AppMethodBeat.o(16824);
    }

    /**
     * errorRes is shown as the placeholder while the url loads. fitCenter scales the image to fit
     * inside the view, and a cross-fade plays when the image is set.
     */
    private fun loadImage(url: String?, view: ImageView, errorRes: Int):  Unit{
        AppMethodBeat.i(16826);
        // 加载图片
        ImageLoader.with(view.context)
                .load(url)
                .fitCenter()
                .placeholder(errorRes)
                //动画
                .transition(CrossFadeFactory.create())
                .into(view);
        AppMethodBeat.o(16826);
    }
}
