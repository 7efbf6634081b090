/*
 * Sends every game audio operation on to a wrapper that assembling obtains from
 * GameZegoAudio.getInstance(this). If that lookup yields null, it reports an error event and
 * dispatches an init-failure message instead. From then on every operation does nothing and the
 * getters return null, which is also how the component behaves before assembling has run. release
 * and reset reach the wrapper only through a cast to GameZegoAudio, so a wrapper of any other
 * subclass ignores them.
 */
package com.velvatra.game.sona.plugin

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.AudioMixListener
import com.velvatra.sona.component.audio.AudioProcessor
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter

class GameAudioComponent : com.velvatra.sona.component.audio.GameAudioComponent() {
    /**
     * Stays null until assembling runs, and stays null afterwards when getInstance returns null;
     * every method below checks it before sending a call on.
     */
    private var wrapper: GameAudioComponentWrapper? = null

    override fun assembling() {
        // The nullable cast lets a null from getInstance fall through to the failure report below
        // instead of throwing.
        wrapper = GameZegoAudio.getInstance(this) as GameAudioComponentWrapper?
        if (wrapper != null){
            wrapper!!.assembling()
            // Returning here skips the failure report, so success is left to the wrapper's own
            // assembling.
            return
        }
// 1.音频配置为空
// 2.上报
        val report = SonaReportEvent.Builder()
                .withCode(-18001)
                .withContent("音频配置有问题")
                .withType(7)
                .build()
        // The error event is reported first, and only then are listeners told that audio init
        // failed.
        SonaReporter.report(report)
        dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_FAIL, "音频初始化失败")
    }

    override fun setVolume(volume: Int) {
        if (wrapper != null){
            wrapper!!.setVolume(volume)
        }
    }

    /**
     * This getter and the two below return null when no wrapper was obtained, so callers must
     * handle a missing player, mixer or processor.
     */
    override val audioPlayer: IAudioPlayer?
        get() = wrapper?.audioPlayer

    override val mixer: AudioMixListener?
        get() = wrapper?.mixer

    override val processor: AudioProcessor?
        get() = wrapper?.processor

    override fun unAssembling() {
        if (wrapper != null){
            wrapper!!.unAssembling()
        }
    }

    override fun startAll(callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.startAll(callback)
        }
    }

    override fun play(name: String, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.play(name, callback)
        }
    }

    override fun stop2(name: String, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.stop2(name, callback)
        }
    }

    override fun playMixed(name: String, playState: Boolean, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.playMixed(name, playState, callback)
        }
    }

    override fun setAllMuted(muted: Boolean, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.setAllMuted(muted, callback)
        }
    }

    override fun release() {
        // A wrapper that is not a GameZegoAudio passes the null check but is never released.
        if (wrapper != null){
            (wrapper as? GameZegoAudio)?.release()
        }
    }

    override fun reset() {
        // As with release, only a GameZegoAudio wrapper is reset.
        if (wrapper != null){
            (wrapper as? GameZegoAudio)?.reset()
        }
    }

    override fun stopAll(callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.stopAll(callback)
        }
    }

    override fun resume(name: String, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.resume(name, callback)
        }
    }

    override fun resumeAll(callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.resumeAll(callback)
        }
    }

    override fun setPaused(paused: Boolean, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.setPaused(paused, callback)
        }
    }

    override fun setEnabled(enabled: Boolean, callback: ResultCallback?) {
        if (wrapper != null){
            wrapper!!.setEnabled(enabled, callback)
        }
    }

    override val streams: List<StreamInfo2>?
        get() = wrapper?.streams
}
