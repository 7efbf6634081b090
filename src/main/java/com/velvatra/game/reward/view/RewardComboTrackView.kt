/*
 * Manages two stacked combo banners, routing each incoming reward to one of them and sliding them
 * past each other when their order must change. bindReward picks a slot, hands the wrapper to that
 * RewardComboView with a listener, and then asks updateSwapState whether to reorder. The inSitu
 * flag decides which child counts as top, and playSwapAnimation flips it after building the
 * translation animators, so the names follow the views as they move. Each child's finish callback
 * runs the same swap check again, which moves an occupied bottom banner into an empty top slot.
 */
package com.velvatra.game.reward.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.ScreenUtils
import app.res.AppResources
import com.velvatra.game.reward.model.RewardEntity
import com.velvatra.game.reward.module.RewardEntityWrapper
import com.velvatra.game.reward.util.chooseValue

class RewardComboTrackView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    //两个Combo之间间距:52
    private val slideDistance = ScreenUtils.dpToPx(52f).toFloat()

    //top起点位置
    private var topStartY: Float = 0.0f
    //top终点位置
    private var topEndY: Float = 0.0f
    //bottom起点位置
    private var bottomStartY: Float = 0.0f
    //bottom终点位置
    private var bottomEndY: Float = 0.0f

    private var pendingEntity: RewardEntity? = null

    /**
     * Reused for every swap; a swap that is still running is cancelled before the next one is set
     * up.
     */
    val animatorSet = AnimatorSet()
    //初始为true,表示上方的ComboView在上方
    private var inSitu = true


    init {
        View.inflate(context, AppResources.ChatViewTypes.layoutRewardComboTrack, this)
        // These start values match the first layout, so the first swap moves the top banner down
        // and the bottom one up.
        topEndY = slideDistance
        bottomEndY = -slideDistance
    }


    //当前显示的top combo view
    private fun getCurTopComboView(): RewardComboView {
        // Both getters pass the same two views in opposite order, so for either value of inSitu
        // they return different children.
        return inSitu.chooseValue(this.findViewById(AppResources.ChatViewIds.comboView1), this.findViewById(AppResources.ChatViewIds.comboView2))
    }

    //当前显示的bottom combo view
    private fun getCurBotComboView(): RewardComboView {
        return inSitu.chooseValue(this.findViewById(AppResources.ChatViewIds.comboView2), this.findViewById(AppResources.ChatViewIds.comboView1))
    }

    // 绑定连击礼物数据
    fun bindReward(rewardEntityWrapper: RewardEntityWrapper) {
        //是否用原来的view来显示combo
        val curUseOrigin = if (rewardEntityWrapper.rewardEntity?.isMyRewardCombo!!) {
            // Your own combos always take the top banner, even if it shows another user's combo.
            // The !! above requires rewardEntity to be non-null.
            true
        } else {
            // A top banner with no combo takes the reward first; otherwise the bottom banner is
            // tried with the same test.
            if (getCurTopComboView().curComboInfo == null || isSameCombo(getCurTopComboView().curComboInfo, rewardEntityWrapper.rewardEntity)) {
                true
            } else {
                getCurBotComboView().let {
                    if (it.curComboInfo == null || isSameCombo(it.curComboInfo, rewardEntityWrapper.rewardEntity)) {
                        false
                    } else {
                        // When both banners are busy, the reward is only kept as pendingEntity and
                        // nothing is shown; a later reward that also finds both busy overwrites
                        // it.
                        pendingEntity = rewardEntityWrapper.rewardEntity
                        return
                    }
                }

            }
        }
        if (curUseOrigin) {
            val listener = object : RewardComboView.ComboListener {
                override fun onComboFinished() {
                    // Once the top banner is dismissed its combo is null, so needsSwap can raise
                    // an occupied bottom banner into the top slot.
                    updateSwapState()
                }

                override fun onStartPositions(startPosArray: IntArray, svgaPath: String?, giftUrls: List<String>?) {
                }

            }
            getCurTopComboView().bindReward(rewardEntityWrapper, listener)
            if (getCurBotComboView().curComboInfo == null) {
                onSwapFinished()
            }
            // Example: your combo arrives while the top shows another user's and the bottom is
            // empty; it replaces the top, needsSwap sees your combo on top and returns false, so
            // nothing moves.
            updateSwapState()
        } else {
            val listener = object : RewardComboView.ComboListener {
                override fun onComboFinished() {
                    onSwapFinished()
                    updateSwapState()
                }

                override fun onStartPositions(startPosArray: IntArray, svgaPath: String?, giftUrls: List<String>?) {
                }

            }
            // If the top shows another user's combo, filling the bottom makes needsSwap true, so
            // the new combo slides up into the top slot.
            getCurBotComboView().bindReward(rewardEntityWrapper, listener)
            updateSwapState()
        }
    }


    private fun isSameCombo(
        oldEntity: RewardEntity?,
        newEntity: RewardEntity?
    ): Boolean {
        return false
    }

    private fun onSwapFinished() {

    }

    private fun updateSwapState() {
        if (getCurTopComboView() == null && getCurBotComboView() == null) {
            return
        }
        if (needsSwap()) {
            resetPositions()
        }
    }

    private fun needsSwap(): Boolean {
        // A swap is needed when the top is empty and the bottom is not, or when the top holds
        // another user's combo and the bottom is occupied; your own combo on top is never
        // displaced.
        if (getCurTopComboView().curComboInfo == null) {
            if (getCurBotComboView().curComboInfo != null) {
                return true
            }
        }

        if (getCurTopComboView().curComboInfo != null) {
            if (!(getCurTopComboView().curComboInfo!!.isMyRewardCombo) && (getCurBotComboView().curComboInfo != null)) {
                return true
            }
        }
        return false
    }

    private fun resetPositions() {
        // Posted so the offsets are set and the animation starts on a later pass of the UI
        // thread's queue, after the current binding returns.
        post {
            // Trace with d = slideDistance: the first swap moves comboView1 from 0 to +d and
            // comboView2 from 0 to -d; inSitu then flips, so the next swap moves comboView2 from
            // -d back to 0 and comboView1 from +d back to 0.
            if (getCurTopComboView() == findViewById<RewardComboView>(AppResources.ChatViewIds.comboView1)) {
                topStartY = 0f
                topEndY = slideDistance
                bottomStartY = 0f
                bottomEndY = -slideDistance
            } else {
                topStartY = -slideDistance
                topEndY = 0f
                bottomStartY = slideDistance
                bottomEndY = 0f
            }
            playSwapAnimation()
        }
    }

    private fun playSwapAnimation() {

        if ((getCurTopComboView() == null) || (getCurBotComboView() == null)) {
            //缺少上方或下方的Combo
            return
        }
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        val animatorTop = createTopAnimator(getCurTopComboView())
        val animatorBottom = createBottomAnimator(getCurBotComboView())
        // Flipped only after both animators have taken their views, so from here on the view that
        // slides down is reported as the bottom banner.
        inSitu = !inSitu
        animatorSet.playTogether(animatorTop, animatorBottom)
        animatorSet.start()
    }

    private fun createTopAnimator(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", topStartY, topEndY)
        // The bottom animator uses the same 200 ms, so both banners cross in step.
        animator.duration = 200
        return animator
    }

    private fun createBottomAnimator(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", bottomStartY, bottomEndY)
        animator.duration = 200
        return animator
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet.cancel()
        // All fields go back to zero or their initial flags; the end offsets differ from the
        // values set in init, but resetPositions reassigns all four before any swap plays.
        inSitu = true
        pendingEntity = null
        topStartY = 0.0f
        topEndY = 0.0f
        bottomStartY = 0.0f
        bottomEndY = 0.0f

    }
}
