/*
 * Builds a snackbar-style message inside a suitable ancestor of a given view and shows it, or
 * falls back to a toast when no such ancestor exists. make() finds the parent, inflates the
 * layout, styles its text view from a Config and wraps the result in a helper. show() then checks
 * the inputs and creates a LuxSnackBar that fades in and out through the shared callback. isShown,
 * isFinishing and dismiss() act on the bar stored by the last successful show().
 */
package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDrawable
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.setMarginLeft
import com.velvatra.lux.utils.setMarginRight
import com.velvatra.lux.utils.setMarginTop
import app.util4.AppDebugUtils
import lux.R
import app.toast.ToastUtils

/**
 * The constructor is private, so instances come only from make(); parentView and contentView are
 * both null when no suitable parent was found.
 */
class SnackBarHelper private constructor(private val parentView: View?,
                                         private val contentView: View?,
                                         private val duration: Int,
                                         private val text: CharSequence?) {
    companion object {
        /**
         * Show the SnackBar only for a short period of time.
         */
        const val SHORT = -1

        /**
         * Show the SnackBar for a long period of time.
         */
        const val LONG = 0

        /**
         * Show the SnackBar indefinitely. This means that the SnackBar will be displayed from the time that is
         * [show] is called until it is dismissed.
         */
        const val INDEFINITE = -2

        /** The default duration of SnackBar */
        const val DEFAULT_DURATION = 2000

        /**
         * Builds with a fresh default Config and shows at once; for example, show(view, "Saved")
         * uses a duration of 2000 and autoShow true.
         */
        @JvmStatic
        @JvmOverloads
        fun show(view: View?, sequence: CharSequence?, duration: Int = DEFAULT_DURATION, autoShow: Boolean = true) {
            make(view, sequence, duration).show(autoShow)
        }

        @JvmStatic
        @JvmOverloads
        fun make(view: View?, sequence: CharSequence?, duration: Int, cfg: Config = Config()): SnackBarHelper {
            // When no suitable parent is found, debug builds show a toast naming the required
            // parent layouts, and in every build parent ends up null.
            val parent = LuxSnackBar.findSuitableParent(view)
                ?: if (AppDebugUtils.isDebuggable()) {
                    ToastUtils.showIconToast("${this::class.java.simpleName} 的 parent 必须是 FrameLayout、CoordinatorLayout 或 ConstraintLayout")
                    null
                } else null
            var snackBarView: View? = null
            // Inflation needs a ViewGroup; attachToRoot is false, so the parent supplies layout
            // params but the view is not added to it here.
            if (parent is ViewGroup) {
                snackBarView = LayoutInflater.from(parent.context).inflate(R.layout.lux_snack_bar_layout, parent, false)
            }
            // Styling happens only if the inflated layout contains the text view; every Config
            // field is copied onto it once, at this point.
            snackBarView?.findViewById<TextView?>(R.id.luxSnackBarText)?.let { textView ->
                textView.text = sequence
                textView.setMarginTop(cfg.topSpace)
                textView.setMarginLeft(cfg.leftMargin)
                textView.setMarginRight(cfg.rightMargin)
                textView.background = cfg.background
                textView.setTextSize(cfg.textSize.first, cfg.textSize.second)
                textView.setTextColor(cfg.textColor)
                textView.setPadding(cfg.paddingLeft, cfg.paddingTop, cfg.paddingRight, cfg.paddingBottom)
                textView.maxLines = cfg.maxLines
            }
            return SnackBarHelper(parent, snackBarView, duration, sequence)
        }
    }

    /**
     * 默认 SnackBar 布局的配置
     */
    data class Config @JvmOverloads constructor(var topSpace: Int = dp(20),
                                                var leftMargin: Int = dp(20),
                                                var rightMargin: Int = dp(20),
                                                var background: Drawable? = getDrawable(R.drawable.lux_snack_bar_bg),
                                                var textSize: Pair<Int, Float> = TypedValue.COMPLEX_UNIT_DIP to 14f,
                                                var textColor: Int = getColor(R.color.lux_snack_bar_text_color),
                                                var paddingLeft: Int = dp(16),
                                                var paddingTop: Int = dp(10),
                                                var paddingRight: Int = dp(16),
                                                var paddingBottom: Int = dp(10),
                                                var maxLines: Int = 3) {

        /**
         * Each with* method changes this Config and returns it through apply, so calls chain;
         * changes made after make() do not reach a view that is already built.
         */
        fun withTopSpace(topSpace: Int) = apply {
            this.topSpace = topSpace
        }

        fun withLeftMargin(leftMargin: Int) = apply {
            this.leftMargin = leftMargin
        }

        fun withRightMargin(rightMargin: Int) = apply {
            this.rightMargin = rightMargin
        }

        fun withBackground(background: Drawable?) = apply {
            this.background = background
        }

        /**
         * For Java callers, JvmOverloads adds a withTextSize(size) overload that keeps dp units;
         * for example, size 18f is stored as COMPLEX_UNIT_DIP to 18f and later passed to
         * TextView.setTextSize.
         */
        @JvmOverloads
        fun withTextSize(unit: Int = TypedValue.COMPLEX_UNIT_DIP, size: Float) = apply {
            textSize = unit to size
        }

        fun withTextColor(textColor: Int) = apply {
            this.textColor = textColor
        }

        fun withPaddingLeft(paddingLeft: Int) = apply {
            this.paddingLeft = paddingLeft
        }

        fun withPaddingTop(paddingTop: Int) = apply {
            this.paddingTop = paddingTop
        }

        fun withPaddingRight(paddingRight: Int) = apply {
            this.paddingRight = paddingRight
        }

        fun withPaddingBottom(paddingBottom: Int) = apply {
            this.paddingBottom = paddingBottom
        }

        fun withMaxLines(maxLines: Int) = apply {
            this.maxLines = maxLines
        }
    }

    /**
     * Each direction adds one alpha animator to the set the bar supplies: 0 to 1 on entry and 1 to
     * 0 on exit, whatever the animated flag says.
     */
    private val callback = object : BaseTransientBar.AnimationCallback() {
        override fun animateOut(set: AnimatorSet, view: View, animated: Boolean) {
            set.play(createAlphaAnimator(1f, 0f, view))
        }

        override fun animateIn(set: AnimatorSet, view: View, animated: Boolean) {
            set.play(createAlphaAnimator(0f, 1f, view))
        }
    }

    /**
     * Stays null until show() passes its checks, and is replaced on each successful show(), so
     * dismiss and the state getters follow only the latest bar.
     */
    private var bar: LuxSnackBar? = null

    @JvmOverloads
    fun show(autoShow: Boolean = true) {
        // In release builds the toast is the fallback; debug builds have already shown the parent
        // warning in make(). A null text becomes an empty toast string.
        if (parentView == null || contentView == null) {
            if (autoShow && AppDebugUtils.isNotDebuggable()) {
                ToastUtils.showIconToast(text ?: "")
            }
            return
        }

        // The blank-text check runs after the fallback, so blank text with a missing parent can
        // still reach the toast branch.
        if (text.isNullOrBlank()) {
            return
        }

        // The callback is set before show() so that the first appearance already uses the fade.
        bar = LuxSnackBar.make(parentView, contentView, duration, true).apply {
            // 设置动画
            setAnimationCallback(callback)
            // 展示
            show()
        }
    }

    /**
     * Reports false when no bar has been created yet.
     */
    val isShown: Boolean get() = bar?.isShown().orDefault(false)

    val isFinishing: Boolean get() = bar?.isFinishing().orDefault(false)

    fun dismiss() {
        bar?.dismiss()
    }

    /**
     * No duration or start call is made here; only the value range and the listener are set.
     */
    private fun createAlphaAnimator(startAlpha: Float, endAlpha: Float, view: View): ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(startAlpha, endAlpha)
            addUpdateListener(AlphaUpdateListener(startAlpha, endAlpha, view))
        }
    }

    private class AlphaUpdateListener(private val startAlpha: Float,
                                      private val endAlpha: Float,
                                      private val targetView: View) : ValueAnimator.AnimatorUpdateListener {
        /**
         * The cast holds because the animator was given float values through setFloatValues.
         */
        override fun onAnimationUpdate(animator: ValueAnimator) {
            targetView.alpha = animator.animatedValue as Float
        }
    }
}
