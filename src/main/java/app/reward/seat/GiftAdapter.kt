/*
 * Binds GiftModel items into gift cells. Each bind sets the cell's selected state from the model,
 * fills name and price, loads the image with a placeholder and cross-fade, and resets visibility
 * and alpha. A cell bound as selected plays a short scale bounce on its icon. One AnimatorSet
 * field is shared by every cell, so only one bounce runs at a time across the whole adapter.
 */
package app.reward.seat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.reward.model.GiftModel
import transition.CrossFadeFactory

class GiftAdapter(data: MutableList<GiftModel>) : BaseQuickAdapter<GiftModel, BaseViewHolder>(AppResources.ChatViewTypes.item_gift, data) {
    /**
     * A fresh set replaces this one for each new bounce; while the current one runs, new requests
     * are ignored.
     */
    private var scaleAnimator: AnimatorSet

    init {
        AppMethodBeat.i(18227);
        scaleAnimator = AnimatorSet()
        AppMethodBeat.o(18227);
    }

    override fun convert(helper: BaseViewHolder, item: GiftModel) {
        AppMethodBeat.i(18224);
        convertGift(helper, item)
        AppMethodBeat.o(18224);
    }

    protected fun convertGift(helper: BaseViewHolder, item: GiftModel) {
        AppMethodBeat.i(18223);
        var layout: ConstraintLayout = helper.getView<View>(AppResources.ChatViewIds.cl_gift) as ConstraintLayout
        var giftPrice: TextView = helper.getView<View>(AppResources.ChatViewIds.tv_gift_price) as TextView
        var giftName: TextView = helper.getView<View>(AppResources.ChatViewIds.tv_gift_name) as TextView
        var selectImage: ImageView = helper.getView<View>(AppResources.ChatViewIds.iv_gift_select) as ImageView
        var icon: ImageView = helper.getView<View>(AppResources.ChatViewIds.ivGift) as ImageView
        // Selection comes from the model on every bind, so a view recycled from another item still
        // gets the right state.
        layout.setSelected(item.isSelected)
        if (layout.isSelected()) {
            playSelectAnimation(icon)
        }
        loadGiftImage(item.img, helper.getView(AppResources.ChatViewIds.ivGift), AppResources.Drawable2.gift_default)
        helper.setText(AppResources.ChatViewIds.tv_gift_name, item.name)
        helper.setText(AppResources.ChatViewIds.tv_gift_price, item.price)
        // These are set on every bind so a recycled view does not keep visibility or alpha values
        // left by another item.
        selectImage.visibility = View.VISIBLE
        icon.alpha = 1.0f
        giftName.alpha = 1.0f
        giftPrice.alpha = 1.0f
        AppMethodBeat.o(18223);
    }

    private fun playSelectAnimation(icon: ImageView) {
        AppMethodBeat.i(18225);
        // For example, rebinding a selected cell 200 ms into the 450 ms run neither restarts nor
        // stacks the bounce.
        if (!scaleAnimator.isRunning) {
            scaleAnimator = AnimatorSet()
            // The keyframes end at 1, so the icon returns to full size when the bounce finishes.
            val animator1 = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0.6f, 1f)//设置从1-0.6-1的放大缩小动画
            val animator2 = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0.6f, 1f)
            scaleAnimator!!.play(animator1).with(animator2)
            scaleAnimator!!.duration = 450L
            val delegate = OvershootInterpolator()//设置圆滑动画
            scaleAnimator!!.interpolator = delegate
            scaleAnimator!!.start()
        }
        AppMethodBeat.o(18225);
    }

    /**
     * The placeholder shows until the image at url arrives; centerCrop fills the view before the
     * cross-fade.
     */
    fun loadGiftImage(url: String?, imageView: ImageView, defaultResource: Int) {
        AppMethodBeat.i(18226);
        ImageLoader.with(imageView.context)
                .load(url)
                .centerCrop()
                .placeholder(defaultResource)
                .transition(CrossFadeFactory.create())
                .into(imageView)
        AppMethodBeat.o(18226);
    }
}
