/*
 * Plays media into a TextureView by handing every playback call to a replaceable core object,
 * either a NativeGLVideoTextureView or a JavaGLVideoTextureView, chosen when initialize runs. The
 * view keeps the latest output SurfaceTexture and its size from the TextureView callbacks, so a
 * core created later still gets the current surface. It also records the data source, volume,
 * looping, scaling, mask and audio settings, so that after certain core errors a posted runnable
 * can tear the core down, build a new one with changed decode options, replay those settings and
 * prepare again. Core callbacks pass through an internal listener that intercepts some errors and
 * info events before they reach the caller's listener. Until initialize is called every playback
 * method does nothing, because each one checks the core for null first.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.ConstantsUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.util.Map;

public class VideoTextureView extends TextureView implements VideoViewInterface
{
    private static final String                 TAG                 = "VideoTextureView";

    private SurfaceTexture                      mSurfaceTexture;

    /**
     * Static, so it is shared by all instances; it is only handed to cores built after it is set,
     * in initialize.
     */
    private static OnNativeCrashListener        mNativeCrashListener            = null;
    /**
     * This width, the height below and the output surface are set by the TextureView callbacks and
     * are 0, 0 and null while no surface exists; initialize and proceedWith pass them to a freshly
     * attached core.
     */
    private int                                 mOutputSurfaceTextureWidth      = 0;
    private int                                 mOutputSurfaceTextureHeight     = 0;
    private SurfaceTexture                      mOutputSurfaceTexture           = null;
    /**
     * Optional external listener that receives each of the four surface callbacks after this view
     * has done its own handling.
     */
    private YPPSurfaceTextureListener           yppSurfaceTextureListener;

    /**
     * True from onSurfaceTextureDestroyed until the next onSurfaceTextureAvailable;
     * mAutoPlayRunnable reads it to pause a prepared auto-play while no surface is shown.
     */
    private boolean                             isInBackground                  = false;

    /**
     * Installed by every constructor; it links the TextureView surface lifecycle to whichever core
     * is current.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureAvailable width: " + String.valueOf(width) + " height: " + String.valueOf(height));
            // The surface is stored even when there is no core yet, so initialize can pass it on
            // later.
            mOutputSurfaceTexture = surface;
            mOutputSurfaceTextureWidth = width;
            mOutputSurfaceTextureHeight = height;
            if (mVideoTextureViewCore != null) {
                mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }
            // Playback resumes only if pauseInBackground is set and the caller still wants
            // playback; for example start, then surface destroyed (core paused, playing stays
            // true), then surface available starts the core again.
            if (mMediaPlayerOptions != null && mMediaPlayerOptions.pauseInBackground && playing && mVideoTextureViewCore != null) {
                mVideoTextureViewCore.start();
            }
            isInBackground = false;
            if (yppSurfaceTextureListener != null) {
                yppSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureSizeChanged width: " + String.valueOf(width) + " height: " + String.valueOf(height));
            // The surface object is unchanged here, so the core is resized with the stored surface
            // rather than given a new one.
            mOutputSurfaceTextureWidth = width;
            mOutputSurfaceTextureHeight = height;
            if (mVideoTextureViewCore != null) {
                mVideoTextureViewCore.resizeSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }
            if (yppSurfaceTextureListener != null) {
                yppSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
            // The core is given a null surface at 0x0 so it no longer renders into the surface
            // being torn down.
            mOutputSurfaceTexture = null;
            mSurfaceTexture = null;
            mOutputSurfaceTextureWidth = 0;
            mOutputSurfaceTextureHeight = 0;
            if (mVideoTextureViewCore != null) {
                mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }
            // The core is paused but playing is left true, which is what lets
            // onSurfaceTextureAvailable restart it.
            if (mMediaPlayerOptions != null && mMediaPlayerOptions.pauseInBackground && playing && mVideoTextureViewCore != null) {
                mVideoTextureViewCore.pause();
            }
            isInBackground = true;
            if (yppSurfaceTextureListener != null) {
                yppSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // callback returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (yppSurfaceTextureListener != null) {
                yppSurfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    };

    /**
     * Playback the caller asked for, not the core's actual state: set by start and by auto-play
     * after prepare; cleared by pause, stop, every prepare call, release and each decoder switch.
     */
    private boolean playing = false;

    /**
     * Each constructor registers the internal surface listener, so the surface callbacks reach
     * this class whichever constructor inflates the view.
     */
    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setSurfaceTexture(texture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
        }
    }

    public void setYppSurfaceTextureListener(YPPSurfaceTextureListener listener) {
        this.yppSurfaceTextureListener = listener;
    }

    /**
     * Static and shared by all instances; it is read when a core is initialized, so it must be set
     * before initialize to have effect.
     */
    private static String externalLibraryDirectory = null;

    public static void setExternalLibraryDirectory(String directory) {
        // Null or empty input is ignored and any earlier directory is kept.
        if (directory == null || directory.isEmpty()) {
            return;
        }

        if (externalLibraryDirectory != null && externalLibraryDirectory.equals(directory)) {
            return;
        }

        // Stored as a distinct String object equal to the argument.
        externalLibraryDirectory = new String(directory);
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mNativeCrashListener = listener;
    }

    @Override
    public int getPlayerState() {
        // -1 is returned when no core exists, before initialize or after release.
        int state = -1;
        if (mVideoTextureViewCore != null) {
            state = mVideoTextureViewCore.getPlayerState();
        }
        return state;
    }

    /**
     * Public, so proceedWith can read another view's core directly; null before initialize and
     * after release or a teardown in a decoder switch.
     */
    public VideoTextureViewInterface mVideoTextureViewCore = null;

    @Override
    public void initialize() {
        // Default options replace any earlier ones, and this variant always builds the native
        // core.
        mMediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();

        mVideoTextureViewCore = new NativeGLVideoTextureView();
        // Order: Setup, then the current surface, then initialize, then the relay listeners, so
        // the core has a surface before it starts.
        mVideoTextureViewCore.Setup();
        mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
        mVideoTextureViewCore.initialize(externalLibraryDirectory, mNativeCrashListener, getContext());
        mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
        mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);

        // Both flags are reset even if the surface is currently destroyed.
        playing = false;
        isInBackground = false;
    }

    private MediaPlayer.MediaPlayerOptions mMediaPlayerOptions = null;

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        // options must be non-null since it is dereferenced at once; the same object is kept by
        // reference and later changed in place by the decoder-switch runnables.
        mMediaPlayerOptions = options;
        // externalRenderMode 1 picks the Java GL core only on API 21 or later; any other mode or
        // older devices get the native core.
        if (mMediaPlayerOptions.externalRenderMode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVideoTextureViewCore = new JavaGLVideoTextureView();
            // For the Java core the relay listeners are attached before Setup and initialize,
            // unlike the native branch, which attaches them last.
            mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
            mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);
            mVideoTextureViewCore.Setup();
            mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            mVideoTextureViewCore.initialize(mMediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, getContext());
        } else {
            mVideoTextureViewCore = new NativeGLVideoTextureView();
            mVideoTextureViewCore.Setup();
            mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            mVideoTextureViewCore.initialize(mMediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, getContext());
            mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
            mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);
        }

        playing = false;
        isInBackground = false;
    }

    /**
     * Runs on the view's thread through post. It does nothing when videoDecodeMode is already 1,
     * so repeated errors cannot rebuild in a loop. Example: error 88303 with videoDecodeMode 2
     * gives mediaPlayerMode 2, videoDecodeMode 1, externalRenderMode 0; initialize then builds the
     * native core, and the recorded source and settings are replayed onto it.
     */
    private Runnable mHardWareDecode_SwitchTo_SoftWareDecode_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayerOptions != null && mMediaPlayerOptions.videoDecodeMode != 1) {
                mMediaPlayerOptions.mediaPlayerMode = 2;
                mMediaPlayerOptions.videoDecodeMode = 1;
                mMediaPlayerOptions.externalRenderMode = 0;

                // Teardown order is release, then Finalize, then drop the reference, the same as
                // in release().
                if (mVideoTextureViewCore != null) {
                    mVideoTextureViewCore.release();
                    mVideoTextureViewCore.Finalize();
                    mVideoTextureViewCore = null;
                }

                // The new core has not started, so playback intent is cleared before rebuilding.
                playing = false;
                initialize(mMediaPlayerOptions);
                // Type 23 is what setAssetDataSource records, so asset sources are replayed
                // through the asset call rather than setDataSource.
                if (mType == 23) {
                    setAssetDataSource(mAssertFileName);
                } else {
                    setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);
                }

                // The setters record the same values again while also applying them to the new
                // core.
                setVolume(mVolume);
                setLooping(mIsLooping);
                setVideoScalingMode(mVideoScalingMode);
                setVideoMaskMode(mVideoMaskMode);

                setAudioUserDefinedEffect(mUserDefinedEffect);
                setAudioEqualizerStyle(mEqualizerStyle);
                setAudioReverbStyle(mReverbStyle);
                setAudioPitchSemiTones(mPitchSemiTones);

                // isAutoPlay still holds the choice from the last prepare call, so the rebuilt
                // player prepares the same way.
                if (isAutoPlay) {
                    prepareAsyncToPlay();
                } else {
                    prepareAsync();
                }
            }
        }
    };

    /**
     * Mirror of the switch above, guarded on videoDecodeMode 2; setting externalRenderMode 1 makes
     * initialize pick the Java GL core on API 21 or later, and the native core otherwise.
     */
    private Runnable mSoftWareDecode_SwitchTo_HardWareDecode_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayerOptions != null && mMediaPlayerOptions.videoDecodeMode != 2) {
                mMediaPlayerOptions.mediaPlayerMode = 2;
                mMediaPlayerOptions.videoDecodeMode = 2;
                mMediaPlayerOptions.externalRenderMode = 1;

                if (mVideoTextureViewCore != null) {
                    mVideoTextureViewCore.release();
                    mVideoTextureViewCore.Finalize();
                    mVideoTextureViewCore = null;
                }

                playing = false;
                initialize(mMediaPlayerOptions);
                if (mType == 23) {
                    setAssetDataSource(mAssertFileName);
                } else {
                    setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);
                }

                setVolume(mVolume);
                setLooping(mIsLooping);
                setVideoScalingMode(mVideoScalingMode);
                setVideoMaskMode(mVideoMaskMode);

                setAudioUserDefinedEffect(mUserDefinedEffect);
                setAudioEqualizerStyle(mEqualizerStyle);
                setAudioReverbStyle(mReverbStyle);
                setAudioPitchSemiTones(mPitchSemiTones);

                if (isAutoPlay) {
                    prepareAsyncToPlay();
                } else {
                    prepareAsync();
                }
            }
        }
    };

    /**
     * Same rebuild and replay sequence, guarded on mediaPlayerMode 1 instead of the decode mode.
     */
    private Runnable mSwitchTo_SystemMediaPlayer_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayerOptions != null && mMediaPlayerOptions.mediaPlayerMode != 1) {
                mMediaPlayerOptions.mediaPlayerMode = 1;
                mMediaPlayerOptions.videoDecodeMode = 2;
                mMediaPlayerOptions.externalRenderMode = 1;

                if (mVideoTextureViewCore != null) {
                    mVideoTextureViewCore.release();
                    mVideoTextureViewCore.Finalize();
                    mVideoTextureViewCore = null;
                }

                playing = false;
                initialize(mMediaPlayerOptions);
                if (mType == 23) {
                    setAssetDataSource(mAssertFileName);
                } else {
                    setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);
                }

                setVolume(mVolume);
                setLooping(mIsLooping);
                setVideoScalingMode(mVideoScalingMode);
                setVideoMaskMode(mVideoMaskMode);

                setAudioUserDefinedEffect(mUserDefinedEffect);
                setAudioEqualizerStyle(mEqualizerStyle);
                setAudioReverbStyle(mReverbStyle);
                setAudioPitchSemiTones(mPitchSemiTones);

                if (isAutoPlay) {
                    prepareAsyncToPlay();
                } else {
                    prepareAsync();
                }
            }
        }
    };

    /**
     * Posted after each prepared event; it acts only when the last prepare was prepareAsyncToPlay.
     */
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                playing = true;
                // If the surface is gone and pauseInBackground is set, the core is paused while
                // playing stays true, so the next onSurfaceTextureAvailable resumes it.
                if (isInBackground && mMediaPlayerOptions != null && mMediaPlayerOptions.pauseInBackground && mVideoTextureViewCore != null) {
                    mVideoTextureViewCore.pause();
                }
            }
        }
    };

    private Runnable mOnVideoRenderingStartEventRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoTextureViewListener != null) {
                // The original extra value is dropped; listeners receive 403 with extra 0.
                mVideoTextureViewListener.onInfo(403, 0);
            }
        }
    };

    /**
     * These helpers defer work to the view's message queue through post; stop and release remove
     * any still pending.
     */
    private void gotPreparedEvent() {
        post(mAutoPlayRunnable);
    }

    private void HardWareDecode_SwitchTo_SoftWareDecode() {
        post(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
    }

    private void SwitchTo_SystemMediaPlayer() {
        post(mSwitchTo_SystemMediaPlayer_Runnable);
    }

    private void SoftWareDecode_SwitchTo_HardWareDecode() {
        post(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
    }

    private void onVideoRenderingStartEvent() {
        post(mOnVideoRenderingStartEventRunnable);
    }

    private String      mAssertFileName                 = null;

    @Override
    public void setAssetDataSource(String fileName) {
        // Recorded so a decoder switch can replay the asset source.
        mAssertFileName = fileName;
        mType = 23;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAssetDataSource(getContext(), fileName);
        }
    }

    private String      mPath                           = null;
    private int         mType                           = 0;
    /**
     * Defaults replayed by decoder switches when the source was set through an overload that omits
     * these times.
     */
    private int         mDataCacheTimeMs                = 10000;
    private int         mBufferingEndTimeMs             = 1000;

    @Override
    public void setDataSource(String path, int type, int dataCacheTimeMs) {
        mPath = path;
        mType = type;
        mDataCacheTimeMs = dataCacheTimeMs;

        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setDataSource(path, type, dataCacheTimeMs);
        }
    }

    @Override
    public void setDataSource(String path, int type, int dataCacheTimeMs, int bufferingEndTimeMs) {
        mPath = path;
        mType = type;
        mDataCacheTimeMs = dataCacheTimeMs;
        mBufferingEndTimeMs = bufferingEndTimeMs;

        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setDataSource(path, type, dataCacheTimeMs, bufferingEndTimeMs);
        }
    }

    @Override
    public void setDataSource(String path, int type, int dataCacheTimeMs, Map<String, String> httpHeader) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setDataSource(getContext(), path, type, dataCacheTimeMs, httpHeader);
        }
    }

    @Override
    public void setDataSource(String path, int type) {
        // Only path and type are recorded; the cache and buffering times keep their earlier values
        // for any replay.
        mPath = path;
        mType = type;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setDataSource(path, type);
        }
    }

    public void setNetReconnect(boolean netReconnect) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setNetReconnect(netReconnect);
        }
    }

    @Override
    public void setMultiDataSource(MediaSource[] multiDataSource, final int type) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setMultiDataSource(multiDataSource, type);
        }
    }

    private VideoViewListener mVideoTextureViewListener = null;

    @Override
    public void setListener(VideoViewListener l) {
        // Replacing this listener takes effect at once, since the core only ever talks to the
        // relay below.
        mVideoTextureViewListener = l;
    }

    /**
     * Relay handed to every core; it forwards events to the external listener but handles some
     * errors and info codes itself.
     */
    private VideoViewListener mVideoTextureViewCoreListener = new VideoViewListener() {
        @Override
        public void onPrepared() {

            // The caller is told first, then auto-play bookkeeping is posted to run afterwards.
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.onPrepared();
            }

            gotPreparedEvent();
        }

        @Override
        public void onError(int what, int extra) {

            // These two codes start a switch to software decoding and are never forwarded. If the
            // decode mode is already 1, the posted runnable does nothing and the error is dropped.
            if (what == 88303 || what == 88601) {
                HardWareDecode_SwitchTo_SoftWareDecode();
                return;
            }
            else if (what == 88600) {
                if (mPath != null) {
                    if (mPath.startsWith("/")) {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                    else {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                }
                return;
            }
            else if (what == 88602) {
                if (mPath != null) {
                    if (mPath.startsWith("/")) {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                    else {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                }
                return;
            }

            // Errors not consumed above reach the caller unchanged.
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.onError(what, extra);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (what == 403) {
                // With videoDecodeMode 1 the event is forwarded at once with its extra; otherwise
                // it is posted and delivered later with extra 0.
                if (mMediaPlayerOptions != null && mMediaPlayerOptions.videoDecodeMode == 1) {
                    if (mVideoTextureViewListener != null) {
                        mVideoTextureViewListener.onInfo(what, extra);
                    }
                    return;
                }
                else {
                    onVideoRenderingStartEvent();
                    return;
                }
            }
            else {
                if (mVideoTextureViewListener != null) {
                    mVideoTextureViewListener.onInfo(what, extra);
                }

                // These two codes are forwarded like all others and also logged with their extra
                // value.
                if(what == 531) {
                    Log.d("INFO_SOUND_LEVEL_ID===",  "" + extra);
                }

                if(what == 532) {
                    Log.d("INFO_SOUND_LEVEL===",  "" + extra);
                }
            }
        }

        @Override
        public void onCompletion() {
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.onCompletion();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void OnSeekComplete() {
            if (mVideoTextureViewListener != null) {
                mVideoTextureViewListener.OnSeekComplete();
            }
        }
    };

    private MediaDataListener   mMediaDataListener          = null;
    private SoundLevelListener  soundLevelListener          = null;

    @Override
    public void setMediaDataListener(MediaDataListener l) {

        mMediaDataListener = l;
    }

    /**
     * Goes straight to the current core; without a core the listener is only stored here.
     */
    public void setSoundLevelListener(SoundLevelListener l) {

        soundLevelListener = l;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setSoundLevelListener(l);
        }
    }

    /**
     * Relay given to each core so the external media data listener can change without
     * re-registering on the core.
     */
    private MediaDataListener   mVideoTextureViewCoreMediaDataListener = new MediaDataListener() {
        @Override
        public void onVideoSEI(byte[] seiMsg, int length) {
            if (mMediaDataListener != null) {
                mMediaDataListener.onVideoSEI(seiMsg, length);
            }
        }
    };

    public void removeMediaDataListener() {
        // The relay is also detached from the core, so SEI data stops until initialize or
        // proceedWith attaches it again.
        mMediaDataListener = null;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setMediaDataListener(null);
        }
    }

    /**
     * Set only by prepareAsyncToPlay and cleared by the other prepare calls, stop and release;
     * read by mAutoPlayRunnable and the decoder switches.
     */
    private boolean isAutoPlay = false;

    @Override
    public void prepare() {
        // Each prepare variant clears playing and fixes isAutoPlay, which decides what happens
        // after the prepared event.
        isAutoPlay = false;
        playing = false;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.prepare();
        }
    }

    @Override
    public void prepareAsync() {
        isAutoPlay = false;
        playing = false;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.prepareAsync();
        }
    }

    @Override
    public void prepareAsyncToPlay() {
        isAutoPlay = true;
        playing = false;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.prepareAsyncToPlay();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPosition) {
        isAutoPlay = false;
        playing = false;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.prepareAsyncWithStartPos(startPosition);
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPosition, boolean needRender) {
        isAutoPlay = false;
        playing = false;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.prepareAsyncWithStartPos(startPosition, needRender);
        }
    }

    @Override
    public void start() {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.start();
        }
        // playing is set even with no core, so a later surface-available callback may call start
        // on whatever core exists then.
        playing = true;
    }

    @Override
    public void pause() {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.pause();
        }
        // Clearing playing keeps onSurfaceTextureAvailable from restarting playback after a user
        // pause.
        playing = false;
    }

    @Override
    public void seekTo(int msec) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekTo(msec);
        }
    }

    @Override
    public void seekTo(int msec, boolean renderAfterSeek) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekTo(msec, renderAfterSeek);
        }
    }

    @Override
    public void seekToAsync(int msec) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekToAsync(msec);
        }
    }

    @Override
    public void seekToAsync(int msec, boolean renderAfterSeek) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekToAsync(msec, renderAfterSeek);
        }
    }

    @Override
    public void seekToAsync(int msec, boolean renderAfterSeek, boolean accurate) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekToAsync(msec, renderAfterSeek, accurate);
        }
    }

    @Override
    public void seekToSource(int seekPos) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.seekToSource(seekPos);
        }
    }

    /**
     * Pending posted runnables are removed so a queued decoder switch or auto-play cannot rebuild
     * or restart the player after stop.
     */
    @Override
    public void stop(boolean default_last_frame) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.stop(default_last_frame);
        }
        playing = false;
        isAutoPlay = false;

        removeCallbacks(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
        removeCallbacks(mSwitchTo_SystemMediaPlayer_Runnable);
        removeCallbacks(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
        removeCallbacks(mAutoPlayRunnable);
        removeCallbacks(mOnVideoRenderingStartEventRunnable);
    }

    @Override
    public void backWardRecordAsync(String recordFilePath) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.backWardRecordAsync(recordFilePath);
        }
    }

    @Override
    public void backWardForWardRecordStart() {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.backWardForWardRecordStart();
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String recordFilePath) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.backWardForWardRecordEndAsync(recordFilePath);
        }
    }

    @Override
    public void grabDisplayShot(String shotFilePath) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.grabDisplayShot(shotFilePath);
        }
    }

    @Override
    public void release() {

        // A second call finds the core null and only clears listeners, flags and pending
        // runnables.
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.release();
            mVideoTextureViewCore.Finalize();
            mVideoTextureViewCore = null;
        }
        // Detaches the external media data listener too; a later initialize reattaches the relay
        // to the new core.
        removeMediaDataListener();

        playing = false;
        isInBackground = false;
        isAutoPlay = false;

        removeCallbacks(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
        removeCallbacks(mSwitchTo_SystemMediaPlayer_Runnable);
        removeCallbacks(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
        removeCallbacks(mAutoPlayRunnable);
        removeCallbacks(mOnVideoRenderingStartEventRunnable);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public int getCurrentPosition() {
        // 0 is returned when there is no core; the value is passed through from the core
        // unchanged.
        int sec = 0;
        if (mVideoTextureViewCore != null) {
            sec = mVideoTextureViewCore.getCurrentPosition();
        }
        return sec;
    }

    @Override
    public int getDuration() {
        int sec = 0;
        if (mVideoTextureViewCore != null) {
            sec = mVideoTextureViewCore.getDuration();
        }
        return sec;
    }

    @Override
    public long getDownLoadSize() {
        // Without a core this returns 0 rather than failing.
        long size = 0;
        if (mVideoTextureViewCore != null) {
            size = mVideoTextureViewCore.getDownLoadSize();
        }
        return size;
    }

    @Override
    public int getCurrentDB() {
        int size = 0;
        if (mVideoTextureViewCore != null) {
            size = mVideoTextureViewCore.getCurrentDB();
        }
        return size;
    }

    @Override
    public boolean isPlaying() {
        // This local shadows the playing field, so the answer comes only from the core, not from
        // the caller's requested state.
        boolean playing = false;
        if (mVideoTextureViewCore != null) {
            playing = mVideoTextureViewCore.isPlaying();
        }

        return playing;
    }

    @Override
    public void setFilter(int type, String param) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setFilter(type, param);
        }
    }

    /**
     * Recorded so a decoder switch can reapply it; 1.0 is replayed if the setter was never called.
     */
    private float mVolume = 1.0f;

    @Override
    public void setVolume(float volume) {
        mVolume = volume;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVolume(volume);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setPlayRate(rate);
        }
    }

    private boolean mIsLooping = false;

    @Override
    public void setLooping(boolean isLooping) {
        mIsLooping = isLooping;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setLooping(isLooping);
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean bOn) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVariablePlayRateOn(bOn);
        }
    }

    /**
     * Like the other audio settings below, the default is replayed as it stands if the setter was
     * never called.
     */
    private int mUserDefinedEffect = 7;
    @Override
    public void setAudioUserDefinedEffect(int effect) {
        mUserDefinedEffect = effect;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAudioUserDefinedEffect(effect);
        }
    }

    private int mEqualizerStyle = 9;
    @Override
    public void setAudioEqualizerStyle(int equalizer) {
        mEqualizerStyle = equalizer;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAudioEqualizerStyle(equalizer);
        }
    }

    private int mReverbStyle = 4;
    @Override
    public void setAudioReverbStyle(int reverb) {
        mReverbStyle = reverb;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAudioReverbStyle(reverb);
        }
    }

    private int mPitchSemiTones = 0;
    @Override
    public void setAudioPitchSemiTones(int mode) {
        mPitchSemiTones = mode;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAudioPitchSemiTones(mode);
        }
    }

    @Override
    public void enableVAD(boolean enable) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.enableVAD(enable);
        }
    }

    @Override
    public void setAGC(int gainValue) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setAGC(gainValue);
        }
    }

    @Override
    public void refreshViewContainer(int newWidth, int newHeight) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, newWidth, newHeight);
        }
    }

    @Override
    public void preLoadDataSource(String url) {
        if (mVideoTextureViewCore != null) {
            // This overload passes a cache time of 0.
            mVideoTextureViewCore.preLoadDataSource(url, 0);
        }
    }

    @Override
    public void preLoadDataSource(String url, int dataCacheTimeMs) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.preLoadDataSource(url, dataCacheTimeMs);
        }
    }

    /**
     * Recorded for replay after a decoder switch; 1 is used if the setter was never called.
     */
    private int mVideoScalingMode = 1;

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        mVideoScalingMode = videoScalingMode;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVideoScalingMode(videoScalingMode);
        }
    }

    public void setMute(boolean mute) {
        // Mute state is not recorded and is not reapplied after a decoder switch.
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setMute(mute);
        }
    }

    @Override
    public void setVideoScaleRate(float videoScaleRate) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVideoScaleRate(videoScaleRate);
        }
    }

    @Override
    public void setVideoRotationMode(int videoRotationMode) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVideoRotationMode(videoRotationMode);
        }
    }

    private int mVideoMaskMode = 0;

    @Override
    public void setVideoMaskMode(int videoMaskMode) {
        mVideoMaskMode = videoMaskMode;
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setVideoMaskMode(videoMaskMode);
        }
    }

    /**
     * Takes over another view's core: this view's own different core is torn down first, then the
     * shared core is pointed at this view's surface and relays. The other view keeps its
     * reference, so releasing that view releases the same core. Options, recorded source and flags
     * are not copied.
     */
    public void proceedWith(VideoTextureView textureView) {
        if (textureView != null && textureView.mVideoTextureViewCore != null) {
            if (mVideoTextureViewCore != null && mVideoTextureViewCore != textureView.mVideoTextureViewCore) {
                mVideoTextureViewCore.release();
                mVideoTextureViewCore.Finalize();
                mVideoTextureViewCore = null;
            }
            mVideoTextureViewCore = textureView.mVideoTextureViewCore;
            mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
            mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);
        }
    }

    @Override
    public void reset() {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.reset();
        }
    }

    @Override
    public void resetDataSource() {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.resetDataSource();
        }
    }

    @Override
    public boolean isSupportH265() {
        // Answered by a static utility, so it does not depend on having a core.
        return ConstantsUtils.isH265EncoderSupport();
    }

    public MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = null;
        // Only the native core exposes a MediaPlayer; with the Java core or no core this returns
        // null.
        if (mVideoTextureViewCore instanceof NativeGLVideoTextureView) {
            NativeGLVideoTextureView videoTextureViewCore = (NativeGLVideoTextureView) mVideoTextureViewCore;
            mediaPlayer = videoTextureViewCore.getMediaPlayer();
        }
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        // With any core other than the native one, or with none, the call is ignored.
        if (mVideoTextureViewCore instanceof NativeGLVideoTextureView) {
            NativeGLVideoTextureView videoTextureViewCore = (NativeGLVideoTextureView) mVideoTextureViewCore;
            videoTextureViewCore.setMediaPlayer(mediaPlayer);
        }
    }

    @Override
    public View getView() {
        // The view itself is the display surface callers add to their layout.
        return this;
    }
}
