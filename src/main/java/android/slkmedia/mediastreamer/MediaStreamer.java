package android.slkmedia.mediastreamer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.slkmedia.mediastreamer.utils.ConstantsUtils;
import android.slkmedia.mediastreamer.utils.NetWorkStateUtils;
import android.util.Log;
import android.view.Surface;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public entry point takes mMediaStreamerLock and unlocks it by hand on each return path, so
 * any new early return must unlock first.
 */
public class MediaStreamer {
    public static final int VIDEO_HARD_ENCODE = 0;
    public static final int VIDEO_SOFT_ENCODE = 1;

    private static final String TAG = "MediaStreamer";

    /**
     * Empty until setUidAppVersion; the M4A_MD5 callback joins these two values with the file hash
     * before hashing again.
     */
    private String uid = "";
    private String appVersion = "";

    private Context context;
    /**
     * Set true only by the CONNECTED message on the handler thread and cleared by ERROR, END, Stop
     * and Release; it gates frame input, Pause/Resume and BGM/SEM calls.
     */
    private boolean isConnected = false;

    /**
     * One lock guards the flags, the BGM/SEM ids and every native call; the condition lets Stop
     * and Release wait for the handler thread to drain its queue.
     */
    private Lock mMediaStreamerLock = null;
    private Condition mMediaStreamerCondition = null;
    private HandlerThread mHandlerThread = null;
    /**
     * Bound to mHandlerThread's looper, so listener callbacks run on that thread rather than on
     * the caller's thread or the thread that posted from native.
     */
    private Handler mediaStreamerCallbackHandler = null;
    private MediaStreamerListener mediaStreamerListener = null;

    /**
     * Receives the final hex string computed in the M4A_MD5 branch.
     */
    private MediaRecordStopListener mediaRecordStopListener;

    private boolean isStarted = false;
    /**
     * Handed to native as weakThiz, so the native side does not keep this object reachable;
     * clearing it makes get() return null, and postEventFromNative then drops late events.
     */
    private WeakReference<MediaStreamer> mWeakReferenceMediaStreamer_this = null;
    /**
     * Holds the AudioManager mode saved by the last start with audio; Stop and Release set the
     * mode back to it.
     */
    private int oldAudioMode = -1;

    /// Pulish Url
    private String mPublishUrl;

    /**
     * Values of Message.what posted from native; PAUSED has no case below, so such messages fall
     * to default and are dropped.
     */
    public static final int CALLBACK_MEDIA_STREAMER_CONNECTING                      = 0;
    public static final int CALLBACK_MEDIA_STREAMER_CONNECTED                       = 1;
    public static final int CALLBACK_MEDIA_STREAMER_STREAMING                       = 2;

    public static final int CALLBACK_MEDIA_STREAMER_ERROR                           = 3;
    public static final int CALLBACK_MEDIA_STREAMER_INFO                            = 4;
    public static final int CALLBACK_MEDIA_STREAMER_END                             = 5;
    public static final int CALLBACK_MEDIA_STREAMER_PAUSED                          = 6;
    public static final int CALLBACK_MEDIA_STREAMER_WARN                            = 7;
    public static final int CALLBACK_MEDIA_STREAMER_M4A_MD5                         = 9;

    /**
     * arg1 values carried by WARN messages, which are forwarded to onMediaStreamerInfo unchanged.
     */
    public static final int CALLBACK_MEDIA_STREAMER_WARN_UNKNOWN                    = -2;
    public static final int CALLBACK_MEDIA_STREAMER_WARN_RECONNECTING               = 1001;
    public static final int CALLBACK_MEDIA_STREAMER_WARN_AUDIO_CAPTURE_START_FAIL   = 1000;

    /**
     * arg1 values carried by ERROR messages and passed to onMediaStreamerError.
     */
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_UNKNOWN                   = -1;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_COLORSPACECONVERT_FAIL    = 2;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_VIDEO_ENCODE_FAIL         = 3;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_ENCODE_FAIL         = 5;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_MUX_FAIL                  = 1;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_CAPTURE_START_FAIL  = 4;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_CAPTURE_STOP_FAIL   = 6;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_CONNECT_FAIL              = 0;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_POOR_NETWORK              = 7;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_FILTER_FAIL         = 8;
    public static final int CALLBACK_MEDIA_STREAMER_ERROR_OPEN_VIDEO_ENCODER_FAIL   = 9;

    /**
     * arg1 values of INFO messages; for BGM_EOF and SEM_EOF arg2 is the mix id, and for
     * NETWORK_REACHABLE arg2 is a NETWORK_STATUS_ value or negative.
     */
    public static final int CALLBACK_MEDIA_STREAMER_INFO_ALREADY_CONNECTING         = 1;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_DELAY_TIME         = 2;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_ALREADY_ENDING             = 3;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_REAL_BITRATE       = 4;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_REAL_FPS           = 5;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_DOWN_BITRATE       = 6;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_UP_BITRATE         = 7;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_PUBLISH_TIME               = 8;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_AUDIO_INPUT_DATA_LOST      = 100;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_BGM_EOF                    = 200;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_SEM_EOF                    = 201;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_NETWORK_REACHABLE          = 300;
    public static final int CALLBACK_MEDIA_STREAMER_INFO_NETWORK_UNREACHABLE        = 301;

    /**
     * Accepted as the rawType argument of InputPreviewFrame.
     */
    public static final int VIDEOFRAME_RAWTYPE_I420                                 = 1;
    public static final int VIDEOFRAME_RAWTYPE_NV12                                 = 2;
    public static final int VIDEOFRAME_RAWTYPE_NV21                                 = 3;
    public static final int VIDEOFRAME_RAWTYPE_BGRA                                 = 4;
    public static final int VIDEOFRAME_RAWTYPE_RGBA                                 = 5;

    /**
     * Retry count used by the three-argument Start.
     */
    public static final int DEFAULT_RECONNECT_TIMES     = 3;

    /**
     * The handler thread starts here, before any Start, so events always have a looper; it lives
     * until Release quits it.
     */
    public MediaStreamer(Context ctx) {
        context = ctx;
        mMediaStreamerLock = new ReentrantLock();
        mMediaStreamerCondition = mMediaStreamerLock.newCondition();
        mHandlerThread = new HandlerThread("MediaStreamerHandlerThread");
        mHandlerThread.start();

        mediaStreamerCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CALLBACK_MEDIA_STREAMER_CONNECTING: {
                        Log.i(TAG, "CALLBACK_MEDIA_STREAMER_CONNECTING");
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerConnecting();
                        }
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_CONNECTED: {
                        Log.i(TAG, "CALLBACK_MEDIA_STREAMER_CONNECTED");
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerConnected();
                        }
                        // Inputs gated on isConnected begin reaching native only after this flag
                        // is set, which happens after the listener has returned.
                        mMediaStreamerLock.lock();
                        isConnected = true;
                        mMediaStreamerLock.unlock();
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_STREAMING: {
                        Log.i(TAG, "CALLBACK_MEDIA_STREAMER_STREAMING");
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerStreaming();
                        }
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_ERROR: {
                        Log.i(TAG, "CALLBACK_MEDIA_STREAMER_ERROR");
                        // Removing the polling runnable under the lock serialises it with Stop and
                        // Release, which remove it too.
                        mMediaStreamerLock.lock();
                        mediaStreamerCallbackHandler.removeCallbacks(checkNetworkConnectivityRunnable);
                        mMediaStreamerLock.unlock();
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerError(msg.arg1);
                        }
                        // After an error, frames and BGM/SEM calls are ignored until a new
                        // CONNECTED message arrives.
                        mMediaStreamerLock.lock();
                        isConnected = false;
                        mMediaStreamerLock.unlock();
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_END: {
                        Log.i(TAG, "CALLBACK_MEDIA_STREAMER_END");
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerEnd();
                        }
                        mMediaStreamerLock.lock();
                        isConnected = false;
                        mMediaStreamerLock.unlock();
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_WARN:
                    case CALLBACK_MEDIA_STREAMER_INFO: {
                        // Only INFO messages are filtered or rewritten; WARN messages go straight
                        // to the listener with their arg1 and arg2.
                        if (msg.what == CALLBACK_MEDIA_STREAMER_INFO) {
                            // drop end-of-file notices of a BGM/SEM that has since been replaced
                            if (msg.arg1 == CALLBACK_MEDIA_STREAMER_INFO_BGM_EOF) {
                                // The ids are read under the lock because MixBGM and MixSEM
                                // increment them on the caller's thread. For example, after two
                                // MixBGM calls mBgmId is 2, so a BGM_EOF carrying arg2 1 is
                                // dropped.
                                mMediaStreamerLock.lock();
                                if (msg.arg2 != mBgmId) {
                                    mMediaStreamerLock.unlock();
                                    return;
                                }
                                mMediaStreamerLock.unlock();
                            } else if (msg.arg1 == CALLBACK_MEDIA_STREAMER_INFO_SEM_EOF) {
                                mMediaStreamerLock.lock();
                                if (msg.arg2 != mSemId) {
                                    mMediaStreamerLock.unlock();
                                    return;
                                }
                                mMediaStreamerLock.unlock();
                            }

                            // A negative arg2 means native gave no transport; it is resolved here
                            // with the same rule the polling runnable uses, where getAPNType 1
                            // counts as Wi-Fi and anything else as WWAN.
                            if (msg.arg1 == CALLBACK_MEDIA_STREAMER_INFO_NETWORK_REACHABLE) {
                                if (msg.arg2 < 0) {
                                    if (NetWorkStateUtils.getAPNType(context) == 1) {
                                        msg.arg2 = NETWORK_STATUS_REACHABLE_VIA_WIFI;
                                    } else {
                                        msg.arg2 = NETWORK_STATUS_REACHABLE_VIA_WWAN;
                                    }
                                }
                            }
                        }
                        if (mediaStreamerListener != null) {
                            mediaStreamerListener.onMediaStreamerInfo(msg.arg1, msg.arg2);
                        }
                    }
                    break;
                    case CALLBACK_MEDIA_STREAMER_M4A_MD5: {
                        Log.d(TAG, "CALLBACK_MEDIA_STREAMER_M4A_MD5");
                        // Hashes the file at mPublishUrl, then hashes the combined string again.
                        // For example, uid "u1", file hash "abc" and appVersion "2.0" give
                        // "u1-abc_2.0" before the second hash.
                        String md5 = ConstantsUtils.getFileMD5(new File(mPublishUrl));
                        Log.d(TAG, "CALLBACK_MEDIA_STREAMER_M4A_MD5==" + md5);
                        String md5String = uid + "-" + md5 + "_" + appVersion;
                        String hexString = ConstantsUtils.stringToMD5(md5String);
                        Log.d(TAG, "CALLBACK_MEDIA_STREAMER_M4A_MD5_String==" + md5String);
                        Log.d(TAG, "CALLBACK_MEDIA_STREAMER_M4A_MD5_last==" + hexString);
                        if (mediaRecordStopListener != null) {
                            mediaRecordStopListener.getPCMFileMD5(hexString);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Takes the WeakReference given to the native start, so events arriving after Stop or Release
     * cleared it are dropped. It only enqueues a message, so listener code runs on the handler
     * thread whatever thread calls this.
     */
    private static void postEventFromNative(Object weakThiz, int msg, int arg1, int arg2, Object obj) {
        MediaStreamer mediaStreamer = (MediaStreamer) ((WeakReference) weakThiz).get();
        if (mediaStreamer != null) {
            Handler handler = mediaStreamer.mediaStreamerCallbackHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(msg, arg1, arg2, obj);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Not guarded by the lock; the handler thread reads the field on each message.
     */
    public void setMediaStreamerListener(MediaStreamerListener listener) {
        mediaStreamerListener = listener;
    }

    /**
     * Under the lock, does nothing after Release or while already started. Otherwise it builds a
     * fresh WeakReference and, if audio is requested, saves the current audio mode and switches to
     * MODE_NORMAL. Without RECORD_AUDIO permission it turns hasAudio off in the caller's own
     * AudioOptions object and puts the mode back before starting the native engine.
     */
    public void Start(VideoOptions videoOption, AudioOptions audioOption, String publishUrl, int reTryTimes) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isStarted) {
            Log.w(TAG, "MediaStreamer has started!!");
            mMediaStreamerLock.unlock();
            return;
        }
        if (mWeakReferenceMediaStreamer_this != null) {
            mWeakReferenceMediaStreamer_this.clear();
            mWeakReferenceMediaStreamer_this = null;
        }
        mWeakReferenceMediaStreamer_this = new WeakReference<>(this);

        if (audioOption.hasAudio) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            oldAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // The caller sees audioOption.hasAudio as false after this returns when the permission
            // is missing.
            if (!hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
                Log.e(TAG, "RECORD_AUDIO permission is missing");
                audioOption.hasAudio = false;
                audioManager.setMode(oldAudioMode);
            }
        }

        // reTryTimes is passed as the native reConnects count, and the fresh weak reference as
        // weakThiz.
        Native_Start(videoOption, audioOption, publishUrl, reTryTimes, mWeakReferenceMediaStreamer_this);

        // check network status
        if (publishUrl.startsWith("rtmp://") || publishUrl.startsWith("rtsp://")) {
            // The first check runs 4000 ms after start, and the runnable then reschedules itself;
            // other URL schemes, such as file paths, get no polling.
            mediaStreamerCallbackHandler.postDelayed(checkNetworkConnectivityRunnable, 4000);
        }

        // isConnected is reset to false, so frames are ignored until the CONNECTED callback
        // arrives.
        isStarted = true;
        isConnected = false;
        isPaused = false;
        mMediaStreamerLock.unlock();
    }

    /**
     * Only this overload records the URL for the M4A_MD5 callback; it retries
     * DEFAULT_RECONNECT_TIMES, that is 3.
     */
    public void Start(VideoOptions videoOption, AudioOptions audioOption, String publishUrl) {
        mPublishUrl = publishUrl;
        Start(videoOption, audioOption, publishUrl, DEFAULT_RECONNECT_TIMES);
    }

    /**
     * set UID AppVersion create MD5
     * @param uid
     * @param appVersion
     */
    public void setUidAppVersion(String uid, String appVersion) {
        this.uid = uid;
        this.appVersion = appVersion;
    }

    /**
     * Follows the same guards and audio-permission handling as Start but hands native a Surface
     * and an EncodeSurfaceCore; it schedules no network polling and does not set mPublishUrl.
     */
    public void StartWithEncodeSurface(VideoOptions videoOption, AudioOptions audioOption, String publishUrl,
                                       int reTryTimes, Surface surface, EncodeSurfaceCore encodeSurfaceCore) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isStarted) {
            Log.w(TAG, "MediaStreamer has started!!");
            mMediaStreamerLock.unlock();
            return;
        }
        if (mWeakReferenceMediaStreamer_this != null) {
            mWeakReferenceMediaStreamer_this.clear();
            mWeakReferenceMediaStreamer_this = null;
        }
        mWeakReferenceMediaStreamer_this = new WeakReference<>(this);

        if (audioOption.hasAudio) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            oldAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (!hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
                Log.e(TAG, "RECORD_AUDIO permission is missing");
                audioOption.hasAudio = false;
                audioManager.setMode(oldAudioMode);
            }
        }

        Native_StartWithEncodeSurface(videoOption, audioOption, publishUrl, reTryTimes, mWeakReferenceMediaStreamer_this, surface, encodeSurfaceCore);
        isStarted = true;
        isConnected = false;
        isPaused = false;
        mMediaStreamerLock.unlock();
    }

    /**
     * True after Native_Pause and false after Native_Resume, which keeps either native call from
     * being repeated.
     */
    private boolean isPaused = false;

    public void Pause() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        // A Pause before the connection exists is ignored, not deferred until connection.
        if (isConnected && !isPaused) {
            Native_Pause();
            isPaused = true;
        }
        mMediaStreamerLock.unlock();
    }

    public void Resume() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        // Resume acts only on a connected, paused stream; otherwise it is a no-op.
        if (isConnected && isPaused) {
            Native_Resume();
            isPaused = false;
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * record stop
     * @param mRecordStopListener
     */
    public void setMediaRecordStopListener(MediaRecordStopListener mRecordStopListener) {
        this.mediaRecordStopListener = mRecordStopListener;
    }

    /**
     * Stops native, cancels polling, restores the audio mode, and clears the weak reference so
     * later native events are dropped. It then waits until the handler thread has run everything
     * queued before a marker runnable, so listener callbacks already queued finish before Stop
     * returns.
     */
    public void Stop() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            Log.w(TAG, "MediaStreamer has stopped");
            mMediaStreamerLock.unlock();
            return;
        }
        Native_Stop();
        mediaStreamerCallbackHandler.removeCallbacks(checkNetworkConnectivityRunnable);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // oldAudioMode is restored even if this session started without audio, in which case it
        // holds the value saved by an earlier start.
        audioManager.setMode(oldAudioMode);

        if (mWeakReferenceMediaStreamer_this != null) {
            mWeakReferenceMediaStreamer_this.clear();
            mWeakReferenceMediaStreamer_this = null;
        }
        isConnected = false;
        isPaused = false;
        isStarted = false;

        // waiting for all callbacks and messages processed
        mediaStreamerCallbackHandler.post(new Runnable() {

            @Override
            public void run() {
                mMediaStreamerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaStreamerCondition.signalAll();
                mMediaStreamerLock.unlock();
            }

        });
        try {
            // await releases the lock while waiting, which lets the marker take it; the one-second
            // timeout only re-checks the flag, and an interrupt ends the wait early.
            while (!isFinishAllCallbacksAndMessages) {
                mMediaStreamerCondition.await(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // The flag is reset so the next Stop or Release waits again.
        isFinishAllCallbacksAndMessages = false;
        mMediaStreamerLock.unlock();
    }

    /**
     * Needs only a started stream, not a connected one, and passes 1 or 0 to native.
     */
    public void EnableAudio(boolean bEnable) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isStarted) {
            if (bEnable) {
                Native_EnableAudio(1);
            } else {
                Native_EnableAudio(0);
            }
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * Increments on each MixBGM that reaches native; the handler compares it with BGM_EOF arg2.
     */
    private int mBgmId = 0;

    public void MixBGM(String pszBGM, float fVolume, int nMode) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            // Pre-increment, so the first mixed BGM gets id 1.
            Native_MixBGM(++mBgmId, pszBGM, fVolume, nMode);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * PlayBGM, PauseBGM, StopBGM and SetBGMVolume are silently ignored unless connected.
     */
    public void PlayBGM() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            Native_PlayBGM();
        }
        mMediaStreamerLock.unlock();
    }

    public void PauseBGM() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            Native_PauseBGM();
        }
        mMediaStreamerLock.unlock();
    }

    public void StopBGM() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            Native_StopBGM();
        }
        mMediaStreamerLock.unlock();
    }

    public void SetBGMVolume(float fVolume) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            Native_SetBGMVolume(fVolume);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * Same scheme as mBgmId, matched against SEM_EOF arg2.
     */
    private int mSemId = 0;

    public void MixSEM(String pszSEM, float fVolume, int nMode) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            // Pre-increment, so the first mixed SEM gets id 1.
            Native_MixSEM(++mSemId, pszSEM, fVolume, nMode);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     *
     * @param nv21ByteBuffer
     * @param nWidth
     * @param nHeight
     * @param rawType  one of the VIDEOFRAME_RAWTYPE_* values
     * @param nRotate
     */
    public void InputPreviewFrame(byte[] nv21ByteBuffer, int nWidth, int nHeight, int rawType, int nRotate) {
        // The array length is sent as the frame length whatever nWidth and nHeight are, and frames
        // are dropped until connected.
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            // The timestamp is wall-clock milliseconds at the moment of the call, not the capture
            // time of the frame.
            long pts = System.currentTimeMillis();
            Native_InputPreviewFrame(nv21ByteBuffer, nv21ByteBuffer.length, nWidth, nHeight, pts, rawType, nRotate);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * Unlike the video path, the length argument is passed through as given rather than taken from
     * the array.
     */
    public void InputAudioFrame(byte[] buffer_pcm, int length, int sampleRate, int channels, int bitsPerSample) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            long pts = System.currentTimeMillis();
            Native_InputAudioFrame(buffer_pcm, length, pts, sampleRate, channels, bitsPerSample);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * Same as InputAudioFrame, with sourceType also forwarded to native.
     */
    public void InputAudioFrameWithSourceType(byte[] buffer_pcm, int length, int sampleRate, int channels, int bitsPerSample, int sourceType) {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (!isStarted) {
            mMediaStreamerLock.unlock();
            return;
        }
        if (isConnected) {
            long pts = System.currentTimeMillis();
            Native_InputAudioFrameWithSourceType(buffer_pcm, length, pts, sampleRate, channels, bitsPerSample, sourceType);
        }
        mMediaStreamerLock.unlock();
    }

    /**
     * Once true, it stays true, and every public method returns at once.
     */
    private boolean isReleased = false;
    /**
     * Handshake flag between Stop/Release on the caller's thread and the marker runnable on the
     * handler thread.
     */
    private boolean isFinishAllCallbacksAndMessages = false;

    /**
     * If started, it stops as Stop does. It then posts a runnable that discards every pending
     * message and callback, waits for it, and quits the handler thread; it is idempotent through
     * isReleased.
     */
    public void Release() {
        mMediaStreamerLock.lock();
        if (isReleased) {
            mMediaStreamerLock.unlock();
            return;
        }

        if (isStarted) {
            Native_Stop();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(oldAudioMode);
            if (mWeakReferenceMediaStreamer_this != null) {
                mWeakReferenceMediaStreamer_this.clear();
                mWeakReferenceMediaStreamer_this = null;
            }
            isConnected = false;
            isPaused = false;
            isStarted = false;
        }

        mediaStreamerCallbackHandler.removeCallbacks(checkNetworkConnectivityRunnable);
        mediaStreamerCallbackHandler.post(new Runnable() {

            @Override
            public void run() {
                // Removing with a null token drops everything still queued, including native
                // events posted after this runnable, so they never reach the listener.
                mediaStreamerCallbackHandler.removeCallbacksAndMessages(null);
                mMediaStreamerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaStreamerCondition.signalAll();
                mMediaStreamerLock.unlock();
            }

        });
        try {
            while (!isFinishAllCallbacksAndMessages) {
                mMediaStreamerCondition.await(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // quitSafely exists only from API 18 on; older devices fall back to quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
        isReleased = true;
        mMediaStreamerLock.unlock();
    }

    /**
     * Runs on the finalizer thread; Release returns at once if it has already been called.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Release();
        } finally {
            super.finalize();
        }
    }

    private static boolean hasPermission(Context ctx, String permission) {
        // Checks the permission for this app's own process id and uid.
        return ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs on the handler thread. getAPNType 0 means no network; otherwise a ping decides between
     * reachable and not reachable, and apnType 1 chooses Wi-Fi over WWAN. It keeps rescheduling
     * until ERROR, Stop or Release removes it.
     */
    private Runnable checkNetworkConnectivityRunnable = new Runnable() {

        @Override
        public void run() {
            int apnType = NetWorkStateUtils.getAPNType(context);
            if (apnType == 0) {
                mMediaStreamerLock.lock();
                // Each native notify is made under the lock so it is serialised with the other
                // native calls.
                Native_NetWorkReachabilityNotify(NETWORK_STATUS_NOT_REACHABLE);
                mMediaStreamerLock.unlock();
            } else {
                if (NetWorkStateUtils.ping()) {
                    if (apnType == 1) {
                        mMediaStreamerLock.lock();
                        Native_NetWorkReachabilityNotify(NETWORK_STATUS_REACHABLE_VIA_WIFI);
                        mMediaStreamerLock.unlock();
                    } else {
                        mMediaStreamerLock.lock();
                        Native_NetWorkReachabilityNotify(NETWORK_STATUS_REACHABLE_VIA_WWAN);
                        mMediaStreamerLock.unlock();
                    }
                } else {
                    mMediaStreamerLock.lock();
                    Native_NetWorkReachabilityNotify(NETWORK_STATUS_NOT_REACHABLE);
                    mMediaStreamerLock.unlock();
                }
            }
            // It reschedules itself whatever the result, so polling continues while the network is
            // down.
            mediaStreamerCallbackHandler.postDelayed(this, 4000);
        }
    };

    /** Network is not reachable */
    public static final int NETWORK_STATUS_NOT_REACHABLE = 0;

    /** Network is reachable via WWAN */
    public static final int NETWORK_STATUS_REACHABLE_VIA_WWAN = 1;

    /** Network is reachable via WiFi */
    public static final int NETWORK_STATUS_REACHABLE_VIA_WIFI = 2;

    static {
        // Both libraries load in this order, and Native_Init runs once per class load, before any
        // instance is constructed.
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");

        Native_Init();
    }

    private long mNativeContext;

    private static final native void Native_Init();

    /**
     * weakThiz receives mWeakReferenceMediaStreamer_this, the same object postEventFromNative
     * later casts back to a WeakReference.
     */
    private native void Native_Start(VideoOptions videoOption, AudioOptions audioOption, String publishUrl,
                                     int reConnects, Object weakThiz);

    private native void Native_StartWithEncodeSurface(VideoOptions videoOption, AudioOptions audioOption, String publishUrl,
                                                      int reConnects, Object weakThiz, Surface surface, EncodeSurfaceCore encodeSurfaceCore);

    private native void Native_Pause();

    private native void Native_Resume();

    private native void Native_Stop();

    private native void Native_EnableAudio(int bEnable);

    /**
     * length is always the full array length supplied by InputPreviewFrame.
     */
    private native void Native_InputPreviewFrame(byte[] buffer_nv21, int length, int nWidth, int nHeight, long pts,
                                                 int rawType, int nRotate);

    private native void Native_InputAudioFrame(byte[] buffer_pcm, int length, long pts, int sampleRate, int channels,
                                               int bitsPerSample);

    private native void Native_InputAudioFrameWithSourceType(byte[] buffer_pcm, int length, long pts, int sampleRate, int channels,
                                               int bitsPerSample, int sourcetype);

    /**
     * nBgmId is the incremented id that the handler compares with BGM_EOF arg2.
     */
    private native void Native_MixBGM(int nBgmId, String pszBGM, float fVolume, int nMode);

    private native void Native_PlayBGM();

    private native void Native_PauseBGM();

    private native void Native_StopBGM();

    private native void Native_SetBGMVolume(float fVolume);

    /**
     * nSemId is the incremented id that the handler compares with SEM_EOF arg2.
     */
    private native void Native_MixSEM(int nSemId, String pszSEM, float fVolume, int nMode);

    /**
     * status is one of NETWORK_STATUS_NOT_REACHABLE, REACHABLE_VIA_WWAN or REACHABLE_VIA_WIFI,
     * chosen by the polling runnable.
     */
    private native void Native_NetWorkReachabilityNotify(int status);
}
