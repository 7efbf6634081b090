package com.velvatra.game.reward

import com.opensource.svgaplayer.SVGACallback

/**
 * No-op SVGA callback base. Override only the needed callbacks.
 */
open class SvgaCallbackAdapter : SVGACallback {
    override fun onPause() {

    }
    override fun onFinished() {

    }

    override fun onRepeat() {}

    override fun onStep(i: Int, v: Double) {}
}
