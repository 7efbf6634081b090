/*
 * Controls one MediaPlayer while holding audio focus through AudioHelper. play either requests
 * focus first and starts the player only once the request succeeds, or starts at once when
 * useFocus is false. Pause, stop, release and natural completion all abandon focus. The three
 * public flags are read at call time, so changing them affects only later calls.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType
import app.log.Logger

class MediaSessionDelegateImp : MediaSessionDelegate {

    /**
     * Null until setPlayer; the calls below use safe calls, so they do nothing to the player when
     * none is set.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val TAG = "MediaSessionDelegateImp"

    var useFocus: Boolean = true

    var pauseEnabled: Boolean = true

    var resumeEnabled: Boolean = true

    override fun pause() {
        AppMethodBeat.i(8540);
        mediaPlayer?.pause()
        AudioHelper.abandonFocus(pauseEnabled && resumeEnabled)
        AppMethodBeat.o(8540);
    }

    override fun stop() {
        AppMethodBeat.i(8541);
        mediaPlayer?.stop()
        AudioHelper.abandonFocus(pauseEnabled && resumeEnabled)
        AppMethodBeat.o(8541);
    }

    override fun setPlayer(mediaPlayer: MediaPlayer?) {
        AppMethodBeat.i(8542);
        this.mediaPlayer = mediaPlayer
        // Playback finishing on its own gives focus back the same way stop does.
        mediaPlayer?.setOnCompletionListener {
            AppMethodBeat.i(8342);
            AudioHelper.abandonFocus(pauseEnabled && resumeEnabled)
            AppMethodBeat.o(8342);
        }
        AppMethodBeat.o(8542);
    }

    override fun play(showDialogOnFail:Boolean, callback: ((Boolean) -> Boolean)?) {
        AppMethodBeat.i(8543);
        if (useFocus) {
            // Focus is granted asynchronously, so the player starts inside onResult, not when play
            // returns.
            AudioHelper.requestFocus(pauseEnabled,object : AudioHelper.ResultCallback {
                override fun onResult(status: Int, msg: String?, type: ActionType) {
                    AppMethodBeat.i(8435);
                    // Status 0 counts as success; the callback runs before the player starts.
                    val isSuccess = status == 0
                    dispatchResult(isSuccess,showDialogOnFail,callback)
                    if (isSuccess) {
                        startPlayer()
                    } else {
                        Logger.e(TAG, "status: $status, msg: $msg, actionType: ${type.name}")
                    }
                    AppMethodBeat.o(8435);
                }

            })
        } else {
            startPlayer()
        }
        AppMethodBeat.o(8543);
    }

    private fun startPlayer() {
        AppMethodBeat.i(8544);
        mediaPlayer?.start()
        AppMethodBeat.o(8544);
    }

    private fun dispatchResult(isSuccess: Boolean,showDialogOnFail:Boolean, callback: ((Boolean) -> Boolean)?) {
        AppMethodBeat.i(8545);
        // The dialog appears only on failure, with showDialogOnFail set and a callback that is
        // null or returns false; for example, a failure whose callback returns true shows nothing.
        if (callback?.invoke(isSuccess) != true &&
                !isSuccess && showDialogOnFail) {
            MediaUtils.showDialog()
        }
        AppMethodBeat.o(8545);
    }

    override fun release() {
        AppMethodBeat.i(8546);
        mediaPlayer?.release()
        AudioHelper.abandonFocus(pauseEnabled && resumeEnabled)
        AppMethodBeat.o(8546);
    }
}
