/*
 * Plays one mixed audio stream through a lazily built AudioPlayer, using the MIX stream id from
 * streamAcquire. isSpeaking starts playback and isPaused stops it; isUserSpeaking and isUserMuted
 * only forward to them when the given id matches the current MIX id, and setPlaying mutes or
 * unmutes by volume. The player, the playing flag, retryIndex and counter are shared by these
 * paths and by the player callbacks. Errors with certain codes schedule a re-pull on the main
 * handler with growing delays, and sound-level callbacks are converted and sent through the
 * component that onComponentChanged supplies.
 */
package audio2

import android.os.Handler
import android.os.Looper
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo
import android.text.TextUtils

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.component.internel.audio.AudioComponentCallback
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.AudioSessionManager
import com.velvatra.sona.component.internel.audio.SoundPlayer
import com.velvatra.sona.component.internel.audio.StreamProvider
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity as SoundLevelInfo
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter
import app.plugin.config.AudioConfig
import app.util3.SonaLog

/**
 * Until onComponentChanged has run, component is null, so the config lookup falls back to its
 * default and sound levels are dropped.
 */
class MixStreamPlayer(
    private val delegate: SoundPlayer,
    private val streamAcquire: StreamProvider
) : AudioComponentCallback, AudioSessionManager {

    private var component: AudioComponentWrapper? = null
    /**
     * Retries are posted here on the main looper; isPaused clears every pending post.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Index into retryDelays; it is reset on a successful prepare and on the non-playing path of
     * isPaused.
     */
    private var retryIndex = 0
    override fun getSession(): AudioSession?
        = AudioSession.MIX_BX

    override fun isPlaying(streamId: String): Boolean {
        return false
    }

    /**
     * Starts playback and returns true if it was already playing. Returns false when there is no
     * MIX stream, when the stream info is not a StreamInfo2, or when prepare throws.
     */
    override fun isSpeaking(): Boolean {
        if (playing) return true
        val streamId = (streamAcquire.getStream(SteamType.MIX) as? StreamInfo2)?.streamId
        streamId?.let { streamId ->
            if (player == null) {
                player = AudioPlayer(EnvironmentService.getInstance().context, null).apply {
                    setLooping(false)
                    setVolume(1f)
                    setDataSource(streamId, 2)
                    setIsParsingSecondaryMediaInfo(true)
                    setNetReconnect(true)
                    val audioConfig = component?.acquire(AudioConfig::class.java)
                    val timeoutMills = audioConfig?.timeoutMillis ?: 0L
                    // A configured timeoutMillis becomes the sound-level cycle, so 1000 gives
                    // 1000. A missing config or a value of 0 gives 500.
                    setSoundLevelCycle(if (timeoutMills != 0L) timeoutMills.toInt() else 500)
                }.apply {
                    setListener(object : AudioPlayerListener {
                        override fun onPrepared() {
                            // Resets the backoff so the next error starts again at the first
                            // delay.
                            retryIndex = 0
                            report(13027, "拉混流成功 streamId $streamId", "PULL_MIX_STREAM_FAIL", 3)
                        }

                        override fun onError(code: Int, extra: Int) {
                            SonaLog.log("onError $code $extra")
                            // Re-pull the stream after a growing delay on these errors
                            if (code == 88210 || code == 88302) {
                                // The delay is read when the retry is posted, and the index
                                // advances only after the runnable runs, capped at the last slot.
                                // Consecutive failures wait 2000, 3000, 5000 and then 8000 ms for
                                // every later failure.
                                handler.postDelayed({
                                    // Skips the re-pull if playback was stopped in the meantime.
                                    if (playing) {
                                        player?.resetDataSource()
                                        player?.setDataSource(streamId, 2)
                                        try {
                                            player?.prepareAsyncToPlay()
                                        } catch (e: Throwable) {
                                            SonaLog.log("onError ${e.message}")
                                            playing = false
                                            player?.release()
                                            player = null
                                            report(-13027, "拉混流失败 streamId $streamId ${e.message}", "PULL_MIX_STREAM_FAIL", 23)
                                        }
                                    }
                                    retryIndex = Math.min(retryIndex + 1,retryDelays.size-1)

                                }, retryDelays[retryIndex])
                            }
                            // retryIndex is read before the posted retry advances it. Reports with
                            // index 0 or 1 get type 3 and no reason; from index 2 on they get the
                            // reason and type 23.
                            if (retryIndex >= 2) {
                                report(-13027, "拉混流失败 streamId $streamId", "PULL_MIX_STREAM_FAIL", 23, code)
                            } else {
                                report(-13027, "拉混流失败 streamId $streamId", null, 3, sdkCode = code)
                            }
                        }

                        override fun OnSeekComplete() {
                        }

                        override fun onCompletion() {
                        }

                        override fun onInfo(what: Int, extra: Int) {
                            // Forwards these two info codes to counter only while playing.
                            if (what == 533) {
                                if (playing) {
                                    counter.onEvent(-14001, streamId)
                                }
                            } else if (what == 534) {
                                if (playing) {
                                    counter.onEvent(-14002, streamId)
                                }
                            }
                        }
                    })
                    setSoundLevelListener { info ->
                        info?.let { handleSoundLevels(it) }
                    }
                }
            }
            // playing becomes true only if prepare does not throw. On a throw the player is
            // released and cleared so the next call builds a fresh one.
            try {
                player?.prepareAsyncToPlay()
                playing = true
            } catch (e: Throwable) {
                SonaLog.log("onError ${e.message}")
                playing = false
                player?.release()
                player = null
                report(-13027, "拉混流失败 streamId $streamId ${e.message}", "PULL_MIX_STREAM_FAIL", 23)
                return false
            }
            // Opened only after a successful start.
            counter.open()
            return true
        }
        return false
    }

    override fun isPaused(): Boolean {
        // Cancels queued retries first, so a pending re-pull cannot act on a player that is being
        // released.
        handler.removeCallbacksAndMessages(null)
        val current = player
        // When a live player exists, this branch returns before player is nulled and counter.close
        // runs. Those lines only run when nothing was playing.
        if (current != null && playing) {
            try {
                current.setSoundLevelListener(null)
                current.stop()
                current.release()
            } catch (e: Throwable) {
                playing = false
                val streamId = (streamAcquire.getStream(SteamType.MIX) as StreamInfo2?)?.streamId
                report(-13028, "停止拉流 streamId $streamId${e.message}", "STOP_PULL_MIX_STREAM_FAIL", 23)
                return false
            }
            playing = false
            val streamId = (streamAcquire.getStream(SteamType.MIX) as StreamInfo2?)?.streamId
            report(13028, "停止拉流 streamId $streamId", null, 3)
            return true
        }
        player = null
        counter.close()
        retryIndex = 0
        return true
    }

    override fun isUserSpeaking(streamId: String?): Boolean {
        val previous = (streamAcquire.getStream(SteamType.MIX) as? StreamInfo2)?.streamId
        // TextUtils.equals treats two nulls as equal, so a null id with no MIX stream reaches
        // isSpeaking, which then returns false.
        if (!playing && TextUtils.equals(streamId, previous)) return isSpeaking()
        return false
    }

    override fun isUserMuted(streamId: String?): Boolean {
        val previous = (streamAcquire.getStream(SteamType.MIX) as? StreamInfo2)?.streamId
        // Stops only a matching, playing stream; in every other case it returns true without doing
        // anything.
        if (playing && TextUtils.equals(streamId, previous)) return isPaused()
        return true
    }

    override fun setPlaying(streamId: String?, speaking: Boolean): Boolean {
        val previous = (streamAcquire.getStream(SteamType.MIX) as? StreamInfo2)?.streamId
        // Requires active playback and a non-empty id equal to the current MIX id. speaking=true
        // sets volume 0 and false restores 1.
        if (playing && !TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, previous)) {
            if (speaking) {
                player?.setVolume(0f)
            } else {
                player?.setVolume(1f)
            }
            report(13014, if (speaking) "静音 streamId $streamId" else "取消静音 streamId $streamId", null, 3)
            return true
        }
        return false
    }

    override fun isRecording(): Boolean {
        return false
    }

    override fun onComponentChanged(component: AudioComponentWrapper) {
        this.component = component
    }

    /**
     * Each entry becomes a SoundLevelInfo with its id as a string and its level as a float.
     * Nothing is dispatched for an empty list or a null component.
     */
    private fun handleSoundLevels(info: List<ZegoSoundLevelInMixStreamInfo>) {
        val soundLevels = ArrayList<SoundLevelInfo>()
        for (item in info) {
            soundLevels.add(SoundLevelInfo(item.soundLevelID.toString(), null, item.soundLevel.toFloat()))
        }
        if (soundLevels.isNotEmpty()) {
            component?.dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, soundLevels)
        }
    }

    /**
     * sdkCode and reason are added to the event only when they are non-null.
     */
    private fun report(code: Int, message: String, reason: String?, type: Int, sdkCode: Int? = null) {
        val builder = SonaReportEvent.Builder().withCode(code)
        sdkCode?.let { builder.withSdkCode(it) }
        builder.withContent(message)
        reason?.let { builder.withReason(it) }
        SonaReporter.report(builder.withType(type).build())
    }

    /**
     * Created by isSpeaking; cleared when prepare fails and on the non-playing path of isPaused.
     */
    private var player: AudioPlayer? = null
    /**
     * Gates retries, info forwarding and volume changes.
     */
    private var playing = false//状态
    /**
     * Retry delays in milliseconds.
     */
    private val retryDelays = longArrayOf(2 * 1000, 3 * 1000, 5 * 1000, 8 * 1000) //拉混流失败重试时间点
    private val counter = AudioQualityMonitor()
}
