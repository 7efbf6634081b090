package com.velvatra.game.reward.util

import com.opensource.svgaplayer.SVGAParser
import com.velvatra.environment.EnvironmentService

/**
 * Parses an SVGA movie shipped in the app's assets; the completion is told on the main thread.
 */
object SvgaLoader {
    fun load(assetPath: String, completion: SVGAParser.ParseCompletion) {
        SVGAParser(EnvironmentService.getInstance().context).decodeFromAssets(assetPath, completion)
    }
}
