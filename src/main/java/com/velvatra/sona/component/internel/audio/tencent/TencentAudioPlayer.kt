/*
 * Wraps the TRTCCloud background-music calls as an IAudioPlayer, keeping its own status (IDLE,
 * PLAY, PAUSE) that decides which control calls reach the SDK. play() starts the track and
 * registers a BGMNotify whose callbacks update status and position and pass events to the
 * listener. The play pattern sets the publish volume: LOCAL publishes at 0, REMOTE at the stored
 * volume. queuePlay marks pendingPlay, so a finished track calls resumeBGM instead of reporting
 * onComplete.
 */
package com.velvatra.sona.component.internel.audio.tencent

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.velvatra.sona.component.audio.AudioEventListener
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter

/**
 * Tencent的音效播放器
 */
internal class TencentAudioPlayer(mTRTCCloud: TRTCCloud) : IAudioPlayer {

    private val trtcCloud = mTRTCCloud
    /**
     * Set to IDLE in init; it becomes PLAY only once onBGMStart reports code 0, so pause() called
     * before that callback does nothing.
     */
    private var status: Status
    /**
     * Null until the first play(); setVolume checks it to decide whether to also change the
     * publish volume.
     */
    private var playPattern: PlayPattern? = null
    /**
     * Milliseconds taken from the latest progress callback, reset to 0 by play() and by every
     * completion path.
     */
    private var position = 0L
    private var listener: AudioEventListener? = null
    private var pendingPlay = false
    /**
     * Starts as the SDK's audioPlayoutVolume and is replaced by setVolume; REMOTE play reuses it
     * as the publish volume.
     */
    private var volume: Int = 0

    init {
        AppMethodBeat.i(6112);
        volume = trtcCloud.audioPlayoutVolume
        status = Status.IDLE
        AppMethodBeat.o(6112);
    }


    override fun play(url: String, playPattern: PlayPattern) {
        AppMethodBeat.i(6102);
        // Stops any running track first, so only the newest BGMNotify changes the player state.
        if (status != Status.IDLE) {
            trtcCloud.stopBGM()
            status = Status.IDLE
        }
        this.playPattern = playPattern
        position = 0
        trtcCloud.playBGM(url, object : TRTCCloud.BGMNotify {

            override fun onBGMProgress(progressMS: Long, durationMS: Long) {
                AppMethodBeat.i(6099);
                position = progressMS
                listener?.onProgress(progressMS)
                AppMethodBeat.o(6099);
            }

            override fun onBGMStart(errorCode: Int) {
                AppMethodBeat.i(6100);
                // Zero means success, and this is the only place the status becomes PLAY.
                if (errorCode == 0) {
                    status = Status.PLAY
                    listener?.onStart()
                } else {
                    // On failure the status stays IDLE, and the raw SDK code goes both to the
                    // listener and into the report as its sdk code.
                    listener?.onError(errorCode)
                    val event = SonaReportEvent.Builder()
                            .withCode(-12019)
                            .withSdkCode(errorCode)
                            .withContent("tencent播放器播放错误")
                            .withType(3)
                            .build()
                    SonaReporter.report(event)
                }
                AppMethodBeat.o(6100);
            }

            override fun onBGMComplete(errorCode: Int) {
                AppMethodBeat.i(6101);
                if (errorCode == 0) {
                    // In queued mode onComplete is not sent; resumePlayback sets PLAY again
                    // without notifying the listener.
                    if (!pendingPlay) {
                        listener?.onComplete()
                        position = 0
                        status = Status.IDLE
                    } else {
                        position = 0
                        status = Status.IDLE
                        resumePlayback()
                    }
                } else {
                    position = 0
                    status = Status.IDLE
                    listener?.onError(errorCode)
                }
                AppMethodBeat.o(6101);
            }


        })

        // Runs after playBGM; for example, after setVolume(60) a REMOTE play publishes at 60,
        // while LOCAL publishes at 0.
        when (playPattern) {
            PlayPattern.LOCAL -> {
                trtcCloud.setBGMPublishVolume(0)
            }
            PlayPattern.REMOTE -> {
                trtcCloud.setBGMPublishVolume(volume)
            }
            else -> {
            }
        }

        AppMethodBeat.o(6102);
    }

    override fun queuePlay(url: String, playPattern: PlayPattern) {
        AppMethodBeat.i(6103);
        pendingPlay = true
        play(url, playPattern)

        AppMethodBeat.o(6103);
    }

    override fun resume() {
        AppMethodBeat.i(6104);
        // Acts only from PAUSE; in any other state it does nothing and sends no event.
        if (status == Status.PAUSE) {
            trtcCloud.resumeBGM()
            status = Status.PLAY
            listener?.onResume()
        }
        AppMethodBeat.o(6104);
    }

    override fun pause() {
        AppMethodBeat.i(6105);
        if (status == Status.PLAY) {
            trtcCloud.pauseBGM()
            status = Status.PAUSE
            listener?.onPause()
        }
        AppMethodBeat.o(6105);
    }

    override fun stop() {
        AppMethodBeat.i(6106);
        // onStop fires only when something was active, so repeated stop() calls notify once.
        if (status != Status.IDLE) {
            trtcCloud.stopBGM()
            status = Status.IDLE
            listener?.onStop()
        }

        AppMethodBeat.o(6106);
    }

    override fun seek(positionMs: Long) {
        AppMethodBeat.i(6107);
        if (status != Status.IDLE) {
            // Ignored while IDLE; the Long is cut to Int before it is passed on.
            trtcCloud.setBGMPosition(positionMs.toInt())
        }

        AppMethodBeat.o(6107);
    }

    override fun setVolume(newVolume: Int) {
        AppMethodBeat.i(6108);
        // Playout volume always changes, but publish volume only for REMOTE, so a LOCAL track
        // keeps publishing at 0.
        trtcCloud.setBGMPlayoutVolume(newVolume)
        if (playPattern == PlayPattern.REMOTE) {
            trtcCloud.setBGMPublishVolume(newVolume)
        }
        volume = newVolume
        AppMethodBeat.o(6108);
    }

    override fun getDuration(): Long {
        AppMethodBeat.i(6109);
        // Asks the SDK on every call instead of caching the value.
        val duration = trtcCloud.getBGMDuration(null).toLong()
        AppMethodBeat.o(6109);
        return duration
    }

    override fun getPlayPosition(): Long {
        // The last reported progress, not a live SDK query.
        return position
    }

    override fun getCurrentStatus(): Status {
        return status
    }

    override fun setListener(listener: AudioEventListener?) {
        this.listener = listener
    }

    /**
     * Called only from onBGMComplete in queued mode.
     */
    private fun resumePlayback() {
        AppMethodBeat.i(6110);
        trtcCloud.resumeBGM()
        status = Status.PLAY
        AppMethodBeat.o(6110);
    }

    /**
     * Stops like stop() but sends no onStop, then drops the listener so later SDK callbacks notify
     * no one.
     */
    fun release() {
        AppMethodBeat.i(6111);
        if (status != Status.IDLE) {
            trtcCloud.stopBGM()
            status = Status.IDLE
        }
        listener = null

        AppMethodBeat.o(6111);
    }


}
