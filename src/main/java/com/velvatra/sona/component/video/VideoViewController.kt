/*
 * Extends the controller contract with view-side operations such as preview, camera switching,
 * cropping and access to the rendering Android View.
 */
package com.velvatra.sona.component.video

import android.view.View
import app.plugin.config.StreamConfig

interface VideoViewController : VideoController {
    fun <T> getComponent(cls: Class<out T>?): T?

    fun setVideoParam(type: String, value: Int)

    fun startPreview()

    fun mute()

    fun switchCamera()

    fun release()

    /**
     * When omitted, level defaults to 0 and audioLevel to 3; the optional callback receives an
     * Int.
     */
    fun setAnimojiBlockId(blockId: Int, level: Int = 0, audioLevel: Int = 3, callback: ((Int) -> Unit)?)

    fun getBaseComponent(): VideoBaseComponent

    fun getVideoView(): View

    fun setStatusCallback(config: StreamConfig?)

    fun isPlaying(): Boolean

    fun setCropRect(view: View?, x: Float, y: Float, width: Float, height: Float)
}
