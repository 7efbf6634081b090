package animlistener

import android.view.animation.Animation

/** An animation listener for callers that only want to know when the animation has ended. */
abstract class SimpleAnimationListener : Animation.AnimationListener {
    open fun onEnd() {}

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
