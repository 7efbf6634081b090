/*
 * Runs one shared audio playback at a time and reports its progress to a weakly held view. play()
 * first tears down any earlier playback, stores the id, url and view, then asks the audio session
 * for focus; once focus is granted it creates an AudioPlayer, attaches the listener and sets the
 * data source. Listener callbacks only post messages to a main-looper handler, which starts a
 * repeating 150 ms progress tick on prepare and calls stop() on error or completion. releaseAll()
 * clears all state, tells the view onStop, and stops and releases the session.
 */
package com.tg.imagepicker.media.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import com.bx.calmelor.trace.core.AppMethodBeat
import playback.AudioSessionContract
import playback.PlaybackSessionFactory
import app.log.Logger
import java.lang.ref.WeakReference

object AudioPlayerManager {

    private const val TAG = "AudioViewer"
    private const val MSG_LOAD = 1
    private const val MSG_ERROR = 2
    private const val MSG_PREPARED = 3
    private const val MSG_PROGRESS = 4
    private const val MSG_COMPLETED = 5
    private const val PROGRESS_INTERVAL_MS = 150L

    var player: AudioPlayer? = null
    private var currentId: String? = null
    private var currentUrl: String? = null
    /**
     * Held weakly: once the view is collected, get() returns null and every notify and onStop call
     * on it is skipped.
     */
    private var playerView: WeakReference<PlayerView>? = null

    /**
     * Set true in play() before setDataSource and again by onPrepared; cleared on error,
     * completion, a throwing setDataSource and every releaseAll().
     */
    var isPrepared = false

    private val sessionDelegate: AudioSessionContract by lazy {
        PlaybackSessionFactory.createAudioSession()
    }

    /**
     * Callbacks only update isPrepared and post a message, so all view updates happen on the main
     * looper.
     */
    private val audioListener: AudioPlayerListener by lazy {
        object : AudioPlayerListener {
            override fun onPrepared() {
                AppMethodBeat.i(27235)
                isPrepared = true
                handler.sendEmptyMessage(MSG_PREPARED)
                AppMethodBeat.o(27235)
            }

            override fun onError(errorCode: Int, tag: Int) {
                AppMethodBeat.i(27236)
                isPrepared = false
                handler.sendEmptyMessage(MSG_ERROR)
                AppMethodBeat.o(27236)
            }

            override fun onCompletion() {
                AppMethodBeat.i(27237)
                isPrepared = false
                handler.sendEmptyMessage(MSG_COMPLETED)
                AppMethodBeat.o(27237)
            }

            override fun OnSeekComplete() {
            }

            override fun onInfo(infoCode: Int, tag: Int) {
            }
        }
    }

    internal val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), object : Handler.Callback {
            // Start of the current progress clock, reset on each MSG_PREPARED.
            private var startTime = 0L

            override fun handleMessage(msg: Message): Boolean {
                AppMethodBeat.i(27244)
                when (msg.what) {
                    MSG_PREPARED -> {
                        startTime = SystemClock.elapsedRealtime()
                        // Removing pending ticks first keeps a repeated prepare from starting a
                        // second tick chain.
                        handler.removeMessages(MSG_PROGRESS)
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS)
                        player?.let { notifyStart(0L, it.durationMs.toLong()) }
                    }

                    MSG_PROGRESS -> {
                        // Counts real time since prepare, not the player's own position: prepared
                        // at 10,000 ms and ticking at 10,450 ms reports 450 ms against the
                        // player's duration.
                        val elapsed = SystemClock.elapsedRealtime() - startTime
                        handler.removeMessages(MSG_PROGRESS)
                        // The tick reschedules itself only while a player exists; once
                        // releaseAll() nulls it, the chain ends at the next tick.
                        player?.let {
                            handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS)
                            notifyProgress(elapsed, it.durationMs.toLong())
                        }
                    }

                    MSG_ERROR, MSG_COMPLETED -> {
                        // With no player, as after play() with an empty url, the error message
                        // causes no further action.
                        if (player != null) {
                            stop()
                        }
                    }
                }
                AppMethodBeat.o(27244)
                return true
            }
        })
    }

    fun notifyStart(currentPlayMS: Long, totalDurationMs: Long) {
        AppMethodBeat.i(27268)
        playerView?.get()?.onStart(currentPlayMS, totalDurationMs)
        AppMethodBeat.o(27268)
    }

    fun notifyProgress(currentPlayMS: Long, totalDurationMs: Long) {
        AppMethodBeat.i(27269)
        playerView?.get()?.onProgress(currentPlayMS, totalDurationMs)
        AppMethodBeat.o(27269)
    }

    fun stop() {
        AppMethodBeat.i(27270)
        releaseAll(true)
        handler.removeMessages(MSG_PROGRESS)
        AppMethodBeat.o(27270)
    }

    @JvmStatic
    fun releaseAll(cancelFocus: Boolean = true) {
        AppMethodBeat.i(27271)
        isPrepared = false
        playerView?.get()?.onStop()
        playerView = null
        player?.setListener(null)
        currentUrl = null
        currentId = null
        player = null
        handler.removeMessages(MSG_PROGRESS)
        try {
            sessionDelegate.stop(cancelFocus)
            sessionDelegate.release()
        } catch (e: Exception) {
            Logger.e(TAG, "stop error:${e.message}")
        }
        AppMethodBeat.o(27271)
    }

    fun setPlayerView(iPlayerView: PlayerView) {
        AppMethodBeat.i(27273)
        // Compared by equality; the same view keeps its existing reference.
        if (playerView?.get() != iPlayerView) {
            playerView = WeakReference(iPlayerView)
        }
        AppMethodBeat.o(27273)
    }

    fun isCurrent(id: String?): Boolean {
        AppMethodBeat.i(27274)
        // A null or empty id never matches, even if currentId is also null or empty.
        val r = !id.isNullOrEmpty() && currentId == id
        AppMethodBeat.o(27274)
        return r
    }

    fun getCurrentPosition(): Long {
        AppMethodBeat.i(27275)
        // Returns 0 when no player exists.
        val currentPosition = player?.currentPositionMs?.toLong() ?: 0L
        AppMethodBeat.o(27275)
        return currentPosition
    }

    fun getDuration(): Long {
        AppMethodBeat.i(27276)
        val duration = player?.durationMs?.toLong() ?: 0L
        AppMethodBeat.o(27276)
        return duration
    }

    /**
     * Calls releaseAll(true) first, so the previous view gets onStop and at most one player
     * exists.
     */
    fun play(iPlayerView: PlayerView, id: String?, url: String?) {
        AppMethodBeat.i(27277)
        releaseAll(true)
        currentId = id
        currentUrl = url
        handler.removeMessages(MSG_PROGRESS)
        this.playerView = WeakReference(iPlayerView)
        if (url.isNullOrEmpty()) {
            handler.sendEmptyMessage(MSG_ERROR)
            AppMethodBeat.o(27277)
            return
        }
        sessionDelegate.playWithCheck(true, true) { focused ->
            if (focused) {
                player = AudioPlayer()
                sessionDelegate.setPlayer(player)
                player?.setListener(audioListener)
                player?.let {
                    try {
                        isPrepared = true
                        it.setDataSource(url)
                        handler.sendEmptyMessage(MSG_LOAD)
                    } catch (e: Exception) {
                        isPrepared = false
                        sessionDelegate.stop(true)
                    }
                }
            }
            false
        }
        AppMethodBeat.o(27277)
    }

    /**
     * Lets callers keep audio focus by passing false.
     */
    fun release(cancelFocus: Boolean = true) {
        AppMethodBeat.i(27278)
        releaseAll(cancelFocus)
        AppMethodBeat.o(27278)
    }

    interface PlayerView {
        fun onStart(position: Long, duration: Long)
        fun onProgress(position: Long, duration: Long)
        fun onStop()
        fun onSourceChanged(type: Long, name: String)
    }
}
