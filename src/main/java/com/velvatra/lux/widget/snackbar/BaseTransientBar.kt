package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.view.View

/**
 * A bar shown over a page for a while; its callback fills the animator sets that bring it in and
 * take it out.
 */
abstract class BaseTransientBar {

    abstract class AnimationCallback {
        open fun animateIn(set: AnimatorSet, view: View, animated: Boolean) {}

        open fun animateOut(set: AnimatorSet, view: View, animated: Boolean) {}
    }
}
