/*
 * Binds one puzzle-picture card per item: its thumbnail with rounded corners, its title, and
 * tab-specific overlays. The card's list type is fixed per adapter, while each item's isChoosed is
 * tri-state: null hides the selection button, and false or true shows the unselected or selected
 * icon. Tapping a card asks the shared PuzzleViewModel to toggle its selection only when it is
 * selectable. Each bind also resizes the image area to a two-column width with a fixed aspect
 * ratio.
 */
package app.game.puzzle

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.puzzle.model.PuzzleListType
import com.velvatra.game.puzzle.model.PuzzlePicInfo
import com.velvatra.game.reward.util.DensityUtils as AppHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import app.resource2.ThemeColors
import puzzle.viewmodel.PuzzleViewModel
import tracker.AutoTrackerHelper

/**
 * 拼图-图片item
 */
class PuzzlePicAdapter(private val puzzleListType: PuzzleListType, private val puzzlePicViewModel: PuzzleViewModel)
    :
    BaseQuickAdapter<Any, BaseViewHolder>(AppResources.Layout.item_puzzle_pic) {

    init {
        AppMethodBeat.i(17287)
        AppMethodBeat.o(17287)
    }

    /**
     * The generic item is cast to PuzzlePicInfo?. Any other non-null item type would throw
     * ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        AppMethodBeat.i(17286)
        convert(holder, item as PuzzlePicInfo?)
        AppMethodBeat.o(17286)
    }

    protected fun convert(holder: BaseViewHolder, info: PuzzlePicInfo?) {
        AppMethodBeat.i(17285)
        // A null item returns early without touching the holder's views, with the exit trace call
        // kept before the return.
        if (info == null) {
            AppMethodBeat.o(17285)
            return
        }
        val imageView = holder.getView(AppResources.ChatViewIds.iv_image) as YppImageView
        val titleTv = holder.getView(AppResources.ChatViewIds.tv_title) as TextView
        val tab2Layout = holder.getView(AppResources.ChatViewIds.ll_tab2) as LinearLayout
        val isUsedCover = holder.getView<View>(AppResources.ChatViewIds.v_tab3_cover)
        val maskLayout = holder.getView<View>(AppResources.ChatViewIds.v_mask)
        val chooseIv = holder.getView(AppResources.ChatViewIds.iv_choose) as ImageView
        val itemLayout = holder.getView(AppResources.ChatViewIds.ll_item) as LinearLayout
        val imageLayout = holder.getView(AppResources.ChatViewIds.rl_image) as RelativeLayout

        // The corner radius is 12dp, converted to pixels for the current density.
        imageView.setCornerRadius(AppHelper.dp2px(context, 12)).loadUrl(info.imgAbbUrl)
        titleTv.setText(info.imgName)

        // tab2时显示
        if (puzzleListType == PuzzleListType.TAB2) {
            tab2Layout.setVisibility(View.VISIBLE)
        } else if (puzzleListType == PuzzleListType.TAB3) {// tab3需要展示图标蒙层
            isUsedCover.setVisibility(View.VISIBLE)
            // On the third tab, items that cannot be selected get the mask. Selectable items have
            // it hidden.
            maskLayout.setVisibility(if (info.isChoosed == null) View.VISIBLE else View.GONE)
        }

        // Exactly one branch applies to each state of the nullable flag, so a rebound recycled
        // view always gets its button visibility and icon reset.
        if (info.isChoosed == null) { // 不显示 选择按钮
            chooseIv.setVisibility(View.GONE)
        } else if (info.isChoosed == false) {// 状态为未选择
            chooseIv.setVisibility(View.VISIBLE)
            chooseIv.setImageDrawable(ThemeColors.getDrawable(AppResources.Drawable.ic_puzzle_unchoose))
        } else if (info.isChoosed == true) {// 状态为已选择
            chooseIv.setVisibility(View.VISIBLE)
            chooseIv.setImageDrawable(ThemeColors.getDrawable(AppResources.Drawable.ic_puzzle_choose))
        }

        itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17282)
                // Only selectable items are toggled. The click is tracked either way.
                if (info.isChoosed != null) {
                    puzzlePicViewModel.toggleChoosed(info)
                }
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17282)
            }
        })

        // 需要重置下大小
        val totalWidth: Int = AppHelper.getScreenWidth(context)
        val margin: Int = AppHelper.dp2px(context, 67)
        // Example: a 1080px screen at density 3 gives a margin of 201px. The width is (1080−201)/2
        // = 439 with integer division, and the height is 439*108/154 = 307.
        val cardWidth: Int = (totalWidth - margin) / 2
        val param = imageLayout.getLayoutParams() as ViewGroup.LayoutParams
        param.width = cardWidth
        param.height = cardWidth * 108 / 154
        imageLayout.setLayoutParams(param)
        AppMethodBeat.o(17285)
    }
}
