/*
 * Declares the operations a media player offers: choosing one or several sources, preparing
 * synchronously or asynchronously, playback and seeking, audio processing, recording, frame
 * capture, binding to a Surface or SurfaceHolder, and registering callbacks of MediaPlayer's
 * listener types. Only the source setters and prepare declare the checked IOException. The
 * IllegalStateException and other exceptions listed elsewhere are unchecked, so callers are not
 * forced to catch them. The interface itself states no call order.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayerInterface {


    /**
     * This source setter takes neither a Context nor headers, only the URL and three ints.
     */
    public void setDataSource(String url,int type,int audioCodeType,int videoCodeType) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;


    /**
     * Carries request headers as a String map alongside the int header argument.
     */
    public void setDataSource(Context context, String url, int type, int header, Map<String,String>headers) throws IllegalStateException,IOException,IllegalArgumentException,SecurityException;


    public void setAssetDataSource(Context context, String url);


    /**
     * The length is passed separately from the array rather than taken from mediaSource.length.
     */
    public void setMultiDataSource(MediaSource[] mediaSource, int length) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;


    public void setVideoScalingMode(int mode);

    public void resetDataSource();

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);


    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);


    public void setIsParsingSecondaryMediaInfo(boolean isparse);


    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);


    /**
     * prepare declares IOException while prepareAsync and its variants do not, so an I/O failure
     * during asynchronous preparation cannot come back as a thrown IOException from those calls.
     */
    public void prepare() throws IOException, IllegalStateException;

    public void prepareAsync() throws IllegalStateException;

    public void prepareAsyncWithStartPos(int start_pos) throws IllegalStateException;

    public void prepareAsyncWithStartPos(int start_pos,boolean auto_start) throws IllegalStateException;

    public void prepareAsyncToPlay() throws IllegalStateException;

    public void start() throws IllegalStateException;

    public void seekToSource(int source) throws IllegalStateException;

    /**
     * seekToAsync has three overloads, each adding one boolean to the previous one, while seekTo
     * has its own overload with bPreview.
     */
    public void seekToAsync(int msec) throws IllegalStateException;

    public void seekToAsync(int msec,boolean seek_auto_play) throws IllegalStateException;

    public void seekToAsync(int msec,boolean seek_auto_play,boolean seekAnywhere) throws IllegalStateException;

    public void seekTo(int msec) throws IllegalStateException;

    public void seekTo(int msec, boolean bPreview) throws IllegalStateException;


    public void preSeek(int msec,int source) ;

    public void preLoadDataSource(String url,int source) ;

    public void seamlessSwitchStream( String url) ;

    public void pause() throws IllegalStateException;

    public void setLooping(boolean looping);

    /**
     * DeprecatedVideoTextureView passes its keep_last_frame argument to a MediaPlayer method of
     * this name.
     */
    public void stop(boolean keepFrame) throws IllegalStateException;


    public void enableVAD ( boolean enabled );

    public void setOnSoundLevelListener ( SoundLevelListener SoundLevelListener );

    public int getCurrentDB ( );

    public void setAGC(int state);


    /**
     * The parameter is named ms, so the cycle is given in milliseconds.
     */
    public void setSoundLevelCycle(int ms);



    public int getCurrentPosition();

    public int getDuration();
    public int getVideoWidth();
    public int getVideoHeight();
    public long getDownLoadSize();
    public void release();

    public void reset();

    public boolean isPlaying() throws IllegalStateException;


    public void setScreenOnWhilePlaying(boolean screenOn);


    public void setGPUImageFilter(int filter_type,String filter);

    public void setVolume(float volume);

    public void setPlayRate(float playRate);

    public void setVideoMaskMode(int mode);

    public void enableRender(boolean on) throws IllegalStateException;

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener);

    public void grabDisplayShot(String path);

    public void setWakeMode(Context context, int mode);

    public void setMute(boolean mute);

    public void setVideoRotationMode(int mode);

    public void setNetReconnect(boolean reconnect);

    public void setAudioReverbStyle(int audioEffectStyle);

    public void setAudioEqualizerStyle(int audioEffectStyle);

    public void setAudioPitchSemiTones(int semitone);

    public void setAudioUserDefinedEffect(int effect);

    public void setVariablePlayRateOn(boolean on);

    public void setVideoScaleRate(float scaleRate);

    /**
     * backWardForWardRecordStart takes no path; the output path is given only to
     * backWardForWardRecordEndAsync.
     */
    public void backWardRecordAsync(String path) throws IllegalStateException;

    public void backWardForWardRecordStart()throws IllegalStateException;

    public void backWardForWardRecordEndAsync(String path)throws IllegalStateException;

    public void accurateRecordStart(String path);

    /**
     * The full form of accurateRecordStart adds watermark, mute, output size, bit rate, codec mode
     * and algorithm to the path.
     */
    public void accurateRecordStart(String path, boolean needsWatermark, boolean mute, int record_width, int record_height, int record_bit_rate, int record_codec_mode, int algorithm);

    /**
     * Takes raw frame bytes with their width and height, the original video width and a rotation.
     */
    public void accurateRecordInputVideoFrame(byte[] pYuv, int width , int height, int originVideoWidth, int rotation);

    public void accurateRecordStop( boolean abort );

    /**
     * DeprecatedVideoTextureView calls setSurface with a new Surface when its texture becomes
     * available and with null before releasing it, and calls resizeSurface with the same Surface
     * when the size changes.
     */
    public void setSurface(Surface surface);

    /**
     * setDisplay and resizeDisplay take a SurfaceHolder where setSurface and resizeSurface take a
     * Surface.
     */
    public void setDisplay(SurfaceHolder surfaceHolder);

    public void resizeDisplay(SurfaceHolder surfaceHolder);

    /**
     * The state is returned as a bare int; this interface declares no constants for it.
     */
    public int getPlayerState();

    public void resizeSurface(Surface surface);

}
