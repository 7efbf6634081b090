/*
 * Adapts the platform android.media.MediaPlayer to this library's MediaPlayerInterface, so the
 * library's MediaPlayer can run on the system decoder. Each listener setter stores the
 * library-side listener and registers a fixed system-side adapter with the platform player. The
 * adapter forwards each event but reports the wrapping MediaPlayer given to the constructor in
 * place of the system player. Interface calls with a platform counterpart are mapped onto it, with
 * seek mode and playback speed chosen by API level. Calls without a counterpart return at once or
 * give fixed values.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class SystemMediaPlayer extends android.media.MediaPlayer implements MediaPlayerInterface {

    /**
     * The library-level player that owns this backend. Every forwarded callback reports this
     * object rather than the system player, so listeners see the player they registered on.
     */
    private MediaPlayer mMediaPlayer = null;

    public SystemMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    //--------------------------------------------------//
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    /**
     * Reads mOnBufferingUpdateListener at callback time, so replacing the listener takes effect on
     * the next event without registering again. percent is passed through unchanged.
     */
    private android.media.MediaPlayer.OnBufferingUpdateListener mSystemOnBufferingUpdateListener = new android.media.MediaPlayer.OnBufferingUpdateListener(){

        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {

            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
            }
        }
    };
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        // The system adapter is registered on every call, even when listener is null; it then
        // drops events because it checks the field first. The other setters below follow the same
        // pattern.
        super.setOnBufferingUpdateListener(mSystemOnBufferingUpdateListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private android.media.MediaPlayer.OnCompletionListener mSystemCompletionListener = new android.media.MediaPlayer.OnCompletionListener(){

        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        super.setOnCompletionListener(mSystemCompletionListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private android.media.MediaPlayer.OnErrorListener mSystemErrorListener = new android.media.MediaPlayer.OnErrorListener(){

        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            // Stays false when no listener is set. By platform rules a false result from onError
            // makes the platform also call its completion listener, which then reaches
            // mOnCompletionListener.
            boolean rtn = false;
            if (mOnErrorListener != null) {
                rtn = mOnErrorListener.onError(mMediaPlayer, what, extra);
            }
            return rtn;
        }
    };
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
        super.setOnErrorListener(mSystemErrorListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private android.media.MediaPlayer.OnInfoListener mSystemOnInfoListener = new android.media.MediaPlayer.OnInfoListener(){

        @Override
        public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
            boolean rtn = false;
            if (mOnInfoListener != null) {
                // The buffering start, buffering end and not-seekable platform codes are rewritten
                // to this library's codes 401, 402 and 404, with extra 0 and the platform extra
                // dropped. For example, MEDIA_INFO_BUFFERING_START arrives as onInfo(player, 401,
                // 0). Any other code passes through with its extra unchanged.
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    rtn = mOnInfoListener.onInfo(mMediaPlayer, 401, 0);
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    rtn = mOnInfoListener.onInfo(mMediaPlayer, 402, 0);
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                    rtn = mOnInfoListener.onInfo(mMediaPlayer, 404, 0);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    }
                    rtn = mOnInfoListener.onInfo(mMediaPlayer, what, extra);
                }
            }
            return rtn;
        }
    };
    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        super.setOnInfoListener(mSystemOnInfoListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    /**
     * Fires when the asynchronous prepare started by any of the prepare variants below completes.
     */
    private android.media.MediaPlayer.OnPreparedListener mSystemOnPreparedListener = new android.media.MediaPlayer.OnPreparedListener(){

        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }

        }
    };
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
        super.setOnPreparedListener(mSystemOnPreparedListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    /**
     * Called after each seek below finishes, including the async variants, since they all map to
     * the same platform seek.
     */
    private android.media.MediaPlayer.OnSeekCompleteListener mSystemOnSeekCompleteListener = new android.media.MediaPlayer.OnSeekCompleteListener(){

        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
            }
        }
    };
    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        super.setOnSeekCompleteListener(mSystemOnSeekCompleteListener);
    }

    //--------------------------------------------------//
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    /**
     * The platform reports 0 by 0 when there is no video or the size is not yet known.
     */
    private android.media.MediaPlayer.OnVideoSizeChangedListener mSystemOnVideoSizeChangedListener = new android.media.MediaPlayer.OnVideoSizeChangedListener(){

        @Override
        public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, width, height);
            }
        }
    };
    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
        super.setOnVideoSizeChangedListener(mSystemOnVideoSizeChangedListener);
    }

    //----------------- for setAssetDataSource -----------------//
    @Override
    public void setAssetDataSource(Context context, String filepath) {
        try {
            // openFd works only for assets stored uncompressed in the package. The listed
            // exceptions are caught and printed, so the caller gets no error and the player is
            // left without a data source.
            AssetFileDescriptor afd = context.getAssets().openFd(filepath);
            super.setDataSource(afd);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //----------------- for setDataSource -----------------//
    @Override
    public void setDataSource(Context context, String filepath, int msec, int accurate, Map<String, String> headers)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        // Only the parsed Uri and the headers reach the platform; msec and accurate have no
        // effect.
        super.setDataSource(context, Uri.parse(filepath), headers);
    }

    @Override
    public void setDataSource(String filepath, int msec, int flag, int accurate)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        super.setDataSource(filepath);
    }

    //----------------- for prepareAsyncWithStartPos -----------------//
    @Override
    public void prepareAsyncWithStartPos(int msec) throws IllegalStateException {
        // All three prepare variants map onto the platform's asynchronous prepare, and the start
        // position and wait flag are not passed on.
        super.prepareAsync();
    }

    @Override
    public void prepareAsyncWithStartPos(int msec, boolean InterruptWait) throws IllegalStateException {
        super.prepareAsync();
    }

    @Override
    public void prepareAsyncToPlay() throws IllegalStateException {
        super.prepareAsync();
    }

    //----------------- for stop -----------------//
    @Override
    public void stop(boolean lastDisplay) throws IllegalStateException {
        // lastDisplay has no platform counterpart, so the plain stop is used.
        super.stop();
    }

    //----------------- for seekTo -----------------//
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Before Android O only the one-argument seek exists. From O on, SEEK_CLOSEST_SYNC lands
        // on the key frame nearest to msec, which may be before or after it. For example, with key
        // frames every 2000 ms, seekTo(4900) lands at 4000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.seekTo(msec);
        } else {
            super.seekTo(msec, android.media.MediaPlayer.SEEK_CLOSEST_SYNC);
        }
    }

    @Override
    public void seekTo(int msec, boolean nearBy) throws IllegalStateException {
        // With nearBy false the one-argument seek is used, which on O and later acts as
        // SEEK_PREVIOUS_SYNC. With nearBy true on O and later, SEEK_CLOSEST can land on a frame
        // that is not a key frame. For example, with key frames every 2000 ms, 4900 gives 4000
        // with false and the frame nearest 4900 with true.
        if (nearBy == false) {
            super.seekTo(msec);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                super.seekTo(msec);
            } else {
                super.seekTo(msec, android.media.MediaPlayer.SEEK_CLOSEST);
            }
        }
    }

    /**
     * The async variants behave exactly like seekTo(int), and InterruptWait and nearBy are not
     * consulted. The platform seek is itself asynchronous and reports through
     * mSystemOnSeekCompleteListener.
     */
    @Override
    public void seekToAsync(int msec) throws IllegalStateException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.seekTo(msec);
        } else {
            super.seekTo(msec, android.media.MediaPlayer.SEEK_CLOSEST_SYNC);
        }
    }

    @Override
    public void seekToAsync(int msec, boolean InterruptWait) throws IllegalStateException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.seekTo(msec);
        } else {
            super.seekTo(msec, android.media.MediaPlayer.SEEK_CLOSEST_SYNC);
        }
    }

    @Override
    public void seekToAsync(int msec, boolean InterruptWait, boolean nearBy) throws IllegalStateException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.seekTo(msec);
        } else {
            super.seekTo(msec, android.media.MediaPlayer.SEEK_CLOSEST_SYNC);
        }
    }

    @Override
    public void seekToSource(int idx) throws IllegalStateException {
    }

    //----------------- for setVolume -----------------//
    @Override
    public void setVolume(float volume) {
        // The single value is applied as equal left and right gain, which the platform expects in
        // 0.0 to 1.0.
        super.setVolume(volume, volume);
    }

    //----------------- for setPlayRate -----------------//
    @Override
    public void setPlayRate(float rate) {
        // PlaybackParams exists from Android M (API 23), so below that the rate is ignored.
        // allowDefaults fills the unset fields with defaults, so only the speed changes; for
        // example, rate 1.5 plays at one and a half times normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams p = new PlaybackParams().allowDefaults();
            p.setSpeed(rate);
            super.setPlaybackParams(p);
        }
    }

    //----------------- for setLooping -----------------//
    @Override
    public void setAGC(int agc) {
    }
    @Override
    public void setLooping(boolean looping) {
        super.setLooping(looping);
    }
    @Override
    public void setVariablePlayRateOn(boolean enable) {
    }

    //----------------- for setVideoScalingMode -----------------//
    @Override
    public void setVideoScaleRate(float rate) {
    }

    @Override
    public void setVideoScalingMode(int mode) {
        // Scaling modes exist from Jelly Bean (API 16). Mode 1 maps to scale-to-fit and mode 2 to
        // scale-to-fit-with-cropping; any other value leaves the current mode as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mode == 1) {
                super.setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else if (mode == 2) {
                super.setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        }
    }

    @Override
    public void setVideoRotationMode(int mode) {
    }

    //----------------- for resize -----------------//
    @Override
    public void resizeDisplay(SurfaceHolder h) {
        // Rebinds video output to the new holder, replacing the surface set before.
        super.setDisplay(h);
    }

    @Override
    public void resizeSurface(Surface s) {
        super.setSurface(s);
    }

    /**
     * Preloading, pre-seek and the recording calls below have no platform counterpart and return
     * without effect.
     */
    @Override
    public void preLoadDataSource(String url, int option) {
    }

    @Override
    public void preSeek(int start_ms, int flag) {
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {
    }

    @Override
    public void backWardForWardRecordEndAsync(String downloadFile) throws IllegalStateException {
    }

    @Override
    public void backWardRecordAsync(String downloadFile) throws IllegalStateException {
    }

    @Override
    public void accurateRecordStart(String url) {
    }

    @Override
    public void accurateRecordStart(String url, boolean accurate, boolean has_audio, int max_index, int max_size, int split_dur, int dropFrameAfterKeyFrame, int rotate){
    }

    @Override
    public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int angle, int format){
    }

    @Override
    public void accurateRecordStop(boolean write_trailer){

    }
    @Override
    public void setMute(boolean isMute){

    }

    @Override
    public void enableVAD(boolean is_anchor){
    }
    /**
     * Fixed at 0, since this backend measures no sound level.
     */
    @Override
    public  int getCurrentDB(){
        return 0;
    }

    private boolean isParsingSecondaryMediaInfo;
    @Override
    public void setIsParsingSecondaryMediaInfo(boolean isParsingSecondaryMediaInfo) {
        this.isParsingSecondaryMediaInfo = isParsingSecondaryMediaInfo;
    }

    @Override
    public void seamlessSwitchStream(String url){}

    @Override
    public long getDownLoadSize(){
        return 0;
    }

    @Override
    public void setGPUImageFilter(int type, String params){}

    @Override
    public void resetDataSource() {
        // The platform reset returns the player to its idle state with no data source. A new
        // setDataSource and prepare are needed before playing again.
        reset();
    }

    @Override
    public int getPlayerState() {
        // Fixed at -1, since this backend keeps no state value of its own.
        return -1;
    }

    @Override
    public void enableRender(boolean flag) throws IllegalStateException{
    }
    @Override
    public void setAudioEqualizerStyle(int style){
    }

    @Override
    public void setAudioReverbStyle(int style){
    }
    @Override
    public void setAudioPitchSemiTones(int style){
    }
    @Override
    public void setAudioUserDefinedEffect(int effect){
    }

    @Override
    public void grabDisplayShot(String file){}
    @Override
    public void setMultiDataSource(MediaSource[] mediaSourceList, int option) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

    }
    @Override
    public void setVideoMaskMode(int maskMode) {

    }
    @Override
    public void setSoundLevelCycle(int interval){

    }
    @Override
    public void setNetReconnect(boolean isNetReconnect){

    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {

    }

    private SoundLevelListener soundLevelListener;
    @Override
    public void setOnSoundLevelListener(SoundLevelListener listener) {
        soundLevelListener = listener;
    }
}
