/*
 * Shows a content view over a parent view group for a set time: show adds the view if it has no
 * parent, runs the enter animation and posts a delayed dismiss, while dismiss cancels that post,
 * runs the exit animation and removes the view when the animation ends. Both directions go through
 * play, which builds a 250 ms AnimatorSet that the optional AnimationCallback fills. The finishing
 * flag blocks a second dismiss while the exit runs, and isShown reports false during it.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Adds its content view to the parent, animates it in through the callback and takes it out again
 * after the duration (SnackBarHelper.SHORT, LONG, INDEFINITE or milliseconds).
 */
class LuxSnackBar private constructor(private val parent: ViewGroup,
                                      private val content: View,
                                      private val duration: Int,
                                      private val animated: Boolean) : BaseTransientBar() {

    companion object {
        /**
         * Time on screen for SHORT and LONG; ANIMATION_MILLIS is the duration given to each enter
         * or exit set.
         */
        private const val SHORT_MILLIS = 1500L
        private const val LONG_MILLIS = 2750L
        private const val ANIMATION_MILLIS = 250L

        /**
         * The nearest CoordinatorLayout or ConstraintLayout from the view up to the page's content
         * frame, else the content frame, else the outermost FrameLayout; null when there is none.
         */
        @JvmStatic
        fun findSuitableParent(view: View?): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            // Stops when a parent is not a View, as at the window root. Each FrameLayout met
            // replaces the fallback, so the last one wins: a view in FrameLayout A inside
            // FrameLayout B, with no content frame, answers B.
            while (current != null) {
                if (current is CoordinatorLayout || current is ConstraintLayout) {
                    return current as ViewGroup
                }
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        return current
                    }
                    fallback = current
                }
                current = current.parent as? View
            }
            return fallback
        }

        /**
         * The parent is cast to ViewGroup here, so a parent that is not a group throws
         * ClassCastException at this call.
         */
        @JvmStatic
        fun make(parent: View, content: View, duration: Int, animated: Boolean): LuxSnackBar =
            LuxSnackBar(parent as ViewGroup, content, duration, animated)
    }

    private var callback: AnimationCallback? = null
    /**
     * True from the start of an exit animation until its end action has removed the view.
     */
    private var finishing = false
    /**
     * One instance, so dismiss can remove the exact timer that show posted.
     */
    private val dismissRunnable = Runnable { dismiss() }

    fun setAnimationCallback(callback: AnimationCallback?) {
        this.callback = callback
    }

    fun show() {
        // A view that already has a parent is not added again, but the enter animation still plays
        // and another timer is posted.
        if (content.parent == null) {
            parent.addView(content)
        }
        play(true) {}
        val millis = when (duration) {
            // INDEFINITE returns before any timer is posted, so only an explicit dismiss takes the
            // bar out; any value other than the three constants counts as milliseconds, e.g. 4000
            // shows it for 4 s.
            SnackBarHelper.INDEFINITE -> return
            SnackBarHelper.SHORT -> SHORT_MILLIS
            SnackBarHelper.LONG -> LONG_MILLIS
            else -> duration.toLong()
        }
        content.postDelayed(dismissRunnable, millis)
    }

    fun isShown(): Boolean = content.parent != null && !finishing

    fun isFinishing(): Boolean = finishing

    fun dismiss() {
        // Does nothing while an exit is running, or if the view was never added or is already
        // removed.
        if (finishing || content.parent == null) {
            return
        }
        finishing = true
        // Cancels the pending timer so that it cannot fire after a manual dismiss.
        content.removeCallbacks(dismissRunnable)
        play(false) {
            parent.removeView(content)
            // Cleared only after removal, so the same bar can be shown again.
            finishing = false
        }
    }

    private fun play(enter: Boolean, end: () -> Unit) {
        val set = AnimatorSet().setDuration(ANIMATION_MILLIS)
        // With no callback, nothing is added to the set, and only its end listener acts.
        callback?.let {
            if (enter) it.animateIn(set, content, animated) else it.animateOut(set, content, animated)
        }
        // Added after the callback fills the set and before start, so end runs once the whole set
        // has ended.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end()
            }
        })
        set.start()
    }
}
