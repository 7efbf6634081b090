/*
 * Contract for controlling a VideoViewInterface: attach a view, play with or without an
 * audio-focus check, then pause, stop, release or set looping.
 */
package playback

import android.slkmedia.mediaplayer.VideoViewInterface

import kotlin.jvm.functions.Function1

interface VideoSessionContract {
    fun setVideoView(videoView: VideoViewInterface?)
    fun play()
    fun playWithCheck(
        isShowDialogIfNoPermission: Boolean,
        action: Function1<Boolean, Boolean>?
    )
    fun pause()
    fun stop(clearWhenStopping: Boolean)
    fun release()
    fun setLooping(isLooping: Boolean)
}
