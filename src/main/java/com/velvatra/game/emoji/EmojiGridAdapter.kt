/*
 * Binds each emoji model to a grid cell, loading its image into the icon and showing its name in a
 * colour that follows the chat type.
 */
package com.velvatra.game.emoji

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import transition.CrossFadeFactory

class EmojiGridAdapter(chatType: Int, data: MutableList<EmojiModel>) :
    BaseQuickAdapter<EmojiModel, BaseViewHolder>(AppResources.ChatViewTypes.itemEmoji, data) {
    private val mChatType: Int = chatType

    override fun convert(helper: BaseViewHolder, item: EmojiModel) {
        AppMethodBeat.i(16956);
        val textView = helper.getView<TextView>(AppResources.Ids.tvEmojiName)
        val imageView = helper.getView<ImageView>(AppResources.Ids.ivEmoji)
        val url = item.img
        loadImage(url, helper.getView(AppResources.Ids.ivEmoji), AppResources.Drawables.emojiPlaceholder)
        helper.setText(AppResources.Ids.tvEmojiName, item.name)
        // Chat type 0 gets dark text; every other value, such as 1, gets white.
        textView.setTextColor(if (mChatType == 0) Color.parseColor("#FF323038") else Color.parseColor("#FFFFFF"))
        // Opacity is set back to full on every bind, because recycled views reach convert with
        // whatever alpha they last had.
        imageView.alpha = 1f
        textView.alpha = 1f
        AppMethodBeat.o(16956);
    }

    /**
     * 加载图片
     */
    private fun loadImage(imgUrl: String?, filed: ImageView, defPic: Int) {
        AppMethodBeat.i(16958);
        // The image is centre-cropped, with the placeholder drawable shown until it loads and a
        // cross-fade into the loaded picture.
        ImageLoader.with(filed.context).load(imgUrl).centerCrop().placeholder(defPic)
            .transition(CrossFadeFactory.create())
            .into(filed as ImageView)
        AppMethodBeat.o(16958);
    }
}
