package com.velvatra.game.reward

import com.opensource.svgaplayer.SVGACallback

/**
 * No-op SVGA callback base. Override only the needed callbacks; a, b and c keep the library's
 * names.
 */
open class SvgaCallbackAdapter : SVGACallback {
    override fun a() {

    }
    override fun b() {

    }

    override fun c() {}

    override fun onStep(i: Int, v: Double) {}
}
