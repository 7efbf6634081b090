/*
 * Keeps a running flag for the H5 lifecycle: start sets it, stop clears it, and isRunning reports
 * it.
 */
package com.velvatra.game.emoji

import h5.bridge.H5LifecycleHandler

class EmojiPlaybackState : H5LifecycleHandler {
    private var playing = false

    override fun start() {
        playing = true
    }

    override fun stop() {
        playing = false
    }

    override fun isRunning() = playing
}
