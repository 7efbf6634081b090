/*
 * Moves a LuxIndicator between positions with a float ValueAnimator and reports page selection,
 * scroll-state changes and per-frame scroll progress to it. animateTo selects the target page at
 * once, then animates from the old position, or from the in-flight value when interrupting, to the
 * new one. Between the last and first item it stretches one end to count so the move spans one
 * step. The update listener turns each animated value into an index and fraction for onScroll, and
 * the end listener reports IDLE and clears the animator. position holds the latest requested
 * target.
 */
package com.velvatra.lux.component.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.component.tab.TabPageDelegate

class IndicatorAnimator(private val mLuxIndicator: LuxIndicator) {
    private var valueAnimator: ValueAnimator? = null

    private var position: Int = 0

    var reversing: Boolean = false

    private var duration: Int = 150

    private var interpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            AppMethodBeat.i(9285)
            setIndicatorScroll(TabPageDelegate.SCROLL_STATE_IDLE)
            valueAnimator = null
            AppMethodBeat.o(9285)
        }
    }

    private val updateListener: ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        AppMethodBeat.i(9288)
        // Example with count 5 going 0→4, which animates 5f→4f with reversing false: at value 4.5
        // the index becomes 4+1=5, and the modulo folds it to 0.
        var position = (animation.getAnimatedValue() as Float).toInt()
        if (!reversing && animation.getAnimatedFraction() > 0) {
            position += 1
        }
        if (animation.getAnimatedFraction() >= 1 && reversing) {
            position -= 1
        }
        // count must be non-zero, or the modulo throws ArithmeticException.
        position %= mLuxIndicator.count
        mLuxIndicator.onScroll(position, mLuxIndicator.count, animation.getAnimatedFraction(), reversing)
        AppMethodBeat.o(9288)
    }

    fun animateTo(position: Int) {
        AppMethodBeat.i(9297)
        // Repeating the current target does nothing, even while an animation toward it is still
        // running.
        if (this.position == position) {
            AppMethodBeat.o(9297)
            return
        }
        // SETTLING is reported only when no animation is already running.
        if (valueAnimator == null || !valueAnimator!!.isRunning()) {
            setIndicatorScroll(TabPageDelegate.SCROLL_STATE_SETTLING)
        }
        moveIndicatorTo(position)
        var previous = this.position.toFloat()
        var next = position.toFloat()
        // Starting from the in-flight value lets an interrupted animation continue from where the
        // indicator is drawn instead of jumping.
        if (valueAnimator != null) {
            previous = valueAnimator!!.getAnimatedValue() as Float
            valueAnimator!!.cancel()
            valueAnimator = null
        }
        valueAnimator = ValueAnimator()
        // Wrap around between the last and the first item
        if (mLuxIndicator.count - 1 == this.position && position == 0) {
            next = mLuxIndicator.count.toFloat()
        } else if (this.position == 0 && position == mLuxIndicator.count - 1) {
            previous = mLuxIndicator.count.toFloat()
        }
        // True when the value rises (moving forward) and false when it falls; the update listener
        // uses it to choose which end of the step the index rounds to.
        reversing = next >= previous
        valueAnimator?.setFloatValues(previous, next)
        valueAnimator?.addUpdateListener(updateListener)
        valueAnimator?.addListener(animatorListener)
        valueAnimator?.interpolator = interpolator
        valueAnimator?.duration = duration.toLong()
        valueAnimator?.start()
        this.position = position
        AppMethodBeat.o(9297)
    }

    private fun moveIndicatorTo(pos: Int) {
        AppMethodBeat.i(9299)
        mLuxIndicator.onPageSelected(pos)
        AppMethodBeat.o(9299)
    }

    private fun setIndicatorScroll(s: Int) {
        AppMethodBeat.i(9301)
        mLuxIndicator.onPageScrollStateChanged(s)
        AppMethodBeat.o(9301)
    }
}
