/*
 * Shows one reward combo banner with sender, receiver, gift art and a count; it slides the banner
 * in, plays a sweep-light effect and hides the banner again after a fixed delay. bindReward stores
 * the entity and listener, fills the child views and starts the entry animation. The end of that
 * animation starts the sweep, which schedules a dismiss message on the view's own Handler. When
 * the message arrives the banner turns transparent, forgets its combo and tells the listener, so a
 * parent can reorder its banners.
 */
package com.velvatra.game.reward.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.ScreenUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.res.AppResources
import com.velvatra.game.reward.SvgaCallbackAdapter
import com.velvatra.game.reward.model.RewardEntity
import com.velvatra.game.reward.module.RewardEntityWrapper
import com.velvatra.game.reward.util.SpanUtils
import com.velvatra.game.reward.util.SvgaLoader
import com.velvatra.game.reward.util.loadCircleAvatar
import com.velvatra.game.reward.util.loadCommonImg
import com.velvatra.game.reward.util.chooseValue

class RewardComboView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr), Handler.Callback {


    /**
     * Non-null from bindReward until the dismiss message or detach; a parent reads it to tell
     * whether this banner is in use.
     */
    var curComboInfo: RewardEntity? = null
        private set

    private var listener: ComboListener? = null
    private var isAnimating = false
    /**
     * Delay in ms from the start of the sweep to the dismiss message.
     */
    private val displayDurationMs = 1500
    private var handler: Handler? = null


    companion object {
        private const val MSG_DISMISS = 1
    }


    init {
        View.inflate(context, AppResources.ChatViewTypes.layoutRewardCombo, this)
        // Handler(Callback) binds to the looper of the thread that builds the view and sends its
        // messages to handleMessage below.
        handler = Handler(this)
    }


    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_DISMISS) {
            // Hidden by alpha only: the view keeps its layout space and the translation left by
            // the entry animation.
            this.alpha = 0f
            this.curComboInfo = null
            if (listener != null) {
                listener!!.onComboFinished()
            }
            return true
        }
        return false
    }


    fun bindReward(rewardEntityWrapper: RewardEntityWrapper?, listener: ComboListener?) {
        // A null wrapper changes nothing; the old combo and listener stay in place.
        if (rewardEntityWrapper == null) return
        curComboInfo = rewardEntityWrapper.rewardEntity
        this.listener = listener
        //填充数据
        populateViews(rewardEntityWrapper.index)
        //x 2
        if (rewardEntityWrapper.rewardEntity?.amount!! > 1) {
            // Only amounts above 1 show a multiplier, e.g. amount 3 gives "x3", while an amount of
            // 1 clears the text. The !! above throws when rewardEntity or its amount is null.
            this.findViewById<ComboCountView>(AppResources.ChatViewIds.comboAmount)?.setComboCount("x${rewardEntityWrapper.rewardEntity!!.amount}")
        } else {
            this.findViewById<ComboCountView>(AppResources.ChatViewIds.comboAmount)?.setComboCount("")
        }
        // start anim
        playEnterAnimation()
    }

    private fun populateViews(index: Int) {
        curComboInfo ?: return
        val rewardEntity = curComboInfo!!

        // 礼物发送人
        findViewById<TextView>(AppResources.ChatViewIds.tvSenderName)?.text = rewardEntity.fromUser?.nickname

        // 礼物接受人
        val rewardUser = rewardEntity.toUserList?.get(index)?.nickname
        //礼物打了谁
        val rewardMsgBuilder = SpanUtils()
        // index picks the receiver from toUserList; a null list or a user without a name skips
        // both spans, while an index past the end of the list throws from List.get.
        if (rewardUser != null) {
            //字数>8:8号字大小,else : 10号字大小
            val largeSize = ScreenUtils.dpToSp(context, (rewardUser.length > 8).chooseValue(8f, 10f))
            // The prefix has a lower alpha than the name that follows, so the name stands out.
            rewardMsgBuilder.append("打赏 ").setForegroundColor(Color.parseColor("#B3FFFFFF")).setFontSize(largeSize)
            rewardMsgBuilder.append(rewardUser).setForegroundColor(Color.parseColor("#E6FFFFFF")).setFontSize(largeSize)
        }
        //打赏 张三
        findViewById<TextView>(AppResources.ChatViewIds.tvRewardTarget)?.text = rewardMsgBuilder.create()

        //用户头像
        findViewById<ImageView>(AppResources.ChatViewIds.ivAvatar)?.loadCircleAvatar(rewardEntity.fromUser?.avatar)

        //礼物图
        findViewById<ImageView>(AppResources.ChatViewIds.ivGift)?.loadCommonImg(rewardEntity.gift?.giftImg, AppResources.Drawable2.giftPlaceholder)

        //礼物连击次数
        findViewById<ComboCountView>(AppResources.ChatViewIds.comboCount)?.setComboCount(rewardEntity.comboCount.toString())
        // The count text is written but its view is hidden; the visible figure is the amount set
        // in bindReward.
        findViewById<ComboCountView>(AppResources.ChatViewIds.comboCount)?.visibility = View.GONE

        findViewById<ImageView>(AppResources.ChatViewIds.ivComboIcon)?.setImageResource(AppResources.Drawable2.comboIcon)
    }

    private fun startSweepAnimation() {
        if (curComboInfo == null) {
            return
        }
        // Any earlier dismiss is dropped first, so the banner stays for a full displayDurationMs
        // counted from this sweep.
        handler?.removeMessages(MSG_DISMISS)

        handler?.sendEmptyMessageDelayed(MSG_DISMISS, displayDurationMs.toLong())

        this.findViewById<SVGAImageView>(AppResources.ChatViewIds.svgaSweepLight)?.stopAnimation()
        // The sweep asset is loaded on each call; onError does nothing, so the banner then has no
        // light effect, but its dismiss is already scheduled.
        SvgaLoader.load("svga/bg_combo_sweep_light1.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dr = SVGADrawable(videoItem)
                val avatarExAnimation = this@RewardComboView.findViewById<SVGAImageView>(AppResources.ChatViewIds.svgaSweepLight)
                avatarExAnimation?.setLoops(1)
                avatarExAnimation?.setImageDrawable(dr)
                avatarExAnimation?.startAnimation()
                avatarExAnimation?.callback = object : SvgaCallbackAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        // stopAnimation(true) clears the drawn frame once the single loop ends.
                        this@RewardComboView.findViewById<SVGAImageView>(AppResources.ChatViewIds.svgaSweepLight)?.stopAnimation(true)
                    }
                }
            }

            override fun onError() {

            }
        })
    }


    private fun playEnterAnimation() {
        // Posted so the view has been measured before width is used as the off-screen start.
        post {
            val animatorSet = AnimatorSet()
            val overshootX = ScreenUtils.dpToPx(20f).toFloat()
            // Example: a 300 px wide banner, with 20dp converting to 60 px, starts at -360 px,
            // slides to +60 px over 400 ms, then settles from 60 px to 30 px with an overshoot.
            val width = width.toFloat() + overshootX
            val translateInAnimator =
                ObjectAnimator.ofFloat(this, "translationX", -width, overshootX).apply {
                    duration = 400
                }
            val translateBackAnimator =
                ObjectAnimator.ofFloat(this, "translationX", overshootX, overshootX / 2)
                    .apply {
                        interpolator = OvershootInterpolator()
                        duration = 400
                    }
            val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                // This 10 ms fade runs together with the slide-in and undoes the alpha 0 left by
                // an earlier dismiss.
                duration = 10
            }
            animatorSet.play(translateInAnimator).with(alphaAnimator).before(translateBackAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isAnimating = false
                    onDismissed()
                    // The sweep starts only when the whole set ends, so the dismiss countdown
                    // begins after both 400 ms slide phases.
                    startSweepAnimation()
                }
            }
            )
            animatorSet.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing every pending message stops a dismiss from firing into a detached view; handler
        // is then null, so later sweeps schedule no dismiss.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        curComboInfo = null
        listener = null
    }

    private fun onDismissed() {

    }


    interface ComboListener {
        fun onStartPositions(
            startPosArray: IntArray,
            svgaPath: String?,
            giftUrls: List<String>?
        )

        /**
         * Called from handleMessage when the dismiss delay has passed, after curComboInfo has been
         * cleared.
         */
        fun onComboFinished()
    }
}
