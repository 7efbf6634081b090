/*
 * Wraps a replaceable video core, either a native or a Java GL texture view, and feeds it an
 * output SurfaceTexture, a data source, playback commands and audio and video settings, while
 * keeping enough of them to rebuild the core later. Core events reach an inner listener that
 * forwards most of them to the app listener. Certain error codes instead post a runnable that
 * releases the core, rewrites the shared options, builds a new core and replays the stored source
 * and settings before preparing again. A Handler runs those switches, the auto-play step and one
 * info event, and stop and release drop any that are still queued. The playing and isInBackground
 * flags link the surface lifecycle to playback.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.Log;

import java.util.Map;

public class VideoTexturePlayer {
    private static final String TAG = "VideoTexturePlayer";
    private Context mContext = null;

    public VideoTexturePlayer(Context context)
    {
        mContext = context;

        // Handler() binds to the Looper of the thread that runs the constructor, so every posted
        // switch, auto-play and info runnable runs on that thread; Android throws if that thread
        // has no Looper.
        mHander = new Handler();
    }

    /**
     * This null initializer runs before the constructor body, so the Handler assigned in the
     * constructor is the value that remains.
     */
    private Handler mHander = null;

	/**
	 * Last texture and size reported by the surface callbacks; each new core is handed these when
	 * it is initialized, so a core built before the surface exists gets null and zero until
	 * onSurfaceTextureAvailable passes the real ones.
	 */
	private int mOutputSurfaceTextureWidth = 0;
    private int mOutputSurfaceTextureHeight = 0;
    private SurfaceTexture mOutputSurfaceTexture = null;

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable width: " + width + " height: " + height);
        mOutputSurfaceTexture = surface;
        mOutputSurfaceTextureWidth = width;
        mOutputSurfaceTextureHeight = height;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setSurfaceTexture(surface, width, height);
		}

        // Resumes only when pauseInBackground is set and playing is still true;
        // onSurfaceTextureDestroyed pauses the core without clearing playing, so this restarts
        // what was playing before the surface went away.
        if (mMediaPlayerOptions != null) {
            if (mMediaPlayerOptions.pauseInBackground) {
                if (playing) {
                    if (mVideoTextureViewCore != null) {
                        mVideoTextureViewCore.start();
                    }
                }
            }
        }

        isInBackground = false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged width: " + width + " height: " + height);
        mOutputSurfaceTextureWidth = width;
        mOutputSurfaceTextureHeight = height;

        if (mVideoTextureViewCore != null) {
            // Passes the texture stored by onSurfaceTextureAvailable, not the surface argument; if
            // none is stored, the core gets null with the new size.
            mVideoTextureViewCore.resizeSurfaceTexture(mOutputSurfaceTexture, width, height);
        }
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        // Clearing the stored texture means any core created before a new surface arrives, for
        // example by a decode switch, is initialized with a null texture and zero size.
        mOutputSurfaceTexture = null;
        mOutputSurfaceTextureWidth = 0;
        mOutputSurfaceTextureHeight = 0;

        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setSurfaceTexture(null, 0, 0);
        }

        // Pauses the core but leaves playing set, which is the marker onSurfaceTextureAvailable
        // checks in order to resume.
        if (mMediaPlayerOptions != null) {
            if (mMediaPlayerOptions.pauseInBackground) {
                if (playing) {
                    if (mVideoTextureViewCore != null) {
                        mVideoTextureViewCore.pause();
                    }
                }
            }
        }
        isInBackground = true;

        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
	/**
	 * Static, so it is shared by every instance and read only when a core is initialized; a change
	 * affects only cores created after it.
	 */
	private static String externalLibraryDirectory = null;
    private static OnNativeCrashListener mNativeCrashListener = null;

	public static void setExternalLibraryDirectory(String directory) {

        // Null, empty and identical values are ignored, so once a directory is set it can be
        // replaced but never cleared.
        if (directory == null) {
            return;
        }
        if (directory.isEmpty()) {
            return;
        }

        if (externalLibraryDirectory != null) {
            if (externalLibraryDirectory.equals(directory)) {
                return;
            }
        }

		externalLibraryDirectory = new String(directory);
	}

    /**
     * Static like the directory, and handed to each core only when that core is initialized.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mNativeCrashListener = listener;
    }

    /**
     * True between onSurfaceTextureDestroyed and the next onSurfaceTextureAvailable; initialize
     * and release also reset it to false.
     */
    private boolean isInBackground = false;
    /**
     * Records requested playback, not core state: start and the auto-play runnable set it, while
     * pause, every prepare call, stop, release, initialize and the switches clear it; isPlaying()
     * asks the core instead.
     */
    private boolean playing = false;

    /**
     * Null before initialize and after release; every method checks for null and silently does
     * nothing, or returns zero or false, without a core.
     */
    public VideoTextureViewInterface mVideoTextureViewCore = null;
	/**
	 * Holds the caller's options object by reference, so the switch runnables write their new mode
	 * values into that same object.
	 */
	private MediaPlayer.MediaPlayerOptions mMediaPlayerOptions = null;

    /**
     * Rebuilds the player for the mode that the videoDecodeMode value 1 selects, keeping the
     * source, settings and choice of auto-play.
     */
    private Runnable mHardWareDecode_SwitchTo_SoftWareDecode_Runnable = new Runnable() {
        @Override
        public void run() {

            if (mMediaPlayerOptions == null) {
                return;
            }

            // Guard that makes a repeated post harmless: if the error arrives twice, the second
            // run finds videoDecodeMode already 1 and returns.
            if (mMediaPlayerOptions.videoDecodeMode == 1) {
                return;
            }

            // With externalRenderMode 0, initialize(options) below takes its final branch and
            // builds a NativeGLVideoTextureView.
            mMediaPlayerOptions.mediaPlayerMode = 2;
            mMediaPlayerOptions.videoDecodeMode = 1;
            mMediaPlayerOptions.externalRenderMode = 0;

            if (mVideoTextureViewCore != null) {

                // Release and then Finalize, the same order release() uses; the core must be
                // cleared before initialize replaces it.
                mVideoTextureViewCore.release();
                mVideoTextureViewCore.Finalize();

                mVideoTextureViewCore = null;
            }

            playing = false;

            // initialize also resets isInBackground to false, even if the surface is currently
            // gone.
            initialize(mMediaPlayerOptions);

            // Replays through the four-argument overload, which stores the same values again; the
            // header and multi-source overloads record nothing, so only the last plain path and
            // cache times come back.
            setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);

            setVolume(mVolume);

            setLooping(mIsLooping);

            setVideoScalingMode(mVideoScalingMode);
            setVideoMaskMode(mVideoMaskMode);

            setAudioUserDefinedEffect(mUserDefinedEffect);
            setAudioEqualizerStyle(mEqualizerStyle);
            setAudioReverbStyle(mReverbStyle);
            setAudioPitchSemiTones(mPitchSemiTones);

            // Both branches clear playing; prepareAsyncToPlay sets isAutoPlay again so the
            // auto-play runnable marks playing once the new core is prepared.
            if (isAutoPlay) {
                prepareAsyncToPlay();
            }
            else {
                prepareAsync();
            }
        }
    };

    /**
     * Same rebuild as the runnable above but toward videoDecodeMode 2, returning early when that
     * mode is already set.
     */
    private Runnable mSoftWareDecode_SwitchTo_HardWareDecode_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayerOptions == null) {
                return;
            }

            if (mMediaPlayerOptions.videoDecodeMode == 2) {
                return;
            }

            mMediaPlayerOptions.mediaPlayerMode = 2;
            mMediaPlayerOptions.videoDecodeMode = 2;
            // With externalRenderMode 1, initialize(options) builds a JavaGLVideoTextureView on
            // SDK 16 and above and a NativeGLVideoTextureView below that.
            mMediaPlayerOptions.externalRenderMode = 1;

            if (mVideoTextureViewCore != null) {

                mVideoTextureViewCore.release();
                mVideoTextureViewCore.Finalize();

                mVideoTextureViewCore = null;
            }

            playing = false;

            initialize(mMediaPlayerOptions);

            setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);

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
            }
            else {
                prepareAsync();
            }
        }
    };

    /**
     * Same rebuild again, this time keyed on mediaPlayerMode: it returns if that is already 1,
     * otherwise sets modes 1, 2 and 1.
     */
    private Runnable mSwitchTo_SystemMediaPlayer_Runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayerOptions == null) {
                return;
            }

            if (mMediaPlayerOptions.mediaPlayerMode == 1) {
                return;
            }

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

            setDataSource(mPath, mType, mDataCacheTimeMs, mBufferingEndTimeMs);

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
            }
            else {
                prepareAsync();
            }
        }
    };

    /**
     * Posted after each onPrepared; it only marks playing when preparation was requested with
     * prepareAsyncToPlay.
     */
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {

            if (isAutoPlay) {
                playing = true;

                // If the surface is gone and pauseInBackground is set, the core is paused at once
                // while playing stays true, so the next onSurfaceTextureAvailable starts it.
                if (isInBackground) {
                    if (mMediaPlayerOptions != null) {
                        if (mMediaPlayerOptions.pauseInBackground) {
                            if (mVideoTextureViewCore != null) {
                                mVideoTextureViewCore.pause();
                            }
                        }
                    }
                }
            }
        }
    };

    private Runnable mOnVideoRenderingStartEventRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoTextureViewListener != null) {
                // Forwards code 403 with 0 as the second argument, not the value the core
                // reported.
                mVideoTextureViewListener.onInfo(403, 0);
            }
        }
    };
    /**
     * Each helper posts one fixed Runnable instance, which is what lets removeCallbacks in stop
     * and release cancel it; posting it twice queues it twice.
     */
    private void onVideoRenderingStartEvent() {
        mHander.post(mOnVideoRenderingStartEventRunnable);
    }

    private void gotPreparedEvent() {
        mHander.post(mAutoPlayRunnable);
    }

    private void HardWareDecode_SwitchTo_SoftWareDecode() {
        mHander.post(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
    }

    private void SwitchTo_SystemMediaPlayer() {
        mHander.post(mSwitchTo_SystemMediaPlayer_Runnable);
    }

    private void SoftWareDecode_SwitchTo_HardWareDecode() {
        mHander.post(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
    }

	/**
	 * Last source, replayed by the switch runnables; the defaults of 10000 ms and 1000 ms apply
	 * when only a shorter overload was called.
	 */
	private String mPath = null;
	private int mType = 0;
	private int mDataCacheTimeMs = 10*1000;
	private int mBufferingEndTimeMs = 1*1000;

	/**
	 * App-side listeners; either may be null, and events are then dropped.
	 */
	private VideoViewListener mVideoTextureViewListener = null;
    private MediaDataListener mMediaDataListener = null;

	/**
	 * Registered on every core this class creates, so events from a rebuilt core arrive here too.
	 */
	private VideoViewListener mVideoTextureViewCoreListener = new VideoViewListener() {
        @Override
        public void onPrepared() {

			if (mVideoTextureViewListener != null) {
				mVideoTextureViewListener.onPrepared();
			}

            // The app's onPrepared runs before the auto-play runnable is even posted, so at that
            // point playing is still false.
            gotPreparedEvent();
        }

        @Override
        public void onError(int whatCode, int arg2) {

            // decoder errors switch the decode mode instead of being reported
            if (whatCode == 88303 || whatCode == 88601) {

                // The app listener is not told about these two codes.
                HardWareDecode_SwitchTo_SoftWareDecode();
            }
            else if (whatCode == 88600) {

                // For 88600 both branches post the same switch to videoDecodeMode 2; with a null
                // mPath nothing is posted and the error is not forwarded either.
                if (mPath != null) {
                    if (mPath.startsWith("/")) {
						//local data source
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                    else {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                }
            }
            else if (whatCode == 88602) {

                // Code 88602 is handled exactly like 88600 above.
                if (mPath != null) {
                    if (mPath.startsWith("/")) {
                        //local data source
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                    else {
                        SoftWareDecode_SwitchTo_HardWareDecode();
                    }
                }
            }
            else {

				// Every other code is passed to the app unchanged.
				if (mVideoTextureViewListener != null) {
					mVideoTextureViewListener.onError(whatCode, arg2);
				}
			}
        }

        @Override
        public void onInfo(int whatCode, int arg2) {
            if (whatCode == 403) {
                // When the options are null this condition fails, so code 403 goes through the
                // handler path below.
                if (mMediaPlayerOptions != null && mMediaPlayerOptions.videoDecodeMode == 1) {
                    if (mVideoTextureViewListener != null) {
                        mVideoTextureViewListener.onInfo(whatCode, arg2);
                    }
                }
                else {
                    // not software decoding: report the rendering start through the handler
                    onVideoRenderingStartEvent();
                }
            }
            else {

                if (mVideoTextureViewListener != null) {
                    mVideoTextureViewListener.onInfo(whatCode, arg2);
                }
            }
        }

        // The remaining callbacks forward unchanged and are dropped when no app listener is set.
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

    /**
     * Passes SEI payloads from the core straight to the app's data listener, or drops them if none
     * is set.
     */
    private MediaDataListener mVideoTextureViewCoreMediaDataListener = new MediaDataListener() {
        @Override
        public void onVideoSEI(byte[] data, int size) {
            if (mMediaDataListener != null) {
                mMediaDataListener.onVideoSEI(data, size);
            }
        }
    };

	/**
	 * Set only by prepareAsyncToPlay and cleared by the other prepare calls, stop and release; the
	 * auto-play runnable and the switches read it.
	 */
	private boolean isAutoPlay = false;

	//属性
	private float mVolume = 1.0f;
	/**
	 * Values each setter below stores and forwards, so a core rebuilt by a switch receives the
	 * same settings; the defaults are what gets replayed if the setter was never called.
	 */
	private boolean mIsLooping = false;
	private int mUserDefinedEffect = 7;
	private int mEqualizerStyle = 9;
	private int mReverbStyle = 4;
	private int mPitchSemiTones = 0;
	private int mVideoScalingMode = 1;
	private int mVideoMaskMode = 0;

	/**
	 * Builds a native core with default options and uses the core's initialize that takes no
	 * options; it does not release a core that already exists.
	 */
	public void initialize() {
		mMediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();

		mVideoTextureViewCore = new NativeGLVideoTextureView();
        mVideoTextureViewCore.Setup();
		mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
		mVideoTextureViewCore.initialize(externalLibraryDirectory, mNativeCrashListener, mContext);
		mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
        mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);

        playing = false;
        isInBackground = false;
	}

	/**
	 * Options must not be null, since they are read at once; a core already present is overwritten
	 * without release, so replacing one needs release first, as the switches do.
	 */
	public void initialize(MediaPlayer.MediaPlayerOptions options) {

		mMediaPlayerOptions = options;

		if (mMediaPlayerOptions.externalRenderMode == 1) {
			if (Build.VERSION.SDK_INT >= 16) {
				mVideoTextureViewCore = new JavaGLVideoTextureView();

				// For the Java GL core the listeners are attached before Setup and initialize; the
				// native branches attach them afterwards.
				mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
                mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);

				mVideoTextureViewCore.Setup();
				mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
				mVideoTextureViewCore.initialize(options, externalLibraryDirectory, mNativeCrashListener, mContext);
			}
			else {
				mVideoTextureViewCore = new NativeGLVideoTextureView();
				mVideoTextureViewCore.Setup();
				mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
				mVideoTextureViewCore.initialize(options, externalLibraryDirectory, mNativeCrashListener, mContext);

				mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
                mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);
			}
		}
		else {
			mVideoTextureViewCore = new NativeGLVideoTextureView();
			mVideoTextureViewCore.Setup();
			mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
			mVideoTextureViewCore.initialize(options, externalLibraryDirectory, mNativeCrashListener, mContext);

			mVideoTextureViewCore.setListener(mVideoTextureViewCoreListener);
            mVideoTextureViewCore.setMediaDataListener(mVideoTextureViewCoreMediaDataListener);
		}

        // A fresh core starts not playing and with the surface treated as present.
        playing = false;
        isInBackground = false;
	}

	/**
	 * Leaves mBufferingEndTimeMs unchanged, so a later switch replays its previous value, 1000 ms
	 * by default.
	 */
	public void setDataSource(String path, int type, int dataCacheTimeMs) {
		mPath = path;
		mType = type;
		mDataCacheTimeMs = dataCacheTimeMs;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setDataSource(path, type, dataCacheTimeMs);
		}
	}

    public void setDataSource(String path, int type, int dataCacheTimeMs, int bufferingEndTimeMs) {

        mPath = path;
        mType = type;
        mDataCacheTimeMs = dataCacheTimeMs;
		mBufferingEndTimeMs = bufferingEndTimeMs;

        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setDataSource(path, type, dataCacheTimeMs, bufferingEndTimeMs);
        }
    }

	/**
	 * Stores neither the path nor the headers, so a later switch replays the source set by another
	 * overload.
	 */
	public void setDataSource(String path, int type, int dataCacheTimeMs, Map<String, String> headers) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setDataSource(mContext, path, type, dataCacheTimeMs, headers);
		}
	}

	/**
	 * Keeps the stored cache and buffering times for a later replay.
	 */
	public void setDataSource(String path, int type) {
		mPath = path;
		mType = type;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setDataSource(path, type);
		}
	}

    /**
     * Not stored, so a switch replays only mPath and its companions.
     */
    public void setMultiDataSource(MediaSource[] mediaSources, int type) {
        if (mVideoTextureViewCore != null) {
            mVideoTextureViewCore.setMultiDataSource(mediaSources, type);
        }
    }

	public void setListener(VideoViewListener listener) {
		mVideoTextureViewListener = listener;
	}

    public void setMediaDataListener(MediaDataListener mediaDataListener) {
        mMediaDataListener = mediaDataListener;
    }

	/**
	 * Synchronous prepare; it clears isAutoPlay, so the auto-play runnable that follows onPrepared
	 * will not mark playing.
	 */
	public void prepare() {
		isAutoPlay = false;

        playing = false;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.prepare();
		}
	}
	public void prepareAsync() {
		isAutoPlay = false;

        playing = false;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.prepareAsync();
		}
	}

	/**
	 * The only prepare call that enables auto-play, so a later switch also ends with
	 * prepareAsyncToPlay.
	 */
	public void prepareAsyncToPlay() {
		isAutoPlay = true;

        playing = false;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.prepareAsyncToPlay();
		}
	}

	public void prepareAsyncWithStartPos(int msec) {
		isAutoPlay = false;

        playing = false;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.prepareAsyncWithStartPos(msec);
		}
	}

	/**
	 * Passes playW through to the core, yet still clears isAutoPlay, so playing stays false after
	 * prepared.
	 */
	public void prepareAsyncWithStartPos(int msec, boolean playW) {
		isAutoPlay = false;

        playing = false;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.prepareAsyncWithStartPos(msec, playW);
		}
	}

	/**
	 * playing is set even without a core, which affects the resume check in
	 * onSurfaceTextureAvailable.
	 */
	public void start() {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.start();
		}

        playing = true;
	}

	public void pause() {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.pause();
		}

        playing = false;
	}

	public void seekTo(int msec) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekTo(msec);
		}
	}

	public void seekTo(int msec, boolean IFrame) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekTo(msec, IFrame);
		}
	}

	public void seekToAsync(int msec) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekToAsync(msec);
		}
	}

	public void seekToAsync(int msec, boolean IFrame) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekToAsync(msec, IFrame);
		}
	}

	public void seekToAsync(int msec, boolean IFrame, boolean playW) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekToAsync(msec, IFrame, playW);
		}
	}

	public void seekToSource(int msec) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.seekToSource(msec);
		}
	}

	/**
	 * Cancels every queued runnable so that a pending switch cannot build and prepare a new core
	 * after the stop, and a pending auto-play cannot mark playing.
	 */
	public void stop(boolean isNeedClearLastImg) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.stop(isNeedClearLastImg);
		}

        playing = false;
		isAutoPlay = false;

        mHander.removeCallbacks(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
        mHander.removeCallbacks(mSwitchTo_SystemMediaPlayer_Runnable);
        mHander.removeCallbacks(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
        mHander.removeCallbacks(mAutoPlayRunnable);
        mHander.removeCallbacks(mOnVideoRenderingStartEventRunnable);
	}

	public void backWardRecordAsync(String path) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.backWardRecordAsync(path);
		}
	}

	public void backWardForWardRecordStart() {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.backWardForWardRecordStart();
		}
	}

	public void backWardForWardRecordEndAsync(String path) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.backWardForWardRecordEndAsync(path);
		}
	}

	public void grabDisplayShot(String path) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.grabDisplayShot(path);
		}
	}

	/**
	 * Options, stored source and settings are kept, and all queued runnables are removed;
	 * otherwise a switch posted earlier would still find the options and build a new core.
	 */
	public void release() {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.release();
			mVideoTextureViewCore.Finalize();

			mVideoTextureViewCore = null;
		}

        playing = false;
        isInBackground = false;
        isAutoPlay = false;

        mHander.removeCallbacks(mHardWareDecode_SwitchTo_SoftWareDecode_Runnable);
        mHander.removeCallbacks(mSwitchTo_SystemMediaPlayer_Runnable);
        mHander.removeCallbacks(mSoftWareDecode_SwitchTo_HardWareDecode_Runnable);
        mHander.removeCallbacks(mAutoPlayRunnable);
        mHander.removeCallbacks(mOnVideoRenderingStartEventRunnable);
	}

	@Override
	protected void finalize() throws Throwable {
        try {
            // Calls release(), Finalize()
            release();
        } finally {
            super.finalize();
        }
    }

	/**
	 * Each getter returns 0, or false for isPlaying, when there is no core.
	 */
	public int getCurrentPosition() {
		int currentPosition = 0;
		if (mVideoTextureViewCore != null) {
			currentPosition = mVideoTextureViewCore.getCurrentPosition();
		}
		return currentPosition;
	}

	public int getDuration() {
		int duration = 0;
		if (mVideoTextureViewCore != null) {
			duration = mVideoTextureViewCore.getDuration();
		}
		return duration;
	}

	public long getDownLoadSize() {
		long downLoadSize = 0;
		if (mVideoTextureViewCore != null) {
			downLoadSize = mVideoTextureViewCore.getDownLoadSize();
		}
		return downLoadSize;
	}

	public int getCurrentDB() {
		int currentDB = 0;
		if (mVideoTextureViewCore != null) {
			currentDB = mVideoTextureViewCore.getCurrentDB();
		}
		return currentDB;
	}

	public boolean isPlaying() {
		boolean p = false;
		if (mVideoTextureViewCore != null) {
			p = mVideoTextureViewCore.isPlaying();
		}
		return p;
	}

	public void setFilter(int filterType, String path) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setFilter(filterType, path);
		}
	}

	public void setVolume(float volume) {

		mVolume = volume;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVolume(volume);
		}
	}

	/**
	 * The play rate is not stored, so a core built by a switch starts without it; the same holds
	 * for the filter, variable play rate, VAD, scale rate and rotation.
	 */
	public void setPlayRate(float rate) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setPlayRate(rate);
		}
	}

	public void setLooping(boolean IsLooping) {

		mIsLooping = IsLooping;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setLooping(IsLooping);
		}
	}

	public void setVariablePlayRateOn(boolean fastOn) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVariablePlayRateOn(fastOn);
		}
	}

	public void setAudioUserDefinedEffect(int userDefinedEffect) {

		mUserDefinedEffect = userDefinedEffect;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setAudioUserDefinedEffect(userDefinedEffect);
		}
	}

	public void setAudioEqualizerStyle(int equalizerStyle) {

		mEqualizerStyle = equalizerStyle;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setAudioEqualizerStyle(equalizerStyle);
		}
	}

	public void setAudioReverbStyle(int reverbStyle) {

		mReverbStyle = reverbStyle;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setAudioReverbStyle(reverbStyle);
		}
	}

	public void setAudioPitchSemiTones(int semiTones) {

		mPitchSemiTones = semiTones;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setAudioPitchSemiTones(semiTones);
		}
	}

	public void enableVAD(boolean enable) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.enableVAD(enable);
		}
	}

	/**
	 * The stored width and height are not updated, so a core built later still receives the size
	 * from the last surface callback.
	 */
	public void refreshViewContainer(int width, int height) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setSurfaceTexture(mOutputSurfaceTexture, width, height);
		}
	}

	/**
	 * Preloads from position 0.
	 */
	public void preLoadDataSource(String path) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.preLoadDataSource(path, 0);
		}
	}

	public void preLoadDataSource(String path, int msec) {
		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.preLoadDataSource(path, msec);
		}
	}

	public void setVideoScalingMode(int mode) {

		mVideoScalingMode = mode;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVideoScalingMode(mode);
		}
	}

	public void setVideoScaleRate(float rate) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVideoScaleRate(rate);
		}
	}

	public void setVideoRotationMode(int mode) {

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVideoRotationMode(mode);
		}
	}

	public void setVideoMaskMode(int mode) {

		mVideoMaskMode = mode;

		if (mVideoTextureViewCore != null) {
			mVideoTextureViewCore.setVideoMaskMode(mode);
		}
	}
}
