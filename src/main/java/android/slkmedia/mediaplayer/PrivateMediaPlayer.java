/*
 * Wraps a native media player behind MediaPlayerInterface and keeps a Java-side state machine in
 * currentPlayState that guards each call before it reaches a native_ method. loadMediaLibrary must
 * run first to load the shared libraries and call native_init. The constructor then creates the
 * native instance through native_setup, handing it a WeakReference to this object. Native events
 * come back through postEventFromNative and are posted to a Handler on the constructing thread's
 * looper, which updates state and size and forwards each event to the listeners registered against
 * the owning MediaPlayer. A typical order is constructor, setDataSource, a prepare call, start,
 * then stop, reset or release; after release the state is END and most calls return at once.
 */
package android.slkmedia.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.receiver.NetBroadcastReceiver;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class PrivateMediaPlayer implements MediaPlayerInterface {

    /**
     * Holds one request header as a key/value pair. setDataSource builds an array of these from
     * the header map and hands it to native_setDataSourceWithHeaders; both fields stay null until
     * filled there.
     */
    public static class PrivateDataSourceUrlHeaderItem {
        String key;
        String value;

        public PrivateDataSourceUrlHeaderItem() {
            key = null;
            value = null;
        }
    }

    private static final String TAG = "PrivateMediaPlayer";

    /**
     * MediaPlayer State
     */
    private static final int UNKNOWN = -1;
    /**
     * The constructor ends in IDLE, and reset and resetDataSource return to it. Every
     * setDataSource variant accepts only IDLE, STOPPED or ERROR.
     */
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    /**
     * ERROR and END, together with STOPPED, make the callback handler drop incoming events.
     */
    private static final int ERROR = 9;
    private static final int END = 8;

    /**
     * Written by the public calls and by the callback handler, and read by nearly every call.
     * Changing how it is set changes which operations are allowed. It starts as UNKNOWN and
     * becomes IDLE at the end of the constructor.
     */
    private int currentPlayState = UNKNOWN;

    /**
     * These are the message what values in the callback handler's switch. postEventFromNative
     * passes them through unchanged, so they must match the values the native side posts.
     */
    private static final int CALLBACK_MEDIA_PLAYER_PREPARED = 1;
    private static final int CALLBACK_MEDIA_PLAYER_ERROR = 2;
    private static final int CALLBACK_MEDIA_PLAYER_INFO = 3;
    private static final int CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE = 4;
    private static final int CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE = 5;
    private static final int CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE = 6;
    private static final int CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 7;

    private static final int MEDIA_PLAYER_INFO_BUFFERING_START = 401;
    private static final int MEDIA_PLAYER_INFO_BUFFERING_END = 402;

    /**
     * Longest side, in pixels, of the output chosen by the single-argument accurateRecordStart:
     * 640 for video targets and 192 for targets ending in .gif or .GIF.
     */
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;

    /**
     * Built in the constructor on the constructing thread's looper, or on the main looper if that
     * thread has none, so every listener callback runs on that thread. stop and release clear its
     * queue.
     */
    private Handler mediaPlayerCallbackHandler = null;

    /**
     * Static, so it reflects the last loadMediaLibrary call for every instance. The
     * accurate-record methods return early while it is false.
     */
    private static boolean hasLoadMediaStreamer = false;

    /**
     * Holds the last size from a size-changed event. The prepare calls, stop, reset and release
     * set it to 0, and accurateRecordStart replaces a 0 with its own default size.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * When true, a call made in a wrong state throws IllegalStateException. When false, the call
     * only logs the state and still goes on to the native call.
     */
    private boolean mIsThrowIllegalStateException = true;

    private int mMediaSourceType = 0;

    private Surface mSurface = null;
    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer;

    /**
     * Set only by prepareAsyncToPlay; when it is true, the PREPARED event calls start(). The other
     * prepare calls and stop clear it, and so does pause during PREPARING.
     */
    private boolean isAutoPlay = false;
    /**
     * Null until setWakeMode creates it. stayAwake acquires it when playback starts and releases
     * it when playback stops.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * mStayAwake follows the last stayAwake call. Together with mScreenOnWhilePlaying it sets the
     * keep-screen-on flag on the SurfaceHolder.
     */
    private boolean mStayAwake;
    private boolean mScreenOnWhilePlaying;

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;
    private SoundLevelListener soundLevelListener;
    /**
     * Sound-level events are gathered here. The single entry field is the one being filled, and
     * the list collects finished entries until an end marker hands them to soundLevelListener.
     */
    private ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfoList = new ArrayList<>();
    private ZegoSoundLevelInMixStreamInfo zegoSoundLevelInMixStreamInfo;
    private boolean isParsingSecondaryMediaInfo;

    /**
     * Network reconnect support. setNetReconnect creates the receiver, and the data source fields
     * below hold the last four-argument setDataSource call so that resetMediaPlayer can replay it.
     */
    private NetBroadcastReceiver netBroadcastReceiver;
    private boolean isNetReconnect;//网络重连机制
    private String dataSourcePath;//文件路径
    private int dataSourceType;//文件类型
    private int dataSourceCacheTimeMs;
    private int dataSourcebufferingEndTimeMs;
    private Context mContext;
    /**
     * Last value seen by the network callback; it stays -100 until the first callback arrives.
     */
    private int netStatus;

    /**
     * Loads the native libraries and then calls native_init. With a non-empty directory, each
     * library is loaded from that directory by full path when the file exists, is a regular file,
     * and is or can be made executable; otherwise it is loaded by name. Load failures in the
     * directory branch propagate to the caller, while the name-based branch swallows every
     * Exception and Error.
     */
    public static void loadMediaLibrary(String find_so_dir, OnNativeCrashListener crashListener, boolean enableMediaStreamer) {
        if (find_so_dir != null && !find_so_dir.isEmpty()) {
            String libFilePath_libanim_util;
            String libFilePath_libffmpeg_ypp;
            String libFilePath_libMediaStreamer;
            String libFilePath_libYPPMediaPlayer;

            // The non-empty check above guarantees len is at least 1, so substring(len - 1) is the
            // last character. A missing trailing slash is added, so /data/libs and /data/libs/
            // produce the same paths.
            int len = find_so_dir.length();

            if (find_so_dir.substring(len - 1).equals("/")) {
                libFilePath_libanim_util = find_so_dir + "libanim_util.so";
                libFilePath_libffmpeg_ypp = find_so_dir + "libffmpeg_ypp.so";
                libFilePath_libMediaStreamer = find_so_dir + "libMediaStreamer.so";
                libFilePath_libYPPMediaPlayer = find_so_dir + "libYPPMediaPlayer.so";
            } else {
                libFilePath_libanim_util = find_so_dir + "/libanim_util.so";
                libFilePath_libffmpeg_ypp = find_so_dir + "/libffmpeg_ypp.so";
                libFilePath_libMediaStreamer = find_so_dir + "/libMediaStreamer.so";
                libFilePath_libYPPMediaPlayer = find_so_dir + "/libYPPMediaPlayer.so";
            }

            // anim_util and MediaStreamer are loaded only when enableMediaStreamer is true. This
            // branch loads anim_util, then ffmpeg, then MediaStreamer, then the player library.
            if (enableMediaStreamer) {
                File libAnim_util = new File(libFilePath_libanim_util);

                // setExecutable(true) is tried only when canExecute() is false. If that also
                // fails, the library is loaded by name instead of from the file.
                boolean libAnim_utilOK = libAnim_util.exists() && libAnim_util.isFile() && (libAnim_util.canExecute() || libAnim_util.setExecutable(true));

                if (libAnim_utilOK) {
                    System.load(libFilePath_libanim_util);
                } else {
                    System.loadLibrary("anim_util");
                }
            }

            File libffmpeg_ypp = new File(libFilePath_libffmpeg_ypp);

            boolean libffmpeg_yppOK = libffmpeg_ypp.exists() && libffmpeg_ypp.isFile() && (libffmpeg_ypp.canExecute() || libffmpeg_ypp.setExecutable(true));

            if (libffmpeg_yppOK) {
                System.load(libFilePath_libffmpeg_ypp);
            } else {
                // This fallback goes through SoLoader, while the other fallbacks in this branch
                // use System.loadLibrary.
                SoLoader.loadLibrary("ffmpeg_ypp");
            }

            if (enableMediaStreamer) {
                File libMediaStreamer = new File(libFilePath_libMediaStreamer);

                boolean libMediaStreamerOK = libMediaStreamer.exists() && libMediaStreamer.isFile() && (libMediaStreamer.canExecute() || libMediaStreamer.setExecutable(true));

                if (libMediaStreamerOK) {
                    System.load(libFilePath_libMediaStreamer);
                } else {
                    System.loadLibrary("MediaStreamer");
                }
            }

            File libyppmediaplayer = new File(libFilePath_libYPPMediaPlayer);

            boolean libyppmediaplayerOK = libyppmediaplayer.exists() && libyppmediaplayer.isFile() && (libyppmediaplayer.canExecute() || libyppmediaplayer.setExecutable(true));

            if (libyppmediaplayerOK) {
                System.load(libFilePath_libYPPMediaPlayer);
            } else {
                System.loadLibrary("YPPMediaPlayer");
            }

            // Set only after every load in this branch has returned, so a thrown load error leaves
            // the previous value in place.
            hasLoadMediaStreamer = enableMediaStreamer;

            if (enableMediaStreamer) {
                Log.d(TAG, "Has Load MediaStreamer");
            }

            // native_init runs once all libraries are in place. The return keeps the name-based
            // branch below from loading everything a second time.
            native_init();
            return;
        }

        // Name-based loading through SoLoader, reached when find_so_dir is null or empty. Any
        // failure leaves hasLoadMediaStreamer unchanged and skips native_init, and the caller is
        // not told.
        try {
            SoLoader.loadLibrary("ffmpeg_ypp");

            if (enableMediaStreamer) {
                SoLoader.loadLibrary("anim_util");
                SoLoader.loadLibrary("MediaStreamer");
            }

            SoLoader.loadLibrary("YPPMediaPlayer");

            hasLoadMediaStreamer = enableMediaStreamer;

            native_init();
        } catch (Exception | Error ex) {
            // Do nothing
        }
    }

    /**
     * Receives events for this player. weakThiz must be the WeakReference given to native_setup.
     * If the player has already been collected, the event is dropped. Otherwise what, arg1, arg2
     * and obj are posted unchanged to the callback handler, so they are handled on its looper
     * thread rather than the calling thread.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        PrivateMediaPlayer mp = (PrivateMediaPlayer) ((WeakReference) weakThiz).get();
        if (mp == null) {
            return;
        }

        if (null != mp.mediaPlayerCallbackHandler) {
            // Copied into a local so that obtaining and sending the message use the same handler.
            Handler mTempHandler = mp.mediaPlayerCallbackHandler;
            Message m = mTempHandler.obtainMessage(what, arg1, arg2, obj);
            mTempHandler.sendMessage(m);
        }
    }

    /**
     * Returns the raw state constant: -1 before the constructor finishes and 8 after release.
     */
    @Override
    public int getPlayerState() {
        return currentPlayState;
    }

    /**
     * Stores the owning MediaPlayer, which listeners receive as their source and which supplies
     * the context, then builds the callback handler and creates the native instance. A failure in
     * native_setup is only printed, and the state still becomes IDLE. The isNetReconnect argument
     * goes only to native_setup; the field of the same name is set by setNetReconnect.
     */
    @SuppressLint("HandlerLeak")
    public PrivateMediaPlayer(MediaPlayer ypkMediaPlayer, int dataSourceType, int dataSourceCacheTimeMs, int bufferingEndTimeMs, String dataSourcePath, boolean isNetReconnect, String userAgent, boolean enableHttpDNS, String[] exparam, boolean throwIllegalState) {
        mIsThrowIllegalStateException = throwIllegalState;
        mMediaPlayer = ypkMediaPlayer;
        mContext = ypkMediaPlayer.getContext();
        netStatus = -100;
        Log.d("NetWorkTest", "setDataSource30");
        zegoSoundLevelInMixStreamInfoList = new ArrayList<>();

        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        mediaPlayerCallbackHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Events that arrive after a stop, an error or release are dropped, so late native
                // events never reach listeners. Info events with arg1 8000 or 8001 are the
                // exception and pass through in every state.
                if (msg.what == CALLBACK_MEDIA_PLAYER_INFO && (msg.arg1 == 8000
                        || msg.arg1 == 8001)) {
                    //网络断开发送消息
                } else if (currentPlayState == STOPPED || currentPlayState == ERROR || currentPlayState == END) {
                    return;
                }

                switch (msg.what) {
                    case CALLBACK_MEDIA_PLAYER_PREPARED:
                        // An asynchronous prepare completes here. When prepareAsyncToPlay was
                        // used, start() runs before onPrepared, so the listener already sees
                        // STARTED.
                        currentPlayState = PREPARED;
                        Log.v(TAG, "currentPlayState = PREPARED");

                        if (isAutoPlay) {
                            Log.v(TAG, "isAutoPlay is true, start()");
                            start();
                        } else {
                            Log.v(TAG, "isAutoPlay is false");
                        }

                        if (mOnPreparedListener != null)
                            mOnPreparedListener.onPrepared(mMediaPlayer);
                        break;

                    case CALLBACK_MEDIA_PLAYER_ERROR: {
                        // Moving to ERROR makes later events be dropped until a new data source is
                        // set and prepared. The wake lock is released before the listener runs.
                        currentPlayState = ERROR;

                        stayAwake(false);

                        if (mOnErrorListener != null)
                            mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                        break;
                    }

                    case CALLBACK_MEDIA_PLAYER_INFO:

                        // Info 13000 carries a byte array in obj and a media type in arg2, and is
                        // sent to onVideoSEI instead of onInfo.
                        if (msg.arg1 == 13000) {
                            if (null != mOnInfoListener) {
                                byte[] seiData = (byte[]) msg.obj;
                                int mediaType = msg.arg2;
                                mOnInfoListener.onVideoSEI(mMediaPlayer, seiData, mediaType);
                            }
                        } else if (msg.arg1 == 531
                                || msg.arg1 == 532) {
                            // Info 531 and 532 build the sound-level list and never reach onInfo.
                            // This path runs only while an info listener is set, even though its
                            // result goes to soundLevelListener.
                            if (mOnInfoListener != null) {
                                if (msg.arg1 == 531) {
                                    // A 531 with an ID starts a new entry, and a 531 with -1 ends
                                    // a cycle: the list goes to soundLevelListener and is then
                                    // cleared, so a listener that keeps the list must copy it. For
                                    // example, 531(7), 532(40), 531(9), 532(55), 531(-1) delivers
                                    // two entries: ID 7 with level 40 and ID 9 with level 55.
                                    long soundLevelID = msg.arg2;
                                    Log.d("INFO_SOUND==1", "" + soundLevelID);
                                    if (soundLevelID != -1) {
                                        zegoSoundLevelInMixStreamInfo = new ZegoSoundLevelInMixStreamInfo();
                                        zegoSoundLevelInMixStreamInfo.setSoundLevelID(soundLevelID);
                                    } else {
                                        if (soundLevelListener != null) {
                                            soundLevelListener.onSoundLevel(zegoSoundLevelInMixStreamInfoList);
                                        }
                                        zegoSoundLevelInMixStreamInfoList.clear();
                                    }
                                }
                                if (msg.arg1 == 532) {
                                    int soundLevel = msg.arg2;
                                    Log.d("INFO_SOUND==2", "" + soundLevel);
                                    // A level is attached to the current entry, which is then
                                    // appended. A 532 that arrives before any 531 is ignored
                                    // because the entry is still null. A second 532 without a new
                                    // 531 appends the same entry object again.
                                    if (soundLevel != -1 && null != zegoSoundLevelInMixStreamInfo) {
                                        zegoSoundLevelInMixStreamInfo.setSoundLevel(soundLevel);
                                        zegoSoundLevelInMixStreamInfoList.add(zegoSoundLevelInMixStreamInfo);
                                    }
                                }
                            }
                        } else {
                            if (null != mOnInfoListener)
                                mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                        }
                        break;

                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE:

                        // arg1 carries the buffering value; arg2 is not passed on.
                        if (mOnBufferingUpdateListener != null)
                            mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);

                        break;

                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE:

                        if (mOnCompletionListener != null)
                            mOnCompletionListener.onCompletion(mMediaPlayer);

                        break;

                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE:

                        if (mOnSeekCompleteListener != null)
                            mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);

                        break;

                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED:

                        // Stored so that accurateRecordStart can scale its output to the current
                        // aspect ratio.
                        mVideoWidth = msg.arg1;
                        mVideoHeight = msg.arg2;

                        if (mOnVideoSizeChangedListener != null)
                            mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);

                        break;

                }
            }
        };

        try {

            Log.d("isParsing==22", "" + isParsingSecondaryMediaInfo);

            // Passes the weak reference that postEventFromNative later unwraps. Because it is
            // weak, this object can be collected while native code still holds the reference.
            native_setup(new WeakReference(this), dataSourceType, dataSourceCacheTimeMs, bufferingEndTimeMs, dataSourcePath, isNetReconnect, userAgent, enableHttpDNS, exparam, true);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        currentPlayState = IDLE;
    }

    /**
     * Reads the asset through the context's AssetManager. Like every data source call, it is
     * allowed only from IDLE, STOPPED or ERROR, and it moves the state to INITIALIZED.
     */
    @Override
    public void setAssetDataSource(Context context, String path) {
        if (currentPlayState != IDLE && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        AssetManager mAssetManager = context.getAssets();

        native_setAssetDataSource(mAssetManager, path);

        currentPlayState = INITIALIZED;
        mMediaSourceType = 23;
    }

    /**
     * headers must not be null, since its size is read before anything else.
     */
    @Override
    public void setDataSource(Context context, String path, int bufferingEndTimeMs, int cacheTimeMs, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        if (currentPlayState != IDLE && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        // An empty map takes the plain native_setDataSource path with 1000 as the last argument. A
        // non-empty map is copied into header items in the map's iteration order.
        if (headers.size() <= 0) {
            native_setDataSource(path, bufferingEndTimeMs, cacheTimeMs, 1000);
        } else {
            PrivateDataSourceUrlHeaderItem[] defineMapItems = new PrivateDataSourceUrlHeaderItem[headers.size()];

            int index = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                defineMapItems[index] = new PrivateDataSourceUrlHeaderItem();
                defineMapItems[index].key = entry.getKey();
                defineMapItems[index].value = entry.getValue();
                index++;
            }

            native_setDataSourceWithHeaders(path, bufferingEndTimeMs, cacheTimeMs, defineMapItems);
        }

        currentPlayState = INITIALIZED;
        mMediaSourceType = bufferingEndTimeMs;
    }

    /**
     * The only data source call that records its arguments, so a network reconnect in
     * resetMediaPlayer replays exactly these values. The second argument is also stored as
     * dataSourceType, which the reconnect check compares with 2.
     */
    @Override
    public void setDataSource(String path, int bufferingEndTimeMs, int cacheTimeMs, int needClearOldCache) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

        if (currentPlayState != IDLE && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        dataSourcePath = path;
        this.dataSourceType = bufferingEndTimeMs;
        this.dataSourceCacheTimeMs = cacheTimeMs;
        this.dataSourcebufferingEndTimeMs = needClearOldCache;
        native_setDataSource(path, bufferingEndTimeMs, cacheTimeMs, needClearOldCache);

        currentPlayState = INITIALIZED;
        mMediaSourceType = bufferingEndTimeMs;
    }

    /**
     * Hands the whole source array to native code in one call, and moves to INITIALIZED like the
     * single-source calls.
     */
    @Override
    public void setMultiDataSource(MediaSource[] multiMediaSource, int singleCacheTimeMs) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        if (currentPlayState != IDLE && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_setMultiDataSource(multiMediaSource, singleCacheTimeMs);

        currentPlayState = INITIALIZED;
    }

    /**
     * Keeps the holder so the keep-screen-on flag can be applied to it, and a null holder clears
     * the surface passed to native code. The call is ignored after release.
     */
    @Override

    public void setDisplay(SurfaceHolder holder) {
        if (currentPlayState == END)
            return;

        mSurfaceHolder = holder;

        if (holder != null)
            mSurface = holder.getSurface();
        else
            mSurface = null;

        native_setSurface(mSurface);

        updateSurfaceScreenOn();
    }

    /**
     * No holder is stored here, and mSurfaceHolder keeps whatever value it had before.
     */
    @Override
    public void setSurface(Surface surface) {
        if (currentPlayState == END)
            return;

        this.mSurface = surface;

        native_setSurface(surface);

        updateSurfaceScreenOn();
    }


    /**
     * Both resize calls ignore their argument and ask native code to resize the current surface.
     */
    @Override
    public void resizeDisplay(SurfaceHolder holder) {
        if (currentPlayState == END)
            return;

        native_resizeSurface();
    }

    @Override
    public void resizeSurface(Surface surface) {
        if (currentPlayState == END)
            return;

        native_resizeSurface();
    }


    /**
     * Synchronous prepare. The state is PREPARING while native_prepare runs and PREPARED once it
     * returns, with auto-play off. Width and height are zeroed so values from an earlier source
     * are not reused.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        Log.v(TAG, "prepare");

        // The prepare calls accept INITIALIZED, STOPPED or ERROR, so after a stop or an error the
        // Java checks do not require a new setDataSource.
        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;

        mVideoWidth = 0;
        mVideoHeight = 0;
        isAutoPlay = false;

        native_prepare();

        currentPlayState = PREPARED;
    }

    /**
     * Returns at once in PREPARING. The PREPARED event on the callback handler later moves the
     * state on and calls onPrepared.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");

        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        currentPlayState = PREPARING;
        mVideoWidth = 0;
        mVideoHeight = 0;
        isAutoPlay = false;
        native_prepareAsync();
    }

    /**
     * Same as prepareAsync except that isAutoPlay is set, so the PREPARED event starts playback.
     * Calling pause() before that event cancels the automatic start.
     */
    @Override
    public void prepareAsyncToPlay() throws IllegalStateException {
        Log.v(TAG, "prepareAsyncToPlay");

        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;

        mVideoWidth = 0;
        mVideoHeight = 0;
        isAutoPlay = true;

        native_prepareAsync();

        Log.v(TAG, "isAutoPlay is true, native_prepareAsync");
    }

    /**
     * 注册网络广播
     */
    private void registerNetReceiver(Context context) {
        // Creates the receiver and filters for connectivity changes. With a null context the
        // callback is still attached, but the receiver is never registered, so no events arrive.
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (context != null) {
            Log.d("NetWorkTest", "setDataSource31");
            context.registerReceiver(netBroadcastReceiver, filter);
        } else {
            Log.d("NetWorkTest", "setDataSource32");
        }
        // The callback stores each new value in netStatus. A reconnect happens only when the
        // previous value was -1, the new value is not -1, the last data source type was 2 and
        // reconnect is on. Starting from -100, the values 1, -1, 1 cause one reconnect, on the
        // last value.
        netBroadcastReceiver.setNetEvevt(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                Log.d("NetWorkTest===Private", "" + netMobile);
                if (
                        (netStatus == -1) && netStatus != -100 && netMobile != -1
                ) {
                    netStatus = netMobile;
                    if (dataSourceType == 2 && isNetReconnect) {
                        resetMediaPlayer();
                    }
                }
                netStatus = netMobile;
            }
        });
    }

    /**
     * Replays the last four-argument setDataSource and restarts with auto-play. resetDataSource
     * runs first to return the state to IDLE, so the state check in setDataSource passes. Only
     * IOException is caught here.
     */
    private void resetMediaPlayer() {

        try {
            resetDataSource();
            setDataSource(dataSourcePath, dataSourceType, dataSourceCacheTimeMs, dataSourcebufferingEndTimeMs);
            prepareAsyncToPlay();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Unregisters only when a receiver exists; if setNetReconnect was never called, nothing
     * happens.
     */
    private void unRegisterNetReceiver(Context context) {

        if (context != null && netBroadcastReceiver != null) {
            context.unregisterReceiver(netBroadcastReceiver);

        }


    }

    /**
     * Prepares asynchronously starting at targetMs, with auto-play off. Unlike prepareAsync, it
     * leaves the stored width and height as they were.
     */
    @Override
    public void prepareAsyncWithStartPos(int targetMs) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");

        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;
        isAutoPlay = false;
        native_prepareAsyncWithStartPos(targetMs);
    }

    /**
     * Like the one-argument form, but also passes whether the start position is reached by an
     * accurate seek.
     */
    @Override
    public void prepareAsyncWithStartPos(int targetMs, boolean accurateSeek) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");

        if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;
        isAutoPlay = false;
        native_prepareAsyncWithStartPosAndSeekMethod(targetMs, accurateSeek);
    }

    /**
     * Does nothing when already STARTED. The wake lock is taken before the native start. A
     * NullPointerException from native_start is logged rather than thrown, and the state becomes
     * STARTED either way.
     */
    @Override
    public void start() throws IllegalStateException {
        if (currentPlayState == STARTED)
            return;

        if (currentPlayState != PREPARED && currentPlayState != PAUSED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        stayAwake(true);

        try {
            native_start();
        } catch (NullPointerException ex) {
            Log.e(TAG, "No Native Instance");
        }

        currentPlayState = STARTED;
    }

    /**
     * Returns at once when already STOPPED. A stop from any state other than PREPARING, PREPARED,
     * STARTED, PAUSED or ERROR only logs and never throws. async true passes 1 to native_stop and
     * false passes 0.
     */
    @Override
    public void stop(boolean async) throws IllegalStateException {

        if (currentPlayState == STOPPED)
            return;

        if (currentPlayState != PREPARING && currentPlayState != PREPARED
            && currentPlayState != STARTED && currentPlayState != PAUSED
            && currentPlayState != ERROR) {
            Log.e(TAG, "Error State: " + currentPlayState);
            return;
        }

        Log.d(TAG, "PrivateMediaPlayer stop");

        if (async)
            native_stop(1);
        else
            native_stop(0);

        mVideoWidth = 0;
        mVideoHeight = 0;

        stayAwake(false);

        isAutoPlay = false;

        // Drops events that are already queued so none reach listeners after the stop. Events
        // posted later are filtered by the STOPPED check in the handler.
        mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);

        currentPlayState = STOPPED;
    }


    /**
     * Handles three cases before pausing. Already PAUSED does nothing. PREPARING with auto-play
     * pending cancels the automatic start instead of pausing. Any other state besides STARTED is
     * ignored without an error. Only from STARTED does it pause native playback, release the wake
     * lock and move to PAUSED.
     */
    @Override
    public void pause() throws IllegalStateException {
        Log.v(TAG, "pause");

        if (currentPlayState == PAUSED)
            return;

        if (currentPlayState == PREPARING && isAutoPlay) {
            isAutoPlay = false;
            Log.v("PrivateMediaPlayer", "currentPlayState == PREPARING, isAutoPlay true => false");
            return;
        }

        if (currentPlayState != STARTED)
            return;

        native_pause();

        stayAwake(false);

        currentPlayState = PAUSED;
    }

    /**
     * Seeks are allowed only from PREPARED, STARTED or PAUSED, and no seek call changes
     * currentPlayState.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekTo(msec);
    }

    /**
     * Same state check as seekTo; accurateSeek is passed to native code to choose the seek method.
     */
    @Override
    public void seekTo(int msec, boolean accurateSeek) throws IllegalStateException {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekToWithSeekMethod(msec, accurateSeek);
    }

    /**
     * Passes false for forceFlvSeek, so it behaves like the two-argument form with that flag off.
     */
    @Override
    public void seekToAsync(int msec) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekToAsync(msec, false);
    }

    @Override
    public void seekToAsync(int msec, boolean forceFlvSeek) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekToAsync(msec, forceFlvSeek);
    }

    @Override
    public void seekToAsync(int msec, boolean forceFlvSeek, boolean accurateSeek) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekToAsyncWithSeekMethod(msec, forceFlvSeek, accurateSeek);
    }

    /**
     * Same state rule as the other seeks, but goes to a separate native seek call.
     */
    @Override
    public void seekToSource(int msec) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_seekToSource(msec);
    }

    /**
     * Accepted from PREPARING through PAUSED and also from STOPPED and ERROR, but in those last
     * two states it returns without a native call.
     */
    @Override
    public void enableRender(boolean enable) throws IllegalStateException {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED
                && currentPlayState != PREPARING && currentPlayState != STOPPED && currentPlayState != ERROR) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        if (currentPlayState == STOPPED || currentPlayState == ERROR) {
            return;
        }

        native_enableRender(enable);
    }

    /**
     * The three record calls below share the seek state rule: PREPARED, STARTED or PAUSED.
     */
    @Override
    public void backWardRecordAsync(String path) throws IllegalStateException {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        native_backWardRecordAsync(path);

    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        native_backWardForWardRecordStart();

    }


    @Override
    public void backWardForWardRecordEndAsync(String path) throws IllegalStateException {

        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        native_backWardForWardRecordEndAsync(path);

    }


    /**
     * Chooses output size, bit rate, frame rate and duration from the target name and the current
     * video size, then starts recording. A .gif or .GIF target gets a 192-pixel long side, 16 fps
     * and video only, with bit rate and duration 0. Any other target gets a 640-pixel long side,
     * 25 fps, audio and video, and 5000 ms. Returns early without the streamer library, with a
     * null target, or after release.
     */
    @Override
    public void accurateRecordStart(String publishTarget) {
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (publishTarget == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        // When the size is unknown it falls back to 640x360 and writes that fallback into the size
        // fields too.
        if (!(publishTarget.endsWith(".gif") || publishTarget.endsWith(".GIF"))) {
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = 640;
                mVideoHeight = 360;
            }

            int pubWidth;
            int pubHeight;

            // The longer side becomes 640, and the other is scaled by integer division and then
            // rounded up to an even number. 1920x1080 gives 640x360; 720x1280 gives 360x640;
            // 1000x562 gives 640*562/1000 = 359, made even as 360.
            if (mVideoWidth >= mVideoHeight) {
                pubWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;

                pubHeight = (ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 * mVideoHeight / mVideoWidth);

                if (pubHeight % 2 != 0)
                    pubHeight = pubHeight + 1;
            } else {
                pubHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;

                pubWidth = (ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 * mVideoWidth / mVideoHeight);

                if (pubWidth % 2 != 0)
                    pubWidth = pubWidth + 1;
            }

            // Bit rate is 25 x 0.03 x 5 x width x height / 1000, truncated to int. For 640x360
            // that is 3.75 x 230400 / 1000 = 864.
            int pubBitRate = (int) (25 * 0.03f * 5 * pubWidth * pubHeight / 1000.0f);

            final int pubFrameRate = 25;
            final int pubDurationMs = 5 * 1000;
            final boolean pubVideoInput = true;
            final boolean pubAudioInput = true;

            native_accurateRecordStart(publishTarget, pubVideoInput, pubAudioInput, pubWidth, pubHeight, pubBitRate, pubFrameRate, pubDurationMs);
        } else {
            // The GIF fallback is 192x108. A 1920x1080 source also scales to 192x108, since
            // 192*1080/1920 = 108.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = 192;
                mVideoHeight = 108;
            }

            int pubWidth;
            int pubHeight;

            if (mVideoWidth >= mVideoHeight) {
                pubWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;

                pubHeight = (ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE * mVideoHeight / mVideoWidth);

                if (pubHeight % 2 != 0)
                    pubHeight = pubHeight + 1;

            } else {
                pubHeight = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;

                pubWidth = (ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE * mVideoWidth / mVideoHeight);

                if (pubWidth % 2 != 0)
                    pubWidth = pubWidth + 1;
            }

            final int pubFrameRate = 16;
            final int pubBitRate = 0;
            final int pubDurationMs = 0;
            final boolean pubVideoInput = true;
            final boolean pubAudioInput = false;

            native_accurateRecordStart(publishTarget, pubVideoInput, pubAudioInput, pubWidth, pubHeight, pubBitRate, pubFrameRate, pubDurationMs);
        }
    }

    /**
     * The caller supplies every output parameter. Only the library, null target and END checks
     * run; there is no state rule and no size default.
     */
    @Override
    public void accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio, int pubWidth, int pubHeight, int pubBitRate, int pubFrameRate, int pubDurationMs) {
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (publishUrl == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        if (currentPlayState == END) {
            return;
        }

        native_accurateRecordStart(publishUrl, hasVideo, hasAudio, pubWidth, pubHeight, pubBitRate, pubFrameRate, pubDurationMs);
    }

    /**
     * Does nothing, without logging, when the streamer library is not loaded or after release.
     */
    @Override
    public void accurateRecordStop(boolean immediate) {
        if (!hasLoadMediaStreamer)
            return;

        if (currentPlayState == END) {
            return;
        }

        native_accurateRecordStop(immediate);
    }

    /**
     * data must not be null because its length is passed on. The timestamp is the wall-clock time
     * in milliseconds at the moment of this call.
     */
    @Override
    public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int format, int rotation) {
        if (!hasLoadMediaStreamer)
            return;

        if (currentPlayState == END)
            return;

        long pts = System.currentTimeMillis();

        native_accurateRecordInputVideoFrame(data, data.length, width, height, pts, format, rotation);
    }

    /**
     * A null path or a released player is ignored, and no other state is checked.
     */
    @Override
    public void grabDisplayShot(String path) {
        if (path == null)
            return;

        if (currentPlayState == END)
            return;

        native_grabDisplayShot(path);
    }

    /**
     * Has no effect in END or IDLE. Otherwise it resets native playback, releases the wake lock
     * and clears the Java references to the surface and holder before returning to IDLE.
     */
    @Override
    public void reset() {
        if (currentPlayState == END || currentPlayState == IDLE) {
            return;
        }

        native_reset();

        mVideoWidth = 0;
        mVideoHeight = 0;

        stayAwake(false);

        mSurface = null;
        mSurfaceHolder = null;
        mMediaSourceType = 0;

        currentPlayState = IDLE;
    }

    /**
     * Like reset, but keeps the surface and holder and calls native_resetDataSource.
     * resetMediaPlayer uses it before replaying the data source.
     */
    @Override
    public void resetDataSource() {
        if (currentPlayState == END || currentPlayState == IDLE) {
            return;
        }

        native_resetDataSource();

        mVideoWidth = 0;
        mVideoHeight = 0;

        stayAwake(false);

        mMediaSourceType = 0;

        currentPlayState = IDLE;
    }

    /**
     * Final call. It stops native playback if it may be running, calls native_finalize, then
     * clears queued events, the wake lock, listeners, surfaces and the network receiver, and ends
     * in END. A second call returns at once.
     */
    @Override
    public void release() {
        if (currentPlayState == END)
            return;

        stayAwake(false);

        // native_stop(0) is the synchronous stop, and it runs only in the states where stop()
        // itself would accept the call.
        if (currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED
            || currentPlayState == PAUSED || currentPlayState == ERROR) {
            native_stop(0);
        }

        mVideoWidth = 0;
        mVideoHeight = 0;

        Log.d(TAG, "PrivateMediaPlayer release");

        native_finalize();

        // Cleared after native_finalize, so events posted during teardown are dropped as well.
        mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);

        if (null != mWakeLock) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;

        mSurface = null;
        mSurfaceHolder = null;

        if (mContext != null) {
            unRegisterNetReceiver(mContext);
        }

        currentPlayState = END;
    }

    /**
     * These getters call native code only in PREPARED, STARTED or PAUSED, and return 0 in every
     * other state, including while preparing and after a stop.
     */
    @Override
    public int getCurrentPosition() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getVideoHeight() : 0;
    }

    @Override
    public long getDownLoadSize() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getDownLoadSize() : 0;
    }

    @Override
    public int getCurrentDB() {
        return (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) ? native_getCurrentDB() : 0;
    }

    /**
     * True only when the state is STARTED and native code also reports that it is playing.
     */
    @Override
    public boolean isPlaying()
            throws IllegalStateException {
        return (currentPlayState == STARTED) ? native_isPlaying() : false;
    }

    /**
     * Acts only when the value changes. Setting true without a holder logs a warning but still
     * stores the flag, which takes effect once a holder is set.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Replaces any existing wake lock with a new one using the given mode plus ON_AFTER_RELEASE.
     * The new lock is not reference counted, so one release frees it however many acquires came
     * before. If the old lock was held, the new one is acquired at once so playback keeps the
     * device awake.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (null != mWakeLock) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Acquires or releases only when the held state differs, so repeated calls with the same value
     * do nothing extra. The keep-screen-on flag is refreshed on every call, with or without a wake
     * lock.
     */
    private void stayAwake(boolean awake) {
        if (null != mWakeLock) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only when the caller asked for it and playback has set the awake flag.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }


    /**
     * These setters forward to native code in any state except END, where they return silently.
     */
    @Override
    public void setGPUImageFilter(int filterType, String path) {
        if (currentPlayState == END)
            return;

        native_setGPUImageFilter(filterType, path);
    }

    @Override
    public void setVolume(float volume) {
        if (currentPlayState == END)
            return;

        native_setVolume(volume);
    }

    @Override
    public void setPlayRate(float rate) {
        if (currentPlayState == END)
            return;

        native_setPlayRate(rate);
    }

    @Override
    public void setLooping(boolean needLoop) {
        if (currentPlayState == END)
            return;

        native_setLooping(needLoop);
    }

    @Override
    public void setVariablePlayRateOn(boolean needVariablePlayRate) {
        if (currentPlayState == END)
            return;

        native_setVariablePlayRateOn(needVariablePlayRate);
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        if (currentPlayState == END)
            return;

        native_setVideoScalingMode(videoScalingMode);
    }

    @Override
    public void setVideoScaleRate(float videoScaleRate) {
        if (currentPlayState == END)
            return;

        native_setVideoScaleRate(videoScaleRate);
    }

    @Override
    public void setVideoRotationMode(int videoRotationMode) {
        if (currentPlayState == END)
            return;

        native_setVideoRotationMode(videoRotationMode);
    }

    @Override
    public void setVideoMaskMode(int videoMaskMode) {
        if (currentPlayState == END)
            return;

        native_setVideoMaskMode(videoMaskMode);
    }

    @Override
    public void setAudioUserDefinedEffect(int type) {
        if (currentPlayState == END)
            return;

        native_setAudioUserDefinedEffect(type);
    }

    @Override
    public void setAudioEqualizerStyle(int style) {
        if (currentPlayState == END)
            return;

        native_setAudioEqualizerStyle(style);
    }

    @Override
    public void setAudioReverbStyle(int style) {
        if (currentPlayState == END)
            return;

        native_setAudioReverbStyle(style);
    }

    @Override
    public void setAudioPitchSemiTones(int style) {
        if (currentPlayState == END)
            return;

        native_setAudioPitchSemiTones(style);
    }

    @Override
    public void enableVAD(boolean enable) {
        if (currentPlayState == END)
            return;

        native_enableVAD(enable);
    }

    @Override
    public void setAGC(int level) {
        if (currentPlayState == END)
            return;

        native_setAGC(level);
    }

    /**
     * Forwarded in any state except END, including before a data source is set.
     */
    @Override
    public void preLoadDataSource(String path, int milsec) {
        if (currentPlayState == END)
            return;

        native_preLoadDataSource(path, milsec);
    }

    /**
     * preSeek and seamlessSwitchStream follow the seek state rule.
     */
    @Override
    public void preSeek(int startPos, int endPos) {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }

        native_preSeek(startPos, endPos);

    }


    @Override
    public void seamlessSwitchStream(String backupUrl) {
        if (currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED) {
            if (mIsThrowIllegalStateException)
                throw new IllegalStateException("Error State: " + currentPlayState);
            else
                Log.e(TAG, "Error State: " + currentPlayState);
        }
        native_seamlessSwitchStream(backupUrl);
    }


    /**
     * The listener setters only store the reference. The callback handler reads the field as each
     * event arrives, so a change applies from the next event on.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener onTimedTextListener) {
        this.mOnTimedTextListener = onTimedTextListener;
    }

    /**
     * Receives the sound-level list built from info events 531 and 532; that path runs only while
     * an info listener is also set.
     */
    @Override
    public void setOnSoundLevelListener(SoundLevelListener listener) {
        soundLevelListener = listener;
    }


    /**
     * The flag is stored and forwarded to native code; the field is otherwise read only by a log
     * line in the constructor.
     */
    @Override
    public void setIsParsingSecondaryMediaInfo(boolean isParsing) {
        isParsingSecondaryMediaInfo = isParsing;
        native_setIsParsingSecondaryMediaInfo(isParsing);
    }

    /**
     * This call and setMute forward to native code in every state.
     */
    @Override
    public void setSoundLevelCycle(int cycle) {
        native_setSoundLevelCycle(cycle);
    }

    @Override
    public void setMute(boolean mute) {
        native_setMute(mute);
    }

    /**
     * Stores the flag that the network callback reads and registers a network receiver on the
     * context taken from the owning MediaPlayer; release unregisters it.
     */
    @Override
    public void setNetReconnect(boolean isNetReconnect) {
        this.isNetReconnect = isNetReconnect;
        registerNetReceiver(mContext);
    }

    /**
     * Called from the constructor with the WeakReference that postEventFromNative unwraps,
     * followed by the constructor's arguments in order.
     */
    private final native void native_setup(Object mediaplayer_this,
                                           int cacheTimeMs,
                                           int bufferingEndTimeMs,
                                           int needClearOldCacheSetting,
                                           String dataSource,
                                           boolean isHttp,
                                           String streamID,
                                           boolean bFilter,
                                           String[] Pointeraddr,
                                           boolean bFilterawemepointer);

    private native int native_setGPUImageFilter(int filterType, String path);

    private native void native_setAssetDataSource(AssetManager assetManager, String path);

    /**
     * Receives the header item array that setDataSource builds from the map.
     */
    private native void native_setDataSourceWithHeaders(String path, int cacheTimeMs, int bufferingEndTimeMs, PrivateDataSourceUrlHeaderItem[] defineMapItems);

    private native void native_setDataSource(String path, int cacheTimeMs, int bufferingEndTimeMs, int needClearOldCacheSetting);

    private native void native_setMultiDataSource(MediaSource[] multiMediaSource, int singleCacheTimeMs);

    private native void native_setSurface(Surface surface);

    private native void native_prepare();

    private native void native_prepareAsync();

    private native void native_prepareAsyncToPlay();

    private native void native_prepareAsyncWithStartPos(int targetMs);

    private native void native_prepareAsyncWithStartPosAndSeekMethod(int targetMs, boolean accurateSeek);

    private native void native_start();

    /**
     * Takes 1 for an asynchronous stop and 0 for a synchronous one, as passed by stop and release.
     */
    private native void native_stop(int async);

    private native void native_pause();

    private native void native_seekTo(int msec);

    private native void native_seekToWithSeekMethod(int msec, boolean accurateSeek);

    private native void native_seekToAsync(int msec, boolean forceFlvSeek);

    private native void native_seekToAsyncWithSeekMethod(int msec, boolean forceFlvSeek, boolean accurateSeek);


    private native void native_seekToSource(int msec);

    private native boolean native_isPlaying();

    private native int native_getVideoWidth();

    private native int native_getVideoHeight();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native long native_getDownLoadSize();

    private native int native_getCurrentDB();

    private native void native_grabDisplayShot(String path);

    private native void native_reset();

    private native void native_resetDataSource();

    private native void native_resizeSurface();

    private native void native_enableRender(boolean enable);


    private native void native_backWardForWardRecordStart();


    private native void native_backWardRecordAsync(String path);

    private native void native_backWardForWardRecordEndAsync(String path);


    private native void native_accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio, int pubWidth, int pubHeight, int pubBitRate, int pubFrameRate, int pubDurationMs);

    private native void native_accurateRecordStop(boolean immediate);

    /**
     * length is data.length and pts is the wall-clock time, both filled in by
     * accurateRecordInputVideoFrame.
     */
    private native void native_accurateRecordInputVideoFrame(byte[] data, int length, int width, int height, long pts, int format, int rotation);

    private native void native_setVolume(float volume);

    private native void native_setPlayRate(float rate);

    private native void native_setLooping(boolean needLoop);

    private native void native_setVariablePlayRateOn(boolean needVariablePlayRate);

    private native void native_setVideoScalingMode(int videoScalingMode);

    private native void native_setVideoScaleRate(float videoScaleRate);

    private native void native_setVideoRotationMode(int videoRotationMode);

    private native void native_setVideoMaskMode(int videoMaskMode);

    private native void native_setAudioUserDefinedEffect(int effect);

    private native void native_setAudioEqualizerStyle(int effect);

    private native void native_setAudioReverbStyle(int effect);

    private native void native_setAudioPitchSemiTones(int effect);

    private native void native_enableVAD(boolean enable);

    private native void native_setAGC(int level);

    private native void native_preLoadDataSource(String path, int milsec);

    private native void native_preSeek(int startPos, int endPos);

    private native void native_seamlessSwitchStream(String backupUrl);

    private native void native_setIsParsingSecondaryMediaInfo(boolean isParsing);

    private native void native_setSoundLevelCycle(int cycle);

    private native void native_setMute(boolean mute);

    /**
     * Static; loadMediaLibrary calls it once the libraries have loaded.
     */
    private static final native void native_init();

    /**
     * Called by release after any needed stop; the player then moves to END.
     */
    private final native void native_finalize();
}
