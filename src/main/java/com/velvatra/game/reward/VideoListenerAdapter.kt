/*
 * Gives empty bodies for seven VideoViewListener callbacks. Being abstract, it lets subclasses
 * override only the events they handle.
 */
package com.velvatra.game.reward

import android.slkmedia.mediaplayer.VideoViewListener

abstract class VideoListenerAdapter : VideoViewListener {
    override fun OnSeekComplete() {}

    override fun onVideoSizeChanged(i: Int, i1: Int) {}

    override fun onBufferingUpdate(i: Int) {}

    override fun onPrepared() {}

    override fun onCompletion() {}

    override fun onError(i: Int, i1: Int) {}

    override fun onInfo(i: Int, i1: Int) {}
}
