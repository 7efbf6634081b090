package app.util

import android.view.View
import android.view.animation.CycleInterpolator

/** View effects of the password screens. */
object ViewHelper {
    /** Shakes the view sideways by the given distance in px, to show a wrong entry. */
    @JvmStatic
    fun shake(view: View?, distance: Int) {
        view?.animate()?.translationX(distance / 10f)?.setInterpolator(CycleInterpolator(4f))
            ?.setDuration(400)?.withEndAction { view.translationX = 0f }?.start()
    }
}
