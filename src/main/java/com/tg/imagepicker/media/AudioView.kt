/*
 * Renders a small rounded, outlined audio chip holding a play icon and a seconds label, and runs
 * playback of one audio source through a session controller. setSource stores the length and uri
 * and resets to idle. togglePlayback or startPlayback asks the controller for permission; on
 * approval it swaps in a looping animated icon and creates an AudioPlayer that reports back to
 * this view. After onPrepared, a runnable reposts itself every 200 ms to show the remaining
 * seconds. Completion, error or finishPlayback tear down the controller and player and restore the
 * static icon and full duration; the shared playing flag gates the refresh loop.
 */
package com.tg.imagepicker.media

import android.content.Context
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import apng.ApngDrawable
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.ResourceUtilsKt
import app.log.Logger
import playback.AudioSessionContract
import playback.PlaybackSessionFactory
import resources.ResourceIds
import kotlin.math.ceil

class AudioView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AudioPlayerListener {
    private val playIconRes: Int = ResourceIds.DrawableRes.ic_audio_play
    private val iconPath: String = "apng/media_icon_audio.png"
    private val logTag: String = "AudioView"
    private val updateIntervalMs = 200L

    /**
     * Set in createPlayer and cleared in stopPlayback, which first detaches this view as the
     * listener so the dropped player no longer points back here.
     */
    private var player: AudioPlayer? = null
    private var durationMs: Long = 0L
    private var sourceUri: String? = null
    private var playing: Boolean = false
    /**
     * Wall-clock time taken in onPrepared; the countdown is derived from it rather than from the
     * player's reported position.
     */
    private var playStartMs: Long = 0L
    private var animDrawable: ApngDrawable? = null
    private val controller: AudioSessionContract = PlaybackSessionFactory.createAudioSession()

    /**
     * The setter only writes the flag; icon, refresh loop and controller are not touched.
     */
    var isPlaying: Boolean
        get() = playing
        set(value) {
            playing = value
        }

    /**
     * Lazy so every post and removeCallbacks uses the same Runnable instance, which
     * removeCallbacks needs in order to match pending posts.
     */
    private val updateRunnable by lazy {
        Runnable {
            updateProgress()
        }
    }

    private val ivPlay by lazy {
        ImageView(context).apply {
            setImageResource(playIconRes)
        }
    }

    private val tvDuration by lazy {
        DurationViewFactory(context).createTvDuration()
    }

    init {
        AppMethodBeat.i(27111)
        gravity = Gravity.CENTER
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setPadding(DensityUtils2.dp(10f), 0, DensityUtils2.dp(10f), 0)
            background = LuxShapeBuilder()
                    .setCornerRadius(radius = DensityUtils2.dp(11f).toFloat())
                    .setStroke(DensityUtils2.dp(1f), ResourceUtilsKt.getColor(ResourceIds.ColorRes.audio_accent))
                    .setSolidColor(ResourceUtilsKt.getColor(ResourceIds.ColorRes.audio_background))
                    .build()
            addView(ivPlay, DensityUtils2.dp(16f), DensityUtils2.dp(10f))
            addView(tvDuration, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils2.dp(22f)))
        AppMethodBeat.o(27111)
    }

    private fun updateProgress() {
        AppMethodBeat.i(27093)
        // Clearing any pending post first keeps at most one refresh queued, even when onPrepared
        // and onAttachedToWindow both schedule one.
        removeCallbacks(updateRunnable)
        if (!playing) {
            showDuration(durationMs)
            AppMethodBeat.o(27093)
            return
        }
        Log.e("updatePlayDuration", "${System.currentTimeMillis() - playStartMs } , player:${player?.currentPositionMs}")
        // Remaining time is length minus elapsed; e.g. durationMs 5000 with 1200 ms elapsed gives
        // 3800, shown as "04\"".
        var dur = durationMs - (System.currentTimeMillis() - playStartMs)
        if (dur < 0) {
            dur = 0
        }
        // The upper clamp covers a negative elapsed time if the wall clock moves backwards after
        // playStartMs was taken.
        showDuration(if (dur > durationMs) durationMs else dur)
        postDelayed(updateRunnable, updateIntervalMs)
        AppMethodBeat.o(27093)
    }

    fun setSource(duration: Long, uri: String?) {
        AppMethodBeat.i(27095)
        durationMs = duration
        sourceUri = uri
        playing = false
        // Passes false to the controller so a source reset stops any current playback with the
        // non-default flag.
        stopPlayback(false)
        showDuration(durationMs)
        AppMethodBeat.o(27095)
    }

    /*
    * toggle switch
    * */
    fun togglePlayback() {
        AppMethodBeat.i(27096)
        if (playing) {
            finishPlayback(true)
        } else {
            startPlayback()
        }
        AppMethodBeat.o(27096)
    }

    /**
     * Starts the playback of the corresponding audio.
     */
    fun startPlayback() {
        AppMethodBeat.i(27097)
        requestPlayback(true)
        AppMethodBeat.o(27097)
    }

    fun requestPlayback(forPlay: Boolean) {
        AppMethodBeat.i(27098)
        // Without a uri nothing is requested, so the icon and label stay idle.
        if (sourceUri.isNullOrEmpty()) {
            AppMethodBeat.o(27098)
            return
        }
        // Only on an approved check does the animation start, and it starts before the player
        // exists; the timer waits for onPrepared.
        controller.playWithCheck(true, forPlay) { res ->
            if (res) {
                startPlaying()
                createPlayer()
            }
            false
        }
        AppMethodBeat.o(27098)
    }

    /**
     * Stop the playback of the corresponding audio.
     */
    fun finishPlayback(call: Boolean = true) {
        AppMethodBeat.i(27099)
        stopPlayback(call)
        AppMethodBeat.o(27099)
    }

    private fun startPlaying() {
        AppMethodBeat.i(27101)
        playing = true
        if (animDrawable == null) {
            animDrawable = ApngDrawable.create(context, iconPath)?.apply {
                loopCount = 0
            }
        }
        ivPlay.setImageDrawable(animDrawable)
        animDrawable?.start()
        AppMethodBeat.o(27101)
    }

    private fun stopPlayback(call: Boolean = true) {
        AppMethodBeat.i(27102)
        playing = false
        animDrawable?.stop()
        ivPlay.setImageResource(playIconRes)
        showDuration(durationMs)
        // The controller is stopped and released on every stop; createPlayer hands it a fresh
        // player for the next start.
        controller.stop(call)
        controller.release()
        player?.setListener(null)
        player = null
        AppMethodBeat.o(27102)
    }

    fun showDuration(duration: Long) {
        AppMethodBeat.i(27104)
        // Partial seconds round up, so 1 ms shows "01\"" and only exactly 0 shows "00\"".
        tvDuration.text = String.format("%02d\"", ceil(duration / 1000f).toInt())
        AppMethodBeat.o(27104)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(27105)
        super.onDetachedFromWindow()
        // Detaching pauses the animation and refresh loop but leaves playing set, so
        // onAttachedToWindow can resume both.
        animDrawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
        removeCallbacks(updateRunnable)
        AppMethodBeat.o(27105)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(27106)
        super.onAttachedToWindow()
        if (playing) {
            animDrawable?.let {
                ivPlay.setImageDrawable(it)
                it.start()
            }
            // Refresh restarts at once, and because it measures from playStartMs the time spent
            // detached is counted as played.
            postDelayed(updateRunnable, 0)
        }
        AppMethodBeat.o(27106)
    }


    private fun createPlayer() {
        AppMethodBeat.i(27107)
        // Stops the previous session with false before a new player is created and attached.
        controller.stop(false)
        val newPlayer = AudioPlayer()
        player = newPlayer
        controller.setPlayer(newPlayer)
        player?.setListener(this)
        player?.let { p ->
            try {
                p.setDataSource(sourceUri)
            } catch (it: Exception) {
                // A failure to set the data source stops the controller with true.
                controller.stop(true)
            }
        }
        AppMethodBeat.o(27107)
    }

    override fun onPrepared() {
        AppMethodBeat.i(27108)
        playing = true
        // Timing starts at prepare, not at the request, so preparation delay is not subtracted
        // from the countdown.
        playStartMs = System.currentTimeMillis()
        removeCallbacks(updateRunnable)
        postDelayed(updateRunnable, updateIntervalMs)
        AppMethodBeat.o(27108)
    }

    override fun onCompletion() {
        AppMethodBeat.i(27109)
        playing = false
        stopPlayback(true)
        AppMethodBeat.o(27109)
    }

    override fun OnSeekComplete() {
    }

    override fun onInfo(p0: Int, p1: Int) {
    }

    override fun onError(p0: Int, p1: Int) {
        AppMethodBeat.i(27110)
        playing = false
        // Logs both error codes and the uri before tearing playback down.
        Logger.e(logTag, "Play onError: p0:$p0 , p1:$p1 , Uri:$sourceUri")
        stopPlayback(true)
        AppMethodBeat.o(27110)
    }
}
