/*
 * Drives a native transcode job that reads an input file, can lay an overlay video on it, and
 * writes an output whose video is scaled so its longer side is 1920 pixels, with a bitrate chosen
 * from that size. Calls go start, then any pause and resume, then stop, and finally release. A
 * ReentrantLock guards the started, paused and released flags, so these calls may come from
 * different threads. The native side reports progress through postEventFromNative, which queues
 * messages onto a private HandlerThread whose handler forwards them to the
 * MediaTranscoderListener. release drains that queue and quits the thread, after which start,
 * pause, resume, stop and release return early with a warning.
 */
package android.slkmedia.mediaeditengine;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaTranscoder {

    private final static String TAG = "MediaTranscoder";
    /**
     * Length in pixels that makeVideoEncodeSize gives the longer output side, so small sources are
     * scaled up to it as well as large ones scaled down.
     */
    public static final int MAX_VIDEO_SIDE_SIZE = 1920;
    public static final int DEFAULT_VIDEO_FPS = 24;
    public static final int MAX_VIDEO_FPS = 30;
    /**
     * Added to MAX_AUDIO_BITRATE this gives the 8320 kbps limit that isNeedMediaTranscoder
     * compares a file's average bitrate against.
     */
    public static final int MAX_VIDEO_BITRATE = 8192;
    public static final int MAX_AUDIO_BITRATE = 128;

    // Video Flip
    public static final int NO_FLIP =  0;
    public static final int VFLIP   =  1;
    public static final int HFLIP   =  2;

    /**
     * Info codes arrive as arg1 of a CALLBACK_MEDIA_TRANSCODER_INFO message, with the accompanying
     * value in arg2, and reach onMediaTranscoderInfo unchanged.
     */
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_DELAY_TIME = 1;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_REAL_BITRATE = 2;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_REAL_FPS = 3;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_DOWN_BITRATE = 4;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_UP_BITRATE = 5;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_TIME = 6;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO_PUBLISH_DURATION = 7;

    /**
     * Error codes arrive as arg1 of a CALLBACK_MEDIA_TRANSCODER_ERROR message and are passed to
     * onMediaTranscoderError unchanged.
     */
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_UNKNOWN = -1;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_CONNECT_FAIL = 0;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_OPEN_VIDEO_ENCODER_FAIL = 1;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_OPEN_AUDIO_ENCODER_FAIL = 2;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_VIDEO_FILTER_FAIL = 3;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_AUDIO_FILTER_FAIL = 4;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_VIDEO_ENCODE_FAIL = 5;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_AUDIO_ENCODE_FAIL = 6;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_AUDIO_MUX_FAIL = 7;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_VIDEO_MUX_FAIL = 8;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_AUDIO_FIFO_READ_FAIL = 9;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_POOR_NETWORK = 10;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_DEMUXER_READ_FAIL = 100;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_NO_MEMORY = 200;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_HW_OPEN_VIDEO_DECODER_FAIL = 1000;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_HW_FIND_START_POS_FAIL = 1001;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_TWO_TO_ONE_REMUXER_FAIL = 1002;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR_HW_OPEN_VIDEO_ENCODER_FAIL = 1003;

    public static final int CALLBACK_MEDIA_TRANSCODER_WARN_AUDIO_DECODE_FAIL = 100;
    public static final int CALLBACK_MEDIA_TRANSCODER_WARN_VIDEO_DECODE_FAIL = 101;

    /**
     * Message what values sent by the native side; the handler maps each of 0 to 5 to one listener
     * method, while PAUSED falls into the default branch and reaches no listener.
     */
    public static final int CALLBACK_MEDIA_TRANSCODER_CONNECTING = 0;
    public static final int CALLBACK_MEDIA_TRANSCODER_CONNECTED = 1;
    public static final int CALLBACK_MEDIA_TRANSCODER_STREAMING = 2;
    public static final int CALLBACK_MEDIA_TRANSCODER_ERROR = 3;
    public static final int CALLBACK_MEDIA_TRANSCODER_INFO = 4;
    public static final int CALLBACK_MEDIA_TRANSCODER_END = 5;
    public static final int CALLBACK_MEDIA_TRANSCODER_PAUSED = 6;

    private long mNativeContext = 0; // accessed by native methods

    /**
     * Guards the state flags below; the condition is used only by release to wait for the handler
     * thread to drain its queue.
     */
    private Lock mMediaTranscoderLock = null;
    private Condition mMediaTranscoderCondition = null;

    private HandlerThread mHandlerThread = null;
    private Handler mediaTranscoderCallbackHandler = null;
    private MediaTranscoderListener mMediaTranscoderListener = null;

    private boolean isStarted = false;
    private boolean isPaused = false;
    private boolean isReleased = false;
    private boolean isFinishAllCallbacksAndMessages = false;

    public MediaTranscoder() {
        super();

        mMediaTranscoderLock = new ReentrantLock();
        mMediaTranscoderCondition = mMediaTranscoderLock.newCondition();
        mHandlerThread = new HandlerThread("MediaTranscoderHandlerThread");
        mHandlerThread.start();

        // Bound to the HandlerThread's looper, so every listener method runs on that thread, not
        // on the caller's or a native thread. The listener field is read when each message is
        // delivered, so a listener set after events were queued still receives them.
        mediaTranscoderCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CALLBACK_MEDIA_TRANSCODER_CONNECTING:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderConnecting();
                        }
                        break;

                    case CALLBACK_MEDIA_TRANSCODER_CONNECTED:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderConnected();
                        }
                        break;

                    case CALLBACK_MEDIA_TRANSCODER_STREAMING:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderTranscoding();
                        }
                        break;

                    case CALLBACK_MEDIA_TRANSCODER_ERROR:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderError(msg.arg1);
                        }
                        break;

                    case CALLBACK_MEDIA_TRANSCODER_INFO:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderInfo(msg.arg1, msg.arg2);
                        }
                        break;

                    case CALLBACK_MEDIA_TRANSCODER_END:
                        if (mMediaTranscoderListener != null) {
                            mMediaTranscoderListener.onMediaTranscoderEnd();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    static {
        // Native_Init runs only after both libraries have loaded, since it is itself a native
        // method that must be found in them.
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");

        Native_Init();
    }

    private static final native void Native_Init();

    @SuppressWarnings("unused")
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        MediaTranscoder mt = (MediaTranscoder) ((WeakReference) weakThiz).get();
        if (mt == null) {
            return;
        }

        if (mt.mediaTranscoderCallbackHandler != null) {
            Message m = mt.mediaTranscoderCallbackHandler.obtainMessage(what, arg1, arg2, obj);
            mt.mediaTranscoderCallbackHandler.sendMessage(m);
        }
    }

    public void setMediaTranscoderListener(MediaTranscoderListener mediaTranscoderListener) {
        mMediaTranscoderListener = mediaTranscoderListener;
    }

    /**
     * Refuses to run when released or already started, unlocking before each early return.
     * Otherwise it computes output size and bitrate, passes every option to the native side and
     * marks the job started and not paused.
     */
    public void start(MediaTranscoderOptions mediaTranscoderOptions) {

        mMediaTranscoderLock.lock();
        if (isReleased) {
            Log.w(TAG, "MediaTranscoder has released!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (isStarted) {
            Log.w(TAG, "MediaTranscoder has started!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        // Both helpers write into the caller's options object: when hasVideo is true any width and
        // height the caller set are replaced, and the bitrate is always replaced. With null media
        // info the input file is probed here.
        makeVideoEncodeSize(mediaTranscoderOptions, null);
        makeVideoEncodeBitrate(mediaTranscoderOptions);

        Native_Start(
                mediaTranscoderOptions.inputUrl,
                mediaTranscoderOptions.startPosMs,
                mediaTranscoderOptions.endPosMs,
                mediaTranscoderOptions.video_rotation_degree,
                mediaTranscoderOptions.video_flip,
                mediaTranscoderOptions.overlayUrl,
                mediaTranscoderOptions.has_alpha_for_overlay_video,
                mediaTranscoderOptions.overlay_x,
                mediaTranscoderOptions.overlay_y,
                mediaTranscoderOptions.overlay_scale,
                mediaTranscoderOptions.overlay_effect_in_ms,
                mediaTranscoderOptions.overlay_effect_out_ms,
                mediaTranscoderOptions.outputUrl,
                mediaTranscoderOptions.hasVideo,
                mediaTranscoderOptions.outputVideoWidth,
                mediaTranscoderOptions.outputVideoHeight,
                mediaTranscoderOptions.outputVideoBitrateKbps,
                mediaTranscoderOptions.hasAudio,
                mediaTranscoderOptions.outputAudioSampleRate,
                mediaTranscoderOptions.outputAudioBitrateKbps,
                new WeakReference<>(this));

        isStarted = true;
        isPaused = false;
        mMediaTranscoderLock.unlock();

    }

    private native void Native_Start(String inputUrl, long startPosMs, long endPosMs, int video_rotation_degree, int video_flip, String overlayUrl, boolean has_alpha_for_overlay_video, int overlay_x, int overlay_y, float overlay_scale, long overlay_effect_in_ms, long overlay_effect_out_ms, String outputUrl, boolean hasVideo, int outputVideoWidth, int outputVideoHeight, int outputVideoBitrateKbps, boolean hasAudio, int outputAudioSampleRate, int outputAudioBitrateKbps, Object mediaTranscoder_this);

    /**
     * The native pause runs only when started and not already paused, so repeated calls do
     * nothing; resume mirrors this, acting only while paused.
     */
    public void pause() {
        mMediaTranscoderLock.lock();
        if (isReleased) {
            Log.w(TAG, "MediaTranscoder has released!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (!isStarted) {
            Log.w(TAG, "MediaTranscoder has not started!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (!isPaused) {
            Native_Pause();
            isPaused = true;
        }
        mMediaTranscoderLock.unlock();
    }

    private native void Native_Pause();

    public void resume() {
        mMediaTranscoderLock.lock();
        if (isReleased) {
            Log.w(TAG, "MediaTranscoder has released!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (!isStarted) {
            Log.w(TAG, "MediaTranscoder has not started!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (isPaused) {
            Native_Resume();
            isPaused = false;
        }

        mMediaTranscoderLock.unlock();
    }

    private native void Native_Resume();

    /**
     * Stops the native job and clears both flags, so start may be called again on the same
     * instance; force is passed through to the native side.
     */
    public void stop(boolean force) {
        mMediaTranscoderLock.lock();
        if (isReleased) {
            Log.w(TAG, "MediaTranscoder has released!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        if (!isStarted) {
            Log.w(TAG,"MediaTranscoder has stopped");
            mMediaTranscoderLock.unlock();
            return;
        }

        Native_Stop(force);
        isStarted = false;
        isPaused = false;
        mMediaTranscoderLock.unlock();
    }

    private native void Native_Stop(boolean force);

    /**
     * Stops with force false, then drains the callback queue and quits the thread. It waits for
     * the handler thread to run a posted task, so it must not be called from a listener callback,
     * which runs on that very thread and would keep the task from running.
     */
    public void release() {
        stop(false);

        mMediaTranscoderLock.lock();
        if (isReleased) {
            Log.w(TAG,"MediaTranscoder has released!!");
            mMediaTranscoderLock.unlock();
            return;
        }

        // Posted behind messages already queued, so those still reach the listener; when it runs
        // it discards anything queued after it, then sets the flag and wakes release.
        mediaTranscoderCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mediaTranscoderCallbackHandler.removeCallbacksAndMessages(null);
                mMediaTranscoderLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaTranscoderCondition.signalAll();
                mMediaTranscoderLock.unlock();
            }
        });

        // await gives up the lock while waiting, which lets the posted runnable take it; the 10 ms
        // timeout makes the loop recheck the flag even if a signal is missed. An interrupt is
        // logged and release carries on.
        try {
            while (!isFinishAllCallbacksAndMessages) {
                mMediaTranscoderCondition.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // quitSafely lets messages already due finish before the looper stops; quit is used below
        // API level 18, where quitSafely does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }

        isReleased = true;
        Log.d(TAG, "Finish MediaTranscoder Release");
        mMediaTranscoderLock.unlock();
    }

    /**
     * Average bitrate in kbps is sizeKB * 8 * 1000 / durationMs; true when it exceeds 8320 or the
     * duration is 0, the zero test coming first so no division by zero happens. Example: 10240 KB
     * over 10000 ms gives 8192, not above 8320, so false; over 5000 ms it gives 16384, so true.
     */
    public static boolean isNeedMediaTranscoder(String localPath) {
        boolean ret = false;
        final long fileSizeKB = VideoFileUtils.getVideoFileSizeKB(localPath);
        final long fileDurationMS = VideoFileUtils.getVideoFileDurationMs(localPath);
        Log.d(TAG, "videoFileSizeKB : " + fileSizeKB);
        Log.d(TAG, "videoFileDurationMs : " + fileDurationMS);
        if (fileDurationMS == 0 || (fileSizeKB * 8 * 1000 / fileDurationMS) > MAX_VIDEO_BITRATE + MAX_AUDIO_BITRATE) {
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing when hasVideo is false. A passed MediaInfo saves probing inputUrl, but for
     * rotated video its width and height are swapped in place.
     */
    public static void makeVideoEncodeSize(MediaTranscoderOptions options, VideoFileUtils.MediaInfo mediaInfo) {
        if (options.hasVideo) {
            VideoFileUtils.MediaInfo fileInfo = mediaInfo == null ? VideoFileUtils.getMediaInfo(options.inputUrl) : mediaInfo;
            // A 90 or 270 degree rotation shows the frame transposed, so width and height are
            // swapped before the aspect ratio is taken.
            if (fileInfo.videoRotation == 90 || fileInfo.videoRotation == 270) {
                int tmp = fileInfo.videoWidth;
                fileInfo.videoWidth = fileInfo.videoHeight;
                fileInfo.videoHeight = tmp;
            }

            int outWidth = 0;
            int outHeight = 0;
            // Example: 1280x720 gives 1920 by 1920*720/1280 = 1080; 1000x333 gives 1920*333/1000 =
            // 639 after integer division, bumped to 640. Both source sides must be non-zero, since
            // each branch divides by one of them.
            if (fileInfo.videoWidth >= fileInfo.videoHeight) {
                outWidth = MAX_VIDEO_SIDE_SIZE;
                outHeight = (outWidth * fileInfo.videoHeight) / fileInfo.videoWidth;
                // Integer division rounds down, then an odd result is rounded up by one so the
                // dimension stays even.
                if (outHeight % 2 != 0) outHeight += 1;
            } else {
                outHeight = MAX_VIDEO_SIDE_SIZE;
                outWidth = (outHeight * fileInfo.videoWidth) / fileInfo.videoHeight;
                if (outWidth % 2 != 0) outWidth += 1;
            }

            options.outputVideoWidth = outWidth;
            options.outputVideoHeight = outHeight;
        }

    }

    /**
     * Both sides must fit a bound: up to 640 gives 1024 kbps, 960 gives 2048, 1280 gives 4096,
     * 1600 gives 6144, anything larger 8192. After makeVideoEncodeSize the longer side is 1920, so
     * start always lands in the 8192 tier when hasVideo is set; 1920x1080, for example, fails the
     * 1600 test on width.
     */
    public static void makeVideoEncodeBitrate(MediaTranscoderOptions options) {
        if (options.outputVideoWidth <= 640 && options.outputVideoHeight <= 640) {
            options.outputVideoBitrateKbps = 1024;
        } else if (options.outputVideoWidth <= 960 && options.outputVideoHeight <= 960) {
            options.outputVideoBitrateKbps = 2048;
        } else if (options.outputVideoWidth <= 1280 && options.outputVideoHeight <= 1280) {
            options.outputVideoBitrateKbps = 4096;
        } else if (options.outputVideoWidth <= 1600 && options.outputVideoHeight <= 1600) {
            options.outputVideoBitrateKbps = 6144;
        } else if (options.outputVideoWidth <= 1920 && options.outputVideoHeight <= 1920) {
            options.outputVideoBitrateKbps = 8192;
        } else {
            options.outputVideoBitrateKbps = 8192;
        }
    }

}
