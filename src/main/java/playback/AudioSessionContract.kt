/*
 * Contract for driving an AudioPlayer: attach a player, start it with or without an audio-focus
 * check, then pause, stop, release or set looping.
 */
package playback

import android.slkmedia.mediaplayer.AudioPlayer


interface AudioSessionContract {
    fun setPlayer(player: AudioPlayer?)
    fun playWithoutCheck(withAsync: Boolean)
    fun playWithCheck(
        withAsync: Boolean,
        isShowDialogIfNoPermission: Boolean,
        action: Function1<Boolean, Boolean>?
    )
    fun pause()
    fun stop(abandonFocus: Boolean)
    fun release()
    fun setLoopingOnPlayer(isLooping: Boolean)
}
