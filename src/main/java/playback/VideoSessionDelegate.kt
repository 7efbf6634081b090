/*
 * Drives an attached video view with the same focus request flow as the audio delegate, but
 * carries a position and a resume-on-prepare flag across pause. When AudioFocusHelper.resumeAll
 * returns true, pause records the current position and stops the view. The next successful play
 * then re-prepares from that position instead of calling start. If the focus request fails, the
 * view seeks to the stored position.
 */
package playback

import android.slkmedia.mediaplayer.VideoViewInterface

import com.tg.imagepicker.media.AudioFocusHelper
import com.tg.imagepicker.media.MediaUtils
import kotlin.jvm.functions.Function1

open class VideoSessionDelegate: VideoSessionContract {
    private var videoView: VideoViewInterface? = null
    var loopingEnabled = false
    /**
     * Set by pause from resumeAll, and cleared by resumePlayback after a single re-prepare.
     */
    var resumeOnPrepare = false
    /**
     * Used by prepareAsyncWithStartPos and seekTo. pause fills it from currentPosition, using 0
     * when no view is attached.
     */
    var startPosition = 0
    var permissionCheckEnabled = true
    var permissionGranted = true
    var stopGranted = true // stop时是否放弃焦点
    var releaseGranted = true // release时是否放弃焦点

    override fun setVideoView(videoView: VideoViewInterface?) {
        this.videoView = videoView
    }

    override fun play() {
        playWithCheck(false, null)
    }

    override fun playWithCheck(isShowDialogIfNoPermission: Boolean, action: Function1<Boolean, Boolean>?) {
        if(permissionCheckEnabled){
            AudioFocusHelper.requestFocus(this.permissionGranted){
                code, isInLoss, isPermissionAlive ->
                checkPermission(code == 0, isShowDialogIfNoPermission, action)
                // On a non-zero code the view is moved back to startPosition rather than started.
                if(code == 0){
                    // 申请音视频焦点成功，恢复播放
                    resumePlayback()
                } else { // 申请失败
                    // 回到记录的播放位置
                    videoView?.seekTo(startPosition, true)
                }
            }
        }else{
            // 无焦点申请
            resumePlayback()
        }
    }

    private fun checkPermission(isGranted: Boolean, showDialog: Boolean, action: Function1<Boolean, Boolean>?){
        var isShowDialogByCustomize = false
        action?.let {
            isShowDialogByCustomize = it.invoke(isGranted)
        }
        if(!isShowDialogByCustomize){
            if (!isGranted && showDialog){
                MediaUtils.showDialog()
            }
        }
    }

    private fun resumePlayback(){
        // In the re-prepare path, looping is reapplied here because setLooping only stores the
        // flag and never passes it to the view.
        if (resumeOnPrepare) {
            resumeOnPrepare = false
            videoView?.stop(false)
            videoView?.prepareAsyncWithStartPos(startPosition)
            videoView?.setLooping(loopingEnabled)
        } else {
            videoView?.start()
        }
    }

    override fun pause() {
        videoView?.pause()
        // 无音视频焦点申请时不执行
        if(permissionCheckEnabled){
            AudioFocusHelper.abandonFocus(false)
        }
        if(permissionGranted){
            // Recomputed only when permissionGranted is true; otherwise the previous value of
            // resumeOnPrepare is kept.
            resumeOnPrepare = AudioFocusHelper.resumeAll()
        }
        if (resumeOnPrepare) {
            startPosition = videoView?.currentPosition ?: 0
            videoView?.stop(false)
        }
    }

    override fun stop(clearWhenStopping: Boolean) {
        videoView?.stop(clearWhenStopping)
        AudioFocusHelper.abandonFocus(permissionGranted && stopGranted)
    }

    override fun release() {
        videoView?.release()
        AudioFocusHelper.abandonFocus(permissionGranted && releaseGranted)
    }

    override fun setLooping(isLooping: Boolean) {
        // Takes effect only on the next re-prepare in resumePlayback.
        loopingEnabled = isLooping
    }
}
