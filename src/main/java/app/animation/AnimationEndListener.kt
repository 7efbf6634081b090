/*
 * Adapts Animation.AnimationListener so subclasses implement only onFinished, which runs when the
 * animation ends, while start and repeat events are ignored.
 */
package app.animation

import android.view.animation.Animation

abstract class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        onFinished()
    }

    abstract fun onFinished()
}
