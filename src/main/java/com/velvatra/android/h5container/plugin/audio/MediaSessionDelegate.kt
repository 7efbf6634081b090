/*
 * Abstraction over playback control of one MediaPlayer, implemented by MediaSessionDelegateImp.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer

interface MediaSessionDelegate {

    fun release()

    fun stop()

    fun pause()

    fun setPlayer(mediaPlayer: MediaPlayer?)

    fun play(showDialogOnFail:Boolean, callback: ((Boolean) -> Boolean)?)
}
