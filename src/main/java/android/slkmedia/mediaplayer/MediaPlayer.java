/*
 * Wraps one playback backend behind a single MediaPlayerInterface and forwards nearly every call
 * to it. A constructor picks the backend once: SystemMediaPlayer, PrivateMediaPlayer or
 * SLKMediaPlayer, chosen from MediaPlayerOptions. For the two private cores it loads the native
 * media library first. Forwarding methods null-check mPlayer, so after release() they do nothing
 * and getters return fixed defaults. Listener setters keep a copy of each listener and also hand
 * it to the backend. The rest of the class is integer tables for options, states, error and info
 * codes, audio styles, filters and data source types.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.DNSUtils;
import android.slkmedia.mediaplayer.utils.FolderUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Implements the same interface it delegates to, so any method added to MediaPlayerInterface needs
 * a forwarding method here that null-checks mPlayer like the others.
 */
public class MediaPlayer implements MediaPlayerInterface {
  private final static String TAG = "MediaPlayer";
  /**
   * The active backend. Each constructor assigns it and release() sets it back to null, after
   * which it cannot be recreated; a new MediaPlayer must be built.
   */
  private MediaPlayerInterface mPlayer = null;
  /**
   * Set only by the five-argument constructor, so getContext() returns null for objects made by
   * the other two constructors.
   */
  private Context mContext;
  /**
   * Each listener field holds whatever was last passed to its setter, including null. The setter
   * stores the value before forwarding it, so the field is updated even when mPlayer is already
   * null.
   */
  private OnPreparedListener mOnPreparedListener;
  private OnCompletionListener mOnCompletionListener;
  private OnBufferingUpdateListener mOnBufferingUpdateListener;
  private OnSeekCompleteListener mOnSeekCompleteListener;
  private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
  private OnErrorListener mOnErrorListener;
  private OnInfoListener mOnInfoListener;
  private OnTimedTextListener mOnTimedTextListener;
  private SoundLevelListener soundLevelListener;
  /**
   * Construction settings. The five-argument constructor reads most of these fields. The
   * one-argument constructor reads only isUseNewPrivateMediaPlayerCore and
   * isThrowIllegalStateException. The five-argument constructor may also write backupDir back into
   * the caller's instance.
   */
  public static class MediaPlayerOptions {
    /**
     * The five-argument constructor selects SystemMediaPlayer for any value other than
     * PRIVATE_MEDIAPLAYER_MODE. In that case every other option is ignored.
     */
    public int mediaPlayerMode = PRIVATE_MEDIAPLAYER_MODE;
    public int recordMode = NO_RECORD_MODE;
    public int videoDecodeMode = VIDEO_SOFTWARE_DECODE_MODE;
    public int externalRenderMode = SYSTEM_RENDER_MODE;
    /**
     * When null, the five-argument constructor fills this with a folder under the app's external
     * cache dir, or leaves it null if that folder does not exist.
     */
    public String backupDir = null;
    public boolean isLoadMediaStreamer = false;
    /**
     * Passed as the isAccurateSeek argument by the five-argument constructor; the other two
     * constructors always pass true.
     */
    public boolean isAccurateSeek = true;//default value is true
    /**
     * Chooses PrivateMediaPlayer when true and SLKMediaPlayer when false, in both the one-argument
     * and five-argument constructors.
     */
    public boolean isUseNewPrivateMediaPlayerCore = false;
    public String http_proxy = null;
    /**
     * DNS servers are read from the system only when this is true and a non-null Context is given;
     * otherwise null is passed as the server list.
     */
    public boolean enableAsyncDNSResolver = false;
    public boolean isVideoOpaque = true;
    public boolean pauseInBackground = false;
    public boolean isContinueRender = true;
    /**
     * Only PrivateMediaPlayer receives this flag; SLKMediaPlayer and SystemMediaPlayer
     * constructors take no such argument.
     */
    public boolean isThrowIllegalStateException = true;
  }
  /**
   * Its fields line up, in order, with the parameters of the eight-argument accurateRecordStart.
   */
  public static class AccurateRecorderOptions {
    public String publishUrl = null;
    public boolean hasVideo = true;
    public boolean hasAudio = true;
    /**
     * Default publish profile of 1280x720 at 4000 kbps and 25 fps.
     */
    public int publishVideoWidth = 1280;
    public int publishVideoHeight = 720;
    public int publishBitrateKbps = 4000;
    public int publishFps = 25;
    /**
     * With the 25 fps default, a 4000 ms maximum key frame interval means at most one key frame
     * per 100 frames.
     */
    public int publishMaxKeyFrameIntervalMs = 4000;
  }

  // Player state
  public static final int MEDIAPLAYER_STATE_UNKNOWN   = -1;
  /**
   * Values getPlayerState() reports; when no backend exists it returns MEDIAPLAYER_STATE_UNKNOWN
   * rather than IDLE.
   */
  public static final int MEDIAPLAYER_STATE_IDLE      = 0;
  public static final int MEDIAPLAYER_STATE_INITIALIZED = 1;
  public static final int MEDIAPLAYER_STATE_PREPARING = 2;
  public static final int MEDIAPLAYER_STATE_PREPARED  = 3;
  public static final int MEDIAPLAYER_STATE_STARTED   = 4;
  public static final int MEDIAPLAYER_STATE_STOPPED   = 5;
  public static final int MEDIAPLAYER_STATE_PAUSED    = 6;
  public static final int MEDIAPLAYER_STATE_END       = 8;
  public static final int MEDIAPLAYER_STATE_ERROR     = 9;


  // internal mediaplayer status.
  public static final int UNKNOWN      = 0;
  /**
   * Apart from UNKNOWN, each status is a distinct power of two, so they can be OR-ed into one
   * mask. For example, STARTED | SEEKING = 4 | 4096 = 4100, and testing with & SEEKING gives a
   * non-zero result.
   */
  public static final int INITIALIZED  = 1<<7;
  public static final int PREPARING    = 1;
  public static final int PREPARED     = 1<<1;
  public static final int STARTED      = 1<<2;
  public static final int PAUSED       = 1<<4;
  public static final int STOPPED      = 1<<5;
  public static final int COMPLETED    = 1<<8;
  public static final int ERROR        = 1<<9;
  public static final int SEEKING      = 1<<12;
  // Interface definition of a callback to be invoked to communicate some
  // info and/or warning about the media or its playback.
  public interface OnInfoListener {
    // player info
    boolean onInfo(MediaPlayer mp, int whatInfo, int extra);
    /**
     * Get video sei data
     * @param mp
     * @param seidata,sei raw data in byte[]
     */
    void onVideoSEI(MediaPlayer mp, byte[] seidata, int type);
  }

  // Interface definition of a callback to be invoked to communicate some
  // error.
  public interface OnErrorListener {
    // player error
    boolean onError(MediaPlayer mp, int whatError, int extra);
  }

  // Interface definition of a callback to be invoked to communicate some
  // timetext.
  public interface OnTimedTextListener {
    // player timetext
    void onTimedText(MediaPlayer mp, String text);
  }

  // Interface definition of a callback to be invoked to communicate some
  // video size.
  public interface OnVideoSizeChangedListener {
    // player video size
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
  }

  // Interface definition of a callback to be invoked to communicate the
  // completion of a seek operation.
  public interface OnSeekCompleteListener {
    // player complete seek to destpos
    void onSeekComplete(MediaPlayer mp);
  }

  // Interface definition for a callback to be invoked when
  // the buffered data source has reached the next percentage
  // greater than the last update.
  public interface OnBufferingUpdateListener {
    /**
     * percent is the buffered share of the source reported by the backend.
     */
    void onBufferingUpdate(MediaPlayer mp,int percent);
  }

  // Interface definition of callback to be invoked when playback complete.
  public interface OnCompletionListener {
    void onCompletion(MediaPlayer mp);
  }

  // Interface definition of callback to be invoked when the
  // media source is ready for playback.
  public interface OnPreparedListener {
    void onPrepared(MediaPlayer mp);
  }

  /**
   * Returns the backend's state, or MEDIAPLAYER_STATE_UNKNOWN (-1) once release() has cleared
   * mPlayer.
   */
  public int getPlayerState() {
    if (mPlayer != null) {
      return mPlayer.getPlayerState();
    }
    return MEDIAPLAYER_STATE_UNKNOWN;
  }
  
  /**
   * Minimal constructor. The library is loaded with no path, no crash listener and no media
   * streamer. The backend gets debug level 0, software decoding, no recording, no backup dir,
   * accurate seek, no proxy and no async DNS. All other option fields are ignored.
   */
  public MediaPlayer(MediaPlayerOptions playOptions) {
    if (playOptions.isUseNewPrivateMediaPlayerCore) {
      // The library load comes before the backend is constructed, the same order used in every
      // constructor that builds a private core.
      PrivateMediaPlayer.loadMediaLibrary(null, null, false);
      // Only isThrowIllegalStateException is taken from the options here; the rest are fixed
      // literals.
      mPlayer = new PrivateMediaPlayer(this, 0, VIDEO_SOFTWARE_DECODE_MODE, NO_RECORD_MODE, null /* backup-dir*/,
        true /* isAccurateSeek */, null, false, null, playOptions.isThrowIllegalStateException);
    }
    else {
      SLKMediaPlayer.loadMediaLibrary(null, null, false);
      mPlayer = new SLKMediaPlayer(this, 0, VIDEO_SOFTWARE_DECODE_MODE, NO_RECORD_MODE, null /* backup-dir*/,
        true /* isAccurateSeek */, null, false, null);
    }
  }

  public void setWakeMode(Context context, int mode) {
    if (mPlayer != null) {
      mPlayer.setWakeMode(context, mode);
    }
  }

  public void setGPUImageFilter(int filterType, String additional) {
    if (mPlayer != null) {
      mPlayer.setGPUImageFilter(filterType, additional);
    }
  }

  public void setScreenOnWhilePlaying(boolean screenOn) {
    if (mPlayer != null) {
      mPlayer.setScreenOnWhilePlaying(screenOn);
    }
  }

  /**
   * Main constructor. It resolves DNS servers and the backup dir from the Context, then builds the
   * backend chosen by mediaPlayerMode and isUseNewPrivateMediaPlayerCore. debugLevel, libpath and
   * nativeCrashListener reach only the private cores.
   */
  public MediaPlayer(MediaPlayerOptions playOptions, String libpath, OnNativeCrashListener nativeCrashListener, int debugLevel, Context context) {
    this.mContext = context;
    Log.d("NetWorkTest","MediaPlayer1");
    String dns_servers[] = null;
    // Both conditions are needed: the DNS lookup uses the Context, so a null context leaves
    // dns_servers null even when async DNS is enabled.
    if (playOptions.enableAsyncDNSResolver && context != null)
      dns_servers = DNSUtils.readDnsServers(context);
    // Example: with a cache dir of /sdcard/Android/data/app/cache, backupDir becomes
    // /sdcard/Android/data/app/cache/YPPMediaPlayer. getExternalCacheDir() can return null when
    // external storage is unavailable, which this condition checks before the second call uses it.
    if (playOptions.backupDir == null && context != null && context.getExternalCacheDir() != null) {
      playOptions.backupDir = context.getExternalCacheDir().getPath()+"/YPPMediaPlayer";
      // If FolderUtils reports the folder missing, backupDir reverts to null. A caller-supplied
      // non-null backupDir is never checked this way.
      if (FolderUtils.isFolderExists(playOptions.backupDir) == false)
        playOptions.backupDir = null;
    }
 
    // The system backend is built from this object alone, so no native library is loaded and
    // libpath, the crash listener and every option are unused on this path.
    if (playOptions.mediaPlayerMode != PRIVATE_MEDIAPLAYER_MODE) {
      mPlayer = new SystemMediaPlayer(this);
    }
    else {
      if (playOptions.isUseNewPrivateMediaPlayerCore) {
        // The isLoadMediaStreamer flag only affects this library load.
        PrivateMediaPlayer.loadMediaLibrary(libpath, nativeCrashListener, playOptions.isLoadMediaStreamer);
        mPlayer = new PrivateMediaPlayer(this, debugLevel, playOptions.videoDecodeMode,
          playOptions.recordMode, playOptions.backupDir, playOptions.isAccurateSeek,
          playOptions.http_proxy, playOptions.enableAsyncDNSResolver, dns_servers, playOptions.isThrowIllegalStateException);
      }
      else {
        // Same arguments as the PrivateMediaPlayer branch except isThrowIllegalStateException,
        // which this constructor does not take.
        SLKMediaPlayer.loadMediaLibrary(libpath, nativeCrashListener, playOptions.isLoadMediaStreamer);
        mPlayer = new SLKMediaPlayer(this, debugLevel, playOptions.videoDecodeMode, 
          playOptions.recordMode, playOptions.backupDir, playOptions.isAccurateSeek, 
          playOptions.http_proxy, playOptions.enableAsyncDNSResolver, dns_servers);
      }
    }
  }

  /**
   * Always builds a PrivateMediaPlayer with the caller's library path and crash listener. It uses
   * the same fixed defaults as the one-argument constructor and always throws
   * IllegalStateException mode. No Context is kept.
   */
  public MediaPlayer(String libpath, OnNativeCrashListener nativeCrashListener) {
    PrivateMediaPlayer.loadMediaLibrary(libpath, nativeCrashListener, false);
    mPlayer = new PrivateMediaPlayer(this, 0, VIDEO_SOFTWARE_DECODE_MODE, 
      NO_RECORD_MODE, null, true, null, false, null, true);
  }

  /**
   * May be null; see mContext.
   */
  public Context getContext() {
    return mContext;
  }

  public void setAssetDataSource(Context context, String name) {
     if (mPlayer != null) {
       mPlayer.setAssetDataSource(context, name);
     }
  }

  // Sets a Map of headers for use with setDataSource.
  public void setDataSource(Context context, String path, int max_buffer_size, int buffer_time, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

    if (mPlayer != null) {
      mPlayer.setDataSource(context, path, max_buffer_size, buffer_time, headers);
    }
  }

  /**
   * Fills in buffer_time 10000 and retry_interval_ms 1000. For example, setDataSource(url, 2048)
   * forwards (url, 2048, 10000, 1000).
   */
  public void setDataSource(String path, int max_buffer_size) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    if (mPlayer != null) {
      mPlayer.setDataSource(path, max_buffer_size, 10000, 1000);
    }
  }

  /**
   * Keeps the caller's buffer_time and fills in only the 1000 ms retry interval.
   */
  public void setDataSource(String path, int max_buffer_size, int buffer_time) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    if (mPlayer != null) {
      mPlayer.setDataSource(path, max_buffer_size, buffer_time, 1000);
    }
  }

  public void setDataSource(String path, int max_buffer_size, int buffer_time, int retry_interval_ms) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    if (mPlayer != null) {
      mPlayer.setDataSource(path, max_buffer_size, buffer_time, retry_interval_ms);
    }
  }

  /**
   * Hands the whole MediaSource array to the backend in one call; the array is not inspected here.
   */
  public void setMultiDataSource(MediaSource []urls, int source_type) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    if (mPlayer != null) {
      mPlayer.setMultiDataSource(urls, source_type);
    }
  }

  public void setDisplay(SurfaceHolder sh) {
    if (mPlayer != null) {
      mPlayer.setDisplay(sh);
    }
  }

  public void setSurface(Surface surface) {
    if (mPlayer != null) {
      mPlayer.setSurface(surface);
    }
  }

  /**
   * resizeDisplay and resizeSurface forward a changed display target to the backend, separately
   * from the initial setDisplay/setSurface calls.
   */
  public void resizeDisplay(SurfaceHolder sh) {
    if (mPlayer != null) {
      mPlayer.resizeDisplay(sh);
    }
  }

  public void resizeSurface(Surface surface) {
    if (mPlayer != null) {
      mPlayer.resizeSurface(surface);
    }
  }

  /**
   * Like every forwarding method, this does nothing after release(), without throwing, even though
   * the signature declares exceptions.
   */
  public void prepare() throws IOException, IllegalStateException {
    if (mPlayer != null) {
      mPlayer.prepare();
    }
  }

  public void prepareAsync() throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.prepareAsync();
    }
  }
  
  public void prepareAsyncToPlay() throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.prepareAsyncToPlay();
    }
  }

  /**
   * startPos is forwarded as given; the two-argument form also passes the autoPlay choice to the
   * backend.
   */
  public void prepareAsyncWithStartPos(int startPos) throws IllegalStateException{
    if (mPlayer != null) {
      mPlayer.prepareAsyncWithStartPos(startPos);
    }
  }

  public void prepareAsyncWithStartPos(int startPos, boolean autoPlay) throws IllegalStateException{
    if (mPlayer != null) {
      mPlayer.prepareAsyncWithStartPos(startPos, autoPlay);
    }
  }

  public void start() throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.start();
    }
  }

  /**
   * The log line is written only when a backend exists, so a stop after release() leaves no trace.
   */
  public void stop(boolean isAsyncStop) throws IllegalStateException {
    if (mPlayer != null) {
      Log.d(TAG , "MediaPlayer stop");
      mPlayer.stop(isAsyncStop);
    }
  }

  public void pause() throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.pause();
    }
  }

  public void seekTo(int msec) throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.seekTo(msec);
    }
  }

  // seekTo variant that can take an extra hint whether to
  // seek to the exact time provided, or, seek to the key
  // frame closest to the time provided.
  public void seekTo(int msec, boolean keyFrameSeek) throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.seekTo(msec, keyFrameSeek);
    }
  }

  public void seekToAsync(int msec) throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.seekToAsync(msec);
    }
  }

  // seekToAsync variant that can take an extra hint whether to
  // seek to the exact time provided, or, seek to the key
  // frame closest to the time provided.

  public void seekToAsync(int msec, boolean keyFrameSeek) throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.seekToAsync(msec, keyFrameSeek);
    }
  }

  /**
   * isFromDrag is only forwarded; this class attaches no behaviour to it.
   */
  public void seekToAsync(int msec, boolean keyFrameSeek, boolean isFromDrag) throws IllegalStateException {
    if (mPlayer != null) {
      mPlayer.seekToAsync(msec, keyFrameSeek, isFromDrag);
    }
  }

  /**
   * mediaIndex is forwarded as given, with no bounds check here.
   */
  public void seekToSource(int mediaIndex) throws IllegalStateException {
     if (mPlayer != null) {
       mPlayer.seekToSource(mediaIndex);
     }
  }

  /**
   * The backward and forward record calls are forwarded one-for-one, so any required start/end
   * ordering is enforced by the backend.
   */
  public void backWardRecordAsync(String file) throws IllegalStateException {
     if (mPlayer != null) {
       mPlayer.backWardRecordAsync(file);
     }
  }
  public void backWardForWardRecordStart() throws IllegalStateException {
     if (mPlayer != null) {
       mPlayer.backWardForWardRecordStart();
     }
  }

  public void backWardForWardRecordEndAsync(String file) throws IllegalStateException {
     if (mPlayer != null) {
       mPlayer.backWardForWardRecordEndAsync(file);
     }
  }

  public void accurateRecordStart(String options) {
    if (mPlayer != null) {
      mPlayer.accurateRecordStart(options);
    }
  }
  /**
   * Parameters mirror AccurateRecorderOptions field for field.
   */
  public void accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio,
    int publishVideoWidth, int publishVideoHeight, int publishBitrateKbps, int publishFps,
    int publishMaxKeyFrameIntervalMs) {
    if (mPlayer != null) {
      mPlayer.accurateRecordStart(publishUrl, hasVideo, hasAudio, publishVideoWidth, publishVideoHeight, publishBitrateKbps, publishFps, publishMaxKeyFrameIntervalMs);
    }
  }
  public void accurateRecordStop(boolean isAsyncStop) {
    if (mPlayer != null) {
      mPlayer.accurateRecordStop(isAsyncStop);
    }
  }
  /**
   * rawFormatType takes one of the VIDEOFRAME_RAWTYPE_ codes declared below; dtsMs is the frame's
   * timestamp in milliseconds.
   */
  public void accurateRecordInputVideoFrame(byte[] frameDataArray, int width, int height, int rawFormatType, int dtsMs) {
    if (mPlayer != null) {
      mPlayer.accurateRecordInputVideoFrame(frameDataArray, width, height, rawFormatType, dtsMs);
    }
  }

  public void grabDisplayShot(String filePath) {
     if (mPlayer != null) {
       mPlayer.grabDisplayShot(filePath);
     }
  }

  /**
   * Releases the backend and drops the reference. A second call finds mPlayer null and does
   * nothing. Afterwards every forwarding method is a no-op and getters return 0, false or
   * MEDIAPLAYER_STATE_UNKNOWN.
   */
  public void release() {
    if (mPlayer != null) {
      Log.d(TAG , "MediaPlayer release");
      mPlayer.release();
      mPlayer = null;
    }
  }

  /**
   * Unlike release(), reset() keeps mPlayer, so the same object can be given a new data source
   * afterwards.
   */
  public void reset() {
    if (mPlayer != null) {
      mPlayer.reset();
    }
  }
  public void resetDataSource() {
    if (mPlayer != null) {
      mPlayer.resetDataSource();
    }
  }

  /**
   * Returns 0 once released, which callers cannot tell apart from a real position of 0 ms.
   */
  public int getCurrentPosition() {
    if (mPlayer != null) {
      return mPlayer.getCurrentPosition();
    }
    return 0;
  }

  public int getDuration() {
    if (mPlayer != null) {
      return mPlayer.getDuration();
    }
    return 0;
  }

  public int getVideoWidth() {
    if (mPlayer != null) {
      return mPlayer.getVideoWidth();
    }
    return 0;
  }

  public int getVideoHeight() {
    if (mPlayer != null) {
      return mPlayer.getVideoHeight();
    }
    return 0;
  }

  /**
   * Returns 0L after release(), like the int getters.
   */
  public long getDownLoadSize() {
    if (mPlayer != null) {
      return mPlayer.getDownLoadSize();
    }
    return 0;
  }

  public int getCurrentDB() {
    if(mPlayer !=null) {
      return mPlayer.getCurrentDB();
    }
    return 0;
  }

  /**
   * Returns false after release() rather than throwing IllegalStateException.
   */
  public boolean isPlaying() throws IllegalStateException {
    if (mPlayer != null) {
      return mPlayer.isPlaying();
    }
    return false;
  }

  public void setVolume(float volume) {
    if (mPlayer != null) {
      mPlayer.setVolume(volume);
    }
  }

  /**
   * speed is forwarded as a float without range checks here.
   */
  public void setPlayRate(float speed) {
    if (mPlayer != null) {
      mPlayer.setPlayRate(speed);
    }
  }

  public void setLooping(boolean looping) {
    if (mPlayer != null) {
      mPlayer.setLooping(looping);
    }
  }

  public void setVariablePlayRateOn(boolean variablePlayRateOn) {
    if (mPlayer != null) {
      mPlayer.setVariablePlayRateOn(variablePlayRateOn);
    }
  }

  /**
   * effect takes one of the user-defined effect codes declared below (ATMOS, BASS and so on).
   */
  public void setAudioUserDefinedEffect(int effect) {
     if(mPlayer != null) {
       mPlayer.setAudioUserDefinedEffect(effect);
     }
  }

  /**
   * style takes an audio equalizer style code; setAudioReverbStyle uses a separate table whose
   * values overlap numerically with this one.
   */
  public void setAudioEqualizerStyle(int style) {
    if (mPlayer != null) {
      mPlayer.setAudioEqualizerStyle(style);
    }
  }

  public void setAudioReverbStyle(int style) {
    if (mPlayer != null) {
      mPlayer.setAudioReverbStyle(style);
    }
  }

  /**
   * n is a pitch shift in semitones, forwarded unchanged.
   */
  public void setAudioPitchSemiTones(int n) {
    if (mPlayer != null) {
      mPlayer.setAudioPitchSemiTones(n);
    }
  }

  public void enableVAD(boolean enable) {
    if (mPlayer != null) {
      mPlayer.enableVAD(enable);
    }
  }

  public void setAGC(int level) {
    if (mPlayer != null) {
      mPlayer.setAGC(level);
    }
  }

  /**
   * Pairs with the INFO_PRELOAD_SUCCESS and INFO_PRELOAD_FAIL info codes declared below.
   */
  public void preLoadDataSource(String url, int buffer_time) {
    if (mPlayer != null) {
      mPlayer.preLoadDataSource(url, buffer_time);
    }
  }

   public void preSeek(int msec, int buffer_time) {
    if (mPlayer != null) {
      mPlayer.preSeek(msec, buffer_time);
    }
  }

  /**
   * Pairs with the INFO_SEAMLESS_SWITCH_STREAM_FAIL info code declared below.
   */
  public void seamlessSwitchStream(String url) {
    if (mPlayer != null) {
      mPlayer.seamlessSwitchStream(url);
    }
  }

  /**
   * mode takes one of the VIDEO_SCALING_MODE_ codes declared below.
   */
  public void setVideoScalingMode(int mode) {
    if (mPlayer != null) {
      mPlayer.setVideoScalingMode(mode);
    }
  }

  public void setMute(boolean enable) {
    if (mPlayer != null) {
      mPlayer.setMute(enable);
    }
  }

 public void setVideoScaleRate(float rate) {
  if (mPlayer != null) {
    mPlayer.setVideoScaleRate(rate);
  }
 }

 /**
  * The VIDEO_ROTATION_ constants below are codes 0 to 3, and whatever int is given is forwarded
  * as-is.
  */
 public void setVideoRotationMode(int rotationDegree) {
  if (mPlayer != null) {
    mPlayer.setVideoRotationMode(rotationDegree);
  }
 }

 /**
  * maskMode takes one of the VIDEO_MASK_ALPHA_CHANNEL_ codes, which give the side of the frame
  * holding the alpha channel.
  */
 public void setVideoMaskMode(int maskMode) {
  if (mPlayer != null) {
    mPlayer.setVideoMaskMode(maskMode);
  }
 }

  public void enableRender(boolean enable) {
    if (mPlayer != null) {
      mPlayer.enableRender(enable);
    }
  }


  /**
   * The listener is stored first and then forwarded, so passing null clears both the local copy
   * and the backend's listener.
   */
  public void setOnPreparedListener(OnPreparedListener listener) {
    this.mOnPreparedListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnPreparedListener(listener);
    }
  }
  public void setOnCompletionListener(OnCompletionListener listener) {
    this.mOnCompletionListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnCompletionListener(listener);
    }
  }
  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    this.mOnBufferingUpdateListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnBufferingUpdateListener(listener);
    }
  }
  public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    this.mOnSeekCompleteListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnSeekCompleteListener(listener);
    }
  }

  /**
   * The report interval set by setSoundLevelCycle is forwarded separately; the two calls are
   * independent here.
   */
  public void setOnSoundLevelListener(SoundLevelListener listener) {
    this.soundLevelListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnSoundLevelListener(listener);
    }
  }

  public void setIsParsingSecondaryMediaInfo(boolean isParsingSecondaryMedia) {
    if (mPlayer != null) {
      mPlayer.setIsParsingSecondaryMediaInfo(isParsingSecondaryMedia);
    }
  }
  public void setSoundLevelCycle(int millis) {
    if (mPlayer != null) {
      mPlayer.setSoundLevelCycle(millis);
    }
  }

  public void setNetReconnect(boolean enable) {
    if (mPlayer != null) {
      mPlayer.setNetReconnect(enable);
    }
  }

  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    this.mOnVideoSizeChangedListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnVideoSizeChangedListener(listener);
    }
  }

  public void setOnErrorListener(OnErrorListener listener) {
    this.mOnErrorListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnErrorListener(listener);
    }
  }

  public void setOnInfoListener(OnInfoListener listener) {
    this.mOnInfoListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnInfoListener(listener);
    }
  }

  public void setOnTimedTextListener(OnTimedTextListener listener) {
    this.mOnTimedTextListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnTimedTextListener(listener);
    }
  }

  // Accurate recorder error codes
  public static final int ACCURATE_RECORDER_ERROR_UNKNOWN       = -1;
  public static final int ACCURATE_RECORDER_ERROR_CONNECT_FAIL  = 0;
  public static final int ACCURATE_RECORDER_ERROR_MUX_FAIL = 1;
  public static final int ACCURATE_RECORDER_ERROR_COLORSPACECONVERT_FAIL = 2;
  public static final int ACCURATE_RECORDER_ERROR_VIDEO_ENCODE_FAIL = 3;
  public static final int ACCURATE_RECORDER_ERROR_AUDIO_CAPTURE_START_FAIL = 4;
  public static final int ACCURATE_RECORDER_ERROR_AUDIO_ENCODE_FAIL = 5;
  public static final int ACCURATE_RECORDER_ERROR_AUDIO_CAPTURE_STOP_FAIL = 6;
  public static final int ACCURATE_RECORDER_ERROR_POOR_NETWORK   = 7;
  public static final int ACCURATE_RECORDER_ERROR_AUDIO_FILTER_FAIL   = 8;
  public static final int ACCURATE_RECORDER_ERROR_OPEN_VIDEO_ENCODER_FAIL   = 9;

  // Error codes
  public static final int ERROR_PREFIX                        = 88000;
  public static final int ERROR_UNKNOWN                       = ERROR_PREFIX + 201;
  public static final int ERROR_DEMUXER_READ_FAIL             = ERROR_PREFIX + 210;
  public static final int ERROR_VIDEO_DECODE_FAIL             = ERROR_PREFIX + 211;
  public static final int ERROR_AUDIO_DECODE_FAIL             = ERROR_PREFIX + 212;
  public static final int ERROR_SOURCE_URL_INVALID            = ERROR_PREFIX + 301;
  public static final int ERROR_DEMUXER_PREPARE_FAIL          = ERROR_PREFIX + 302;
  public static final int ERROR_VIDEO_DECODER_OPEN_FAIL       = ERROR_PREFIX + 303;
  public static final int ERROR_VIDEO_RENDER_OPEN_FAIL        = ERROR_PREFIX + 304;
  public static final int ERROR_AUDIO_PLAYER_PREPARE_FAIL     = ERROR_PREFIX + 305;
  public static final int ERROR_AUDIO_DECODER_OPEN_FAIL       = ERROR_PREFIX + 306;
  public static final int ERROR_AUDIO_FILTER_OPEN_FAIL        = ERROR_PREFIX + 307;
  public static final int ERROR_DEMUXER_UPTATE_STREAMINFO_FAIL= ERROR_PREFIX + 401;
  public static final int ERROR_DEMUXER_TIMEOUT_FAIL = ERROR_PREFIX + 501;
  public static final int ERROR_DEMUXER_DNS_RESOLVER_FAIL = ERROR_PREFIX + 502;

  public static final int ERROR_UNKNOWN_VIDEO_PIXEL_FORMAT    = ERROR_PREFIX + 600;
  public static final int ERROR_JAVA_VIDEO_RENDER_EXCEPTION    = ERROR_PREFIX + 601;
  public static final int ERROR_SOFTWARE_DECODE_SWITCH_TO_HARDWARE_DECODE = ERROR_PREFIX + 602;


  // Info and warning codes
  public static final int INFO_NO_AUDIO_STREAM            = 201;
  public static final int INFO_NO_VIDEO_STREAM            = 202;
  public static final int INFO_PLAYBACK_STATE             = 301;
  /**
   * Declared out of numeric order: 1000 sits among codes in the 200–400 range.
   */
  public static final int INFO_UPDATE_PLAY_SPEED     = 1000;
  public static final int INFO_AUDIO_RENDERING_START      = 400;
  public static final int INFO_BUFFERING_START            = 401;
  public static final int INFO_BUFFERING_END              = 402;
  public static final int INFO_VIDEO_RENDERING_START      = 403;
  public static final int INFO_NOT_SEEKABLE       = 404;
  public static final int INFO_AUDIO_EOS = 405;
  public static final int INFO_ASYNC_PREPARE_ALREADY_PENDING  = 406;
  public static final int INFO_MEDIA_DATA_EOF                 = 407;

  /**
   * The real-time stream statistics codes are numbered 501 to 533 and declared out of numeric
   * order.
   */
  public static final int INFO_REAL_FPS_VIDEO             = 502;
  public static final int INFO_BUFFERING_DOWNLOAD_SIZE    = 505;
  public static final int INFO_REAL_BUFFER_DURATION       = 503;
  public static final int INFO_REAL_BUFFER_SIZE           = 504;
  public static final int INFO_REAL_BITRATE               = 501;
  public static final int INFO_REAL_BITRATE_Video         = 511;
  public static final int INFO_REAL_FPS_AUDIO             = 512;
  public static final int INFO_REAL_BITRATE_Audio         = 521;

  public static final int INFO_SOUND_LEVEL_ID             = 531;
  public static final int INFO_SOUND_LEVEL                = 532;
  public static final int INFO_AUDIO_BUFFERING_START      = 533; // audio buffering start
  public static final int INFO_AUDIO_BUFFERING_END        = 534;
  /**
   * 2000 reports that the current play source changed, as used with multi-source playback.
   */
  public static final int INFO_CURRENT_SOURCE_ID          = 2000;   // current play source id changed

  // record
  public static final int INFO_RECORD_FILE_FAIL           = 3000;
  public static final int INFO_RECORD_FILE_SUCCESS        = 3001;

  //screen snapshot
  public static final int INFO_GRAB_DISPLAY_SHOT_SUCCESS        = 6000;
  public static final int INFO_GRAB_DISPLAY_SHOT_FAIL           = 6001;

  // preload
  public static final int INFO_PRELOAD_SUCCESS        = 8000;
  public static final int INFO_PRELOAD_FAIL           = 8001;

  //short video
  public static final int INFO_SHORTVIDEO_EOF_LOOP          = 9000;

  public static final int INFO_SEAMLESS_SWITCH_STREAM_FAIL  = 10000;
  public static final int INFO_VIDEO_ROTATE_VALUE           = 11000;
  public static final int INFO_VAD_STATE                    = 12000;
  public static final int INFO_SEI                          = 13000;

  // Accurate recorder status
  public static final int INFO_ACCURATE_RECORDER_CONNECTED  = 5001;
  public static final int INFO_ACCURATE_RECORDER_ERROR      = 5003;
  public static final int INFO_ACCURATE_RECORDER_END        = 5005;
  public static final int INFO_ACCURATE_RECORDER_INFO_PUBLISH_TIME = 5100;

  public static final int INFO_REQUEST_SERVER            = 600;
  public static final int INFO_CONNECTED_SERVER          = 601;
  public static final int INFO_DOWNLOAD_STARTED          = 602;
  public static final int INFO_GOT_FIRST_KEY_FRAME       = 603;
  public static final int INFO_GOT_FIRST_PACKET          = 604;

  /**
   * ANDROID_ASSET_RESOURCE and the constants after it are data source type codes.
   */
  public static final int ANDROID_ASSET_RESOURCE = 23;
  // 2 is live low delay mode, 1 is live high delay mode
  public static final int LIVE_LOW_DELAY = 2;
  /**
   * Live modes use 1 and 2, VOD cache modes use 3, 4 and 6, and local files use 5.
   */
  public static final int LIVE_HIGH_DELAY = 1;
  public static final int VOD_LOW_CACHE = 4;
  public static final int VOD_HIGH_CACHE = 3;
  public static final int VOD_QUEUE_HIGH_CACHE = 6;
  public static final int PRESEEK_DATA_SOURCE = 21;
  public static final int SEAMLESS_STITCHING_DATA_SOURCE = 20;
  public static final int SEAMLESS_SWITCH_STREAM_DATA_SOURCE = 22;
  public static final int LOCAL_FILE = 5;

  /*audio equalizer styles*/
  public static final int KTV = 0;
  public static final int POPULAR = 0; //alias of KTV
  public static final int THEATER = 1;
  public static final int CONCERT = 2;
  public static final int STUDIO = 3;
  public static final int JUZZ = 4;
  public static final int LIGHT = 5;
  public static final int CLASSICAL = 3;
  public static final int ROCK = 7;
  public static final int ELECTRICAL = 6;
  public static final int NOEQUALIZER = 9;
  /*audio reverb styles*/
  public static final int NOREVERB = 4;
  public static final int METAL = 3;
  public static final int CHORUS = 5;
  public static final int DANCE = 1;
  // audio user defined effects
  public static final int ATMOS = 0;
  public static final int BASS = 1;
  public static final int BLUES = 2;
  public static final int INTANGIBLE = 6;
  public static final int ROTATE3D = 4;
  public static final int NOEFFECT = 7;
  public static final int PHONOGRAPH = 8;

  /**
   * REAL_TIME shares the value 7 with NOEFFECT and ROCK, so its meaning depends on which setter
   * receives it.
   */
  public static final int REAL_TIME = 7;

  public static final int ENHANCEDVOICE = 2;

  /* constants for setGPUImageFilter */
  public static final int FILTER_RGB = 0;
  public static final int FILTER_SKETCH = 1;
  public static final int FILTER_AMARO = 2;
  public static final int FILTER_ANTIQUE = 3;
  public static final int FILTER_BLACKCAT = 4;
  public static final int FILTER_BEAUTY = 5;

  /* constants for video rotation mode */
  public static final int VIDEO_NO_ROTATION = 0;
  public static final int VIDEO_ROTATION_LEFT = 1;
  public static final int VIDEO_ROTATION_RIGHT = 2;
  public static final int VIDEO_ROTATION_180 = 3;

  /* constants for video mask alpha channel pos */
  public static final int VIDEO_MASK_ALPHA_CHANNEL_NONE = 0;
  public static final int VIDEO_MASK_ALPHA_CHANNEL_RIGHT = 1;
  public static final int VIDEO_MASK_ALPHA_CHANNEL_LEFT = 2;
  public static final int VIDEO_MASK_ALPHA_CHANNEL_UP = 3;
  public static final int VIDEO_MASK_ALPHA_CHANNEL_DOWN = 4;

  /**
   * Continues the filter list from FILTER_BEAUTY = 5.
   */
  public static final int FILTER_BRANNAN = 6;
  public static final int FILTER_N1977 = 7;
  public static final int FILTER_BROOKLYN = 8;
  public static final int FILTER_COOL = 9;
  public static final int FILTER_CRAYON = 10;
  public static final int FILTER_BRIGHTNESS = 11;
  public static final int FILTER_CONTRAST = 12;
  public static final int FILTER_EXPOSURE = 13;
  public static final int FILTER_HUE = 14;
  public static final int FILTER_SATURATION = 15;
  public static final int FILTER_SHARPEN = 16;
  /**
   * FILTER_NUM is the number of filter codes, since the FILTER_ constants run 0 through 16.
   */
  public static final int FILTER_NUM = 17;
  /**
   * More data source type codes, in the 10–13 range.
   */
  public static final int PPBOX_DATA_SOURCE = 10;
  public static final int PPY_DATA_SOURCE = 11;
  public static final int PPY_PRELOAD_DATA_SOURCE = 13;
  public static final int PPY_SHORT_VIDEO_DATA_SOURCE = 12;

  /**
   * Values for MediaPlayerOptions.externalRenderMode, whose default is SYSTEM_RENDER_MODE.
   */
  public  static final int GPUIMAGE_RENDER_MODE = 1;
  public  static final int SYSTEM_RENDER_MODE = 0;

  /**
   * Raw pixel layouts accepted as rawFormatType by accurateRecordInputVideoFrame.
   */
  public static final int VIDEOFRAME_RAWTYPE_I420 = 1;
  public static final int VIDEOFRAME_RAWTYPE_NV12 = 2;
  public static final int VIDEOFRAME_RAWTYPE_NV21 = 3;
  public static final int VIDEOFRAME_RAWTYPE_BGRA = 4;
  public static final int VIDEOFRAME_RAWTYPE_RGBA = 5;

  /**
   * Values for MediaPlayerOptions.recordMode. Every constructor except the five-argument one
   * passes NO_RECORD_MODE.
   */
  public static final int NO_RECORD_MODE = 0;
  public static final int BACKWARD_RECORD_MODE = 1;
  public static final int FORWARD_RECORD_MODE = 2;

  /**
   * VIDEO_SCALING_MODE_ codes 3 to 7 are custom modes added after the three standard scale modes
   * numbered 0 to 2.
   */
  public static final int VIDEO_SCALING_MODE_PRIVATE_KEEP_WIDTH = 7;

  public static final int VIDEO_SCALING_MODE_PRIVATE_PADDING_FULLSCREEN = 5;

  public static final int VIDEO_SCALING_MODE_PRIVATE_PADDING_NON_FULLSCREEN = 6;

  public static final int VIDEO_SCALING_MODE_PRIVATE_PADDING = 4;

  public static final int VIDEO_SCALING_MODE_PRIVATE = 3;

  /** The video scale mode. The video content is scaled, maintaining its
   *  aspect ratio. The whole surface area is always used. When the aspect
   *  ratio of the content is the different with surface, it is cropped.
   */
  public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

  /** The video scale mode. The video content is scaled, maintain its
   *  aspect ratio. All of the content is shown. (Retangle boxing)
   */
  public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

  /** The video scale mode. The video content is stretched to the
   *  surface rectangle, and the aspect ratio might be changed.
   */
  public static final int VIDEO_SCALING_MODE_SCALE_TO_FILL = 0;

  /**
   * Values for MediaPlayerOptions.videoDecodeMode. Only the five-argument constructor forwards a
   * caller's choice; the others fix software decoding.
   */
  public static final int VIDEO_AUTO_DECODE_MODE = 0;
  public static final int VIDEO_SOFTWARE_DECODE_MODE = 1;
  public static final int VIDEO_HARDWARE_DECODE_MODE = 2;

  /**
   * Values for MediaPlayerOptions.mediaPlayerMode. The constructor checks only for
   * PRIVATE_MEDIAPLAYER_MODE, so SYSTEM and both SHORT_VIDEO_EDIT_PREVIEW modes all get
   * SystemMediaPlayer.
   */
  public static final int SYSTEM_MEDIAPLAYER_MODE = 1;
  public static final int PRIVATE_MEDIAPLAYER_MODE = 2;
  public static final int SHORT_VIDEO_EDIT_PREVIEW_MODE = 3;
  public static final int SHORT_VIDEO_EDIT_PREVIEW_MODE_PLUS = 4;
}
