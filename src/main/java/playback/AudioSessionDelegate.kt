/*
 * Drives an attached AudioPlayer while coordinating audio focus through AudioFocusHelper. When
 * checking is enabled, playWithCheck requests focus, passes the result to the caller's callback or
 * a dialog, and starts playback only if focus comes back with code 0. When checking is disabled,
 * it starts at once. pause, stop and release each call abandonFocus, passing permissionGranted,
 * which stop also combines with the caller's flag.
 */
package playback

import android.slkmedia.mediaplayer.AudioPlayer

import com.tg.imagepicker.media.AudioFocusHelper
import com.tg.imagepicker.media.MediaUtils
import app.log.Logger

class AudioSessionDelegate: AudioSessionContract {
    private var player: AudioPlayer? = null
    var looping = false
    var permissionCheckEnabled = true
    var permissionGranted = true
    private val TAG = "AudioSessionDelegateImp"

    override fun setPlayer(player: AudioPlayer?) {
        this.player = player
    }

    override fun playWithoutCheck(withAsync: Boolean) {
        playWithCheck(withAsync, false, null)
    }

    override fun playWithCheck(withAsync: Boolean, showDialog: Boolean, action: Function1<Boolean, Boolean>?) {
        if(permissionCheckEnabled){
            // The lambda receives a result code, a focus-change value and a liveness flag, but
            // only the code is read here.
            AudioFocusHelper.requestFocus(this.permissionGranted){
                code, focusChange, isPermissionAlive ->
                // 0 表示焦点申请成功
                checkPermission(code == 0, showDialog, action)
                // Playback starts only on code 0, and only after the callback or dialog for that
                // result has run.
                if(code == 0){
                    startPlayback(withAsync)
                }
            }
        }else{
            startPlayback(withAsync)
        }
    }

    private fun checkPermission(isGranted: Boolean, showDialog: Boolean, action: Function1<Boolean, Boolean>?){
        var isShowDialogCustomized = false
        // A callback returning true means it handled the outcome itself, which suppresses the
        // default dialog below.
        action?.let {
            isShowDialogCustomized = it.invoke(isGranted)
        }
        if(!isShowDialogCustomized){
            if (!isGranted && showDialog){
                MediaUtils.showDialog()
            }
        }
    }

    private fun startPlayback(withAsync: Boolean) {
        try {
            if (withAsync) {
                player?.prepareAsyncToPlay()
            } else {
                player?.play()
            }
        } catch (throwable: Throwable) {
            // Any failure while starting falls through to stop(true), so abandonFocus is still
            // called with permissionGranted after a failed start.
            stop(true)
        }
    }

    override fun pause() {
        player?.pause()
        AudioFocusHelper.abandonFocus(permissionGranted)
    }

    override fun stop(abandonFocus: Boolean) {
        try {
            player?.stop()
        } catch (throwable: Throwable) {
            Logger.e(TAG, "innerPlay Exception:" + throwable.message)
        }
        // The flag passed here is true only when both permissionGranted and the caller's
        // abandonFocus are true.
        AudioFocusHelper.abandonFocus((permissionGranted && abandonFocus))
    }

    override fun release() {
        player?.release()
        AudioFocusHelper.abandonFocus(permissionGranted)
    }

    override fun setLoopingOnPlayer(isLooping: Boolean) {
        // The value is stored even when no player is attached yet.
        looping = isLooping
        player?.setLooping(isLooping)
    }
}
