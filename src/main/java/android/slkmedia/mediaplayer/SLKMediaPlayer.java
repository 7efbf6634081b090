/*
 * Wraps a native media engine behind MediaPlayerInterface, with an Android-style state machine
 * held in currentPlayState. Each command takes mMediaPlayerLock, checks that state, calls its
 * native method, then updates the state. Native events enter through postEventFromNative and are
 * queued on a private HandlerThread, where state changes are applied and stale events are dropped.
 * Most events are then reposted to the main looper for the registered listeners. stop and release
 * flush that queue with a posted runnable and a condition wait. loadMediaLibrary must complete
 * before any instance is built, and an optional connectivity receiver can replay the last
 * four-argument data source.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Public commands share one shape: lock, check the state, call native, update the state, unlock.
 * An invalid state either throws IllegalStateException after unlocking or returns silently,
 * depending on the command.
 */
public class SLKMediaPlayer implements MediaPlayerInterface {

    /**
     * State codes stored in currentPlayState, which changes only while mMediaPlayerLock is held.
     * UNKNOWN lasts only until the constructor sets IDLE.
     */
    private static final int UNKNOWN = -1;
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    private static final int END = 8;
    private static final int ERROR = 9;
    private int currentPlayState = UNKNOWN;

    /**
     * Message.what values that native code posts through postEventFromNative; the callback handler
     * switches on them.
     */
    private static final int 	CALLBACK_MEDIA_PLAYER_PREPARED 				= 1;    //! 准备完成
    private static final int 	CALLBACK_MEDIA_PLAYER_ERROR 					= 2;    //! 出错
    private static final int 	CALLBACK_MEDIA_PLAYER_INFO 					= 3;    //! 信息
    private static final int 	CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE 		= 4;    //! 缓冲更新
    private static final int 	CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE 		= 5;    //! 播放结束
    private static final int 	CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE 			= 6;    //! seek结束
    private static final int 	CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED 	    = 7;    //! 视频大小改变

    /**
     * Info codes carried in arg1. Only BUFFERING_END gets its own branch in the callback switch;
     * BUFFERING_START goes through the generic info path.
     */
    private static final int	MEDIA_PLAYER_INFO_BUFFERING_START		        = 401;	//! 缓冲开始
    private static final int	MEDIA_PLAYER_INFO_BUFFERING_END		            = 402;	//! 缓冲结束

    private static final String TAG = "SLKMediaPlayer";

    /**
     * The facade handed back to every listener as the player argument. Its Context is the one used
     * for the network receiver.
     */
    private MediaPlayer mMediaPlayer = null;
    private Context mContext=null;
    /**
     * Guards currentPlayState, the video size and the surface fields, which caller threads and the
     * callback thread both touch. The condition is signalled by the flush runnable that stop and
     * release post.
     */
    private Lock mMediaPlayerLock = null;
    private Condition mMediaPlayerCondition = null;
    /**
     * Serialises native events: its handler updates state first and then forwards each event to
     * mainHandler. Listener callbacks therefore run on the main thread, except sound-level and SEI
     * callbacks.
     */
    private HandlerThread mHandlerThread = null;
    private Handler mediaPlayerCallbackHandler = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last size reported by a VIDEO_SIZE_CHANGED event. Reset to 0 by most prepare calls, stop,
     * the reset calls and release; accurateRecordStart fills in defaults while it is still 0.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Type of the last accepted data source: the caller's type, 23 for assets, or 0 after a reset.
     */
    private int mMediaSourceType = 0;
    private Surface mSurface = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set by every prepare call; when the PREPARED event arrives, it decides between STARTED and
     * PREPARED.
     */
    private boolean isAutoPlay = false;
    /**
     * Handshake flag between stop/release and their flush runnable. It is written under
     * mMediaPlayerLock and cleared again after each wait.
     */
    private boolean isFinishAllCallbacksAndMessages = false;

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * mStayAwake follows whether playback wants the wake lock. The holder keeps the screen on only
     * while both this and mScreenOnWhilePlaying are true.
     */
    private boolean mStayAwake = false;
    private boolean mScreenOnWhilePlaying = false;

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;
    private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener = null;   // 目前暂不支持

    /**
     * Arguments of the last four-argument setDataSource call, replayed by resetMediaPlayer when
     * the network receiver triggers a reload.
     */
    private int 	dataSourceType;
    private String dataSourcePath;
    private int dataSourceCacheTimeMs;
    private int dataSourcebufferingEndTimeMs;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Sound-level entries gathered from info events. They are kept until a COLLECT event with arg2
     * -1 hands them to soundLevelListener and clears the list.
     */
    private ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfoList=new ArrayList<ZegoSoundLevelInMixStreamInfo>();
    private SoundLevelListener soundLevelListener;
    /**
     * Entry being filled: a COLLECT event creates it with its ID, and the following ALL event sets
     * its level and appends it.
     */
    private ZegoSoundLevelInMixStreamInfo zegoSoundLevelInMixStreamInfo;
    /**
     * Last value reported by the network receiver. The constructor starts it at -100, so the first
     * report is only recorded.
     */
    private int netStatus;
    private boolean isNetReconnect;
    private boolean isParsingSecondaryMediaInfo;

    private long mNativeContext;  // accessed by native methods.

    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 = 640;		//! 编码分辨率视频边界（MP4）
    private static final int ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE = 192;	//! 编码分辨率视频边界

    /**
     * Set by loadMediaLibrary to its enableStreamer argument; the accurate-record methods return
     * at once while it is false.
     */
    private static boolean hasLoadMediaStreamer = false;

    /**
     * Loads the native libraries in a fixed order and then calls native_init. With a directory,
     * each library is taken from that directory when the file exists, is a regular file and is, or
     * can be made, executable; otherwise it is loaded by name. The anim_util and MediaStreamer
     * libraries are loaded only when enableStreamer is true.
     */
    public static void loadMediaLibrary(String dir, OnNativeCrashListener listener, boolean enableStreamer) {
        if ((dir != null) && (!dir.isEmpty())) {
            String libanim_util = null;
            String libffmpeg_ypp = null;
            String libMediaStreamer = null;
            String libppbox_jni = null;
            String libYPP_media_player = null;

            int dirLength = dir.length();
            // Decides whether a separator is needed. "/data/libs/" becomes
            // "/data/libs/libffmpeg_ypp.so", while "/data/libs" first gets a "/" inserted.
            String lastStr = dir.substring(dirLength - 1);

            if (lastStr.equals("/")) {
                libanim_util = dir + "libanim_util.so";
                libffmpeg_ypp = dir + "libffmpeg_ypp.so";
                libMediaStreamer = dir + "libMediaStreamer.so";
                libppbox_jni = dir + "libppbox_jni.so";
                libYPP_media_player = dir + "libYPPMediaPlayer.so";
            } else {
                libanim_util = dir + "/libanim_util.so";
                libffmpeg_ypp = dir + "/libffmpeg_ypp.so";
                libMediaStreamer = dir + "/libMediaStreamer.so";
                libppbox_jni = dir + "/libppbox_jni.so";
                libYPP_media_player = dir + "/libYPPMediaPlayer.so";
            }

            if (enableStreamer) {
                File fileAnim = new File(libanim_util);
                // The && chain short-circuits: setExecutable is tried only on an existing regular
                // file that is not already executable. Any false result sends the load to the
                // by-name fallback.
                boolean liableFileAnim = fileAnim.exists() && fileAnim.isFile() && (fileAnim.canExecute() || fileAnim.setExecutable(true));

                if (liableFileAnim) {
                    System.load(libanim_util);
                } else {
                    System.loadLibrary("anim_util");
                }
            }

            File fileFfmpeg = new File(libffmpeg_ypp);
            boolean liableFileFfmpeg = fileFfmpeg.exists() && fileFfmpeg.isFile() && (fileFfmpeg.canExecute() || fileFfmpeg.setExecutable(true));

            if (liableFileFfmpeg) {
                System.load(libffmpeg_ypp);
            } else {
                // Unlike the other fallbacks in this branch, this one loads through SoLoader
                // instead of System.loadLibrary.
                SoLoader.loadLibrary("ffmpeg_ypp");
            }

            if (enableStreamer) {
                File fileMediaStream = new File(libMediaStreamer);
                boolean liableFileMediaStream = fileMediaStream.exists() && fileMediaStream.isFile() && (fileMediaStream.canExecute() || fileMediaStream.setExecutable(true));

                if (liableFileMediaStream) {
                    System.load(libMediaStreamer);
                } else {
                    System.loadLibrary("MediaStreamer");
                }
            }

            // In both paths a failure to load this library is only logged. Load errors from the
            // other libraries propagate to the caller, so they stop the method before native_init.
            File fileAbove4g = new File(libppbox_jni);
            boolean liableFileAbove4g = fileAbove4g.exists() && fileAbove4g.isFile() && (fileAbove4g.canExecute() || fileAbove4g.setExecutable(true));

            if (liableFileAbove4g) {
                try {
                    System.load(libppbox_jni);
                } catch (Throwable e) {
                    Log.w("SLKMediaPlayer", "load libppbox_jni.so fail");
                }
            } else {
                try {
                    System.loadLibrary("ppbox_jni");
                } catch (Throwable e) {
                    Log.w("SLKMediaPlayer", "load libppbox_jni.so fail");
                }
            }

            File fileYPPMediaPlayer = new File(libYPP_media_player);
            boolean liableFileYPPMediaPlayer = fileYPPMediaPlayer.exists() && fileYPPMediaPlayer.isFile() && (fileYPPMediaPlayer.canExecute() || fileYPPMediaPlayer.setExecutable(true));

            if (liableFileYPPMediaPlayer) {
                System.load(libYPP_media_player);
            } else {
                System.loadLibrary("YPPMediaPlayer");
            }

            // Reached only when every required load above succeeded, since a failed load throws
            // before this point.
            SLKMediaPlayer.hasLoadMediaStreamer = enableStreamer;
            if (enableStreamer) {
                Log.d(TAG, "Has Load MediaStreamer");
            }
            native_init();
        } else {
            // Without a directory, every library is loaded by name through SoLoader. Here
            // ffmpeg_ypp comes before anim_util, the reverse of the directory branch.
            try {
                SoLoader.loadLibrary("ffmpeg_ypp");
                if (enableStreamer) {
                    SoLoader.loadLibrary("anim_util");
                    SoLoader.loadLibrary("MediaStreamer");
                }
                try {
                    SoLoader.loadLibrary("ppbox_jni");
                } catch (Throwable e) {
                    Log.w(TAG, "load libppbox_jni.so fail");
                }
                SoLoader.loadLibrary("YPPMediaPlayer");

                // If any load above throws, the outer catch ignores it: this flag and native_init
                // are then skipped, and the caller sees no error.
                SLKMediaPlayer.hasLoadMediaStreamer = enableStreamer;
                native_init();
            } catch (Exception |Error e) {
            }
        }
    }

    /**
     * The lock, condition and callback thread are created before native_setup, so the handler
     * exists when native events can first arrive. Any exception from native_setup is ignored and
     * the state still becomes IDLE.
     */
    public SLKMediaPlayer(MediaPlayer mediaPlayer, int maxCacheSize, int maxBufferPools, int minBuffers, String playerName, boolean asyncStat, String apmPluginPath, boolean autoLog, String[] initOptions) {
        mMediaPlayer = mediaPlayer;
        mContext = mMediaPlayer.getContext();
        netStatus = -100;
        zegoSoundLevelInMixStreamInfoList=new ArrayList<ZegoSoundLevelInMixStreamInfo>();
        mMediaPlayerLock = new ReentrantLock();
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();
        mHandlerThread = new HandlerThread("SLKMediaPlayerHandlerThread");
        mHandlerThread.start();

        // 用于回调
        mediaPlayerCallbackHandler = new Handler(mHandlerThread.getLooper()) {
            // Runs on the callback thread. Events other than info 8000/8001 are dropped once the
            // state is STOPPED, ERROR or END. For example, a SEEK_COMPLETE that arrives after an
            // ERROR event never reaches its listener.
            @Override
            public void handleMessage(Message msg) {

                // info 8000/8001 is delivered whatever the current state
                if (msg.what == CALLBACK_MEDIA_PLAYER_INFO && (msg.arg1 == 8000 || msg.arg1 == 8001))
                {
                }
                else
                {
                    mMediaPlayerLock.lock();
                    if (currentPlayState == STOPPED || currentPlayState == ERROR || currentPlayState == END ) {
                        mMediaPlayerLock.unlock();
                        return;
                    }
                    mMediaPlayerLock.unlock();
                }

                switch (msg.what) {
                    case CALLBACK_MEDIA_PLAYER_PREPARED: {
                        mMediaPlayerLock.lock();
                        // After an auto-play prepare, native playback has already begun, so the
                        // state skips PREPARED. A later start() then returns at once because the
                        // state is STARTED.
                        if(isAutoPlay == true){
                            currentPlayState = STARTED;
                        }
                        else{
                            currentPlayState = PREPARED;
                        }
                        mMediaPlayerLock.unlock();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPreparedListener != null) {
                                    mOnPreparedListener.onPrepared(mMediaPlayer);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_ERROR: {
                        mMediaPlayerLock.lock();
                        // ERROR also releases the wake lock. Through the gate above it stops every
                        // later event except info 8000/8001.
                        currentPlayState = ERROR;
                        stayAwake(false);
                        mMediaPlayerLock.unlock();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnErrorListener != null) {
                                    mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_INFO: {
                        // Buffering end is reported twice. This branch posts info 505 with arg2,
                        // and since it has no break, the generic post below then delivers 402 as
                        // well, in that order.
                        if (msg.arg1 == MEDIA_PLAYER_INFO_BUFFERING_END) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnInfoListener != null) {
                                        mOnInfoListener.onInfo(mMediaPlayer, 505, msg.arg2);
                                    }
                                }
                            });
                        } else if (msg.arg1 == MEDIA_INFO_SOUND_COLLECT||msg.arg1 == MEDIA_INFO_SOUND_ALL) {
                            // Sound-level events are consumed only when an info listener is set,
                            // although the results go to soundLevelListener. Example: COLLECT 7,
                            // ALL 40, COLLECT 9, ALL 12, COLLECT -1 delivers two entries, (7, 40)
                            // and (9, 12). These events never reach onInfo because of the break
                            // below.
                            if (mOnInfoListener!=null) {
                                if (msg.arg1 == MEDIA_INFO_SOUND_COLLECT) {
                                    long INFO_SOUND=msg.arg2;
                                    Log.d("INFO_SOUND==1",""+INFO_SOUND);
                                    if (INFO_SOUND!=-1) {
                                        zegoSoundLevelInMixStreamInfo = new ZegoSoundLevelInMixStreamInfo();
                                        zegoSoundLevelInMixStreamInfo.setSoundLevelID(INFO_SOUND);
                                    }else {
                                        if (soundLevelListener!=null) {
                                            // The listener receives the shared list itself, which
                                            // is cleared as soon as it returns, so the listener
                                            // must copy anything it wants to keep.
                                            soundLevelListener.onSoundLevel(zegoSoundLevelInMixStreamInfoList);
                                        }
                                        zegoSoundLevelInMixStreamInfoList.clear();
                                    }
                                }
                                if (msg.arg1 == MEDIA_INFO_SOUND_ALL) {
                                    int INFO_SOUND=msg.arg2;
                                    Log.d("INFO_SOUND==2",""+INFO_SOUND);
                                    if (INFO_SOUND!=-1) {
                                        if (zegoSoundLevelInMixStreamInfo!=null) {
                                            zegoSoundLevelInMixStreamInfo.setSoundLevel(INFO_SOUND);
                                        }
                                        zegoSoundLevelInMixStreamInfoList.add(zegoSoundLevelInMixStreamInfo);
                                    }
                                }
                            }
                            break;
                        } else if (msg.arg1 == MEDIA_INFO_FRAME_SEI_PASS_THROUGH){
                            if(mOnInfoListener != null){
                                // The SEI payload arrives as a byte array in msg.obj. onVideoSEI
                                // is called directly on this callback thread, not on the main
                                // thread.
                                byte[] tmp_byte = (byte[])msg.obj;
                                mOnInfoListener.onVideoSEI(mMediaPlayer, tmp_byte, msg.arg2);
                            }
                            break;
                        }
                        // Generic info path for all remaining codes, including buffering start,
                        // 8000/8001 and the 402 that follows the 505 above.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnInfoListener != null) {
                                    mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_BUFFERING_UPDATE: {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnBufferingUpdateListener != null) {
                                    mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_PLAYBACK_COMPLETE: {
                        // Completion does not change currentPlayState, so the state stays STARTED
                        // and the getters keep querying native.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnCompletionListener != null) {
                                    mOnCompletionListener.onCompletion(mMediaPlayer);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_SEEK_COMPLETE: {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnSeekCompleteListener != null) {
                                    mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
                                }
                            }
                        });
                        break;
                    }
                    case CALLBACK_MEDIA_PLAYER_VIDEO_SIZE_CHANGED: {
                        // The size is stored under the lock before the listener is notified, so
                        // accurateRecordStart can derive its frame size from it.
                        mMediaPlayerLock.lock();
                        mVideoWidth = msg.arg1;
                        mVideoHeight = msg.arg2;
                        mMediaPlayerLock.unlock();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnVideoSizeChangedListener != null) {
                                    mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
                                }
                            }
                        });
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };

        try {
            Log.d("isParsing==12",""+isParsingSecondaryMediaInfo);
            // isParsingSecondaryMediaInfo still holds its default false here;
            // setIsParsingSecondaryMediaInfo forwards later changes to native. The weak reference
            // lets postEventFromNative drop events once this object has been collected.
            native_setup(new WeakReference<SLKMediaPlayer>(this), maxCacheSize, maxBufferPools, minBuffers, playerName, asyncStat,apmPluginPath,autoLog,initOptions,isParsingSecondaryMediaInfo);
        } catch (Exception e) {

        }

        currentPlayState = IDLE;
    }

    /**
     * Listener fields are written without the lock and read inside the runnables posted to the
     * main thread. release sets most of them back to null.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener mediaPlayerOnBufferingUpdateListener) {
        mOnBufferingUpdateListener = mediaPlayerOnBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mediaPlayerOnCompletionListener) {
        mOnCompletionListener = mediaPlayerOnCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener mediaPlayerOnErrorListener) {
        mOnErrorListener = mediaPlayerOnErrorListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener mediaPlayerOnInfoListener) {
        mOnInfoListener = mediaPlayerOnInfoListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mediaPlayerOnPreparedListener) {
        mOnPreparedListener = mediaPlayerOnPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mediaPlayerOnSeekCompleteListener) {
        mOnSeekCompleteListener = mediaPlayerOnSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener mediaPlayerOnVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = mediaPlayerOnVideoSizeChangedListener;
    }

    @Override
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener onTimedTextListener) {
        mOnTimedTextListener = onTimedTextListener;
    }

    @Override
    public void setOnSoundLevelListener(SoundLevelListener soundLevelListener) {
        this.soundLevelListener=soundLevelListener;
    }

    /**
     * Stores the flag and forwards it to native at once, with no lock or state check.
     */
    @Override
    public void setIsParsingSecondaryMediaInfo(boolean isParsingSecondaryMediaInfo) {
        this.isParsingSecondaryMediaInfo=isParsingSecondaryMediaInfo;
        native_setIsParsingSecondaryMediaInfo(isParsingSecondaryMediaInfo);
    }

    /**
     * Called by loadMediaLibrary after the libraries load; the instance natives below depend on
     * it.
     */
    private static final native void native_init();

    /**
     * Receives the weak reference that native code passes back to postEventFromNative as
     * mediaplayer_ref.
     */
    private final native void native_setup(Object obj, int maxCacheSize, int maxBufferPools, int minBuffers, String userAgent, boolean autoLog, String autoSavePath,boolean asyncStat  ,String []initOptions,boolean isParsingSecondaryMediaInfo);

    private final native void native_finalize();

    /**
     * 基本命令部分
     * 必须严格遵守播放器状态
     */
    private native void native_setAssetDataSource(AssetManager assets, String urlString);

    private native void native_setDataSource(String path, int type, int cacheTimeMs , int buffEndMs);

    private native void native_setMultiDataSource(MediaSource[] sourceList, int trackCountPerSource);

    private native void native_setDataSourceWithHeaders( String baseUrl, int type, int cacheTimeMs ,SLKDataSourceUrlHeaderItem[] items);

    private native void native_setSurface(Surface surface);

    private native void native_resizeSurface();

    private native void native_prepare();

    private native void native_prepareAsync();

    private native void native_prepareAsyncToPlay();

    private native void native_prepareAsyncWithStartPos(int directPlayOffsetMs);

    private native void native_prepareAsyncWithStartPosAndSeekMethod(int directPlayOffsetMs, boolean accurateSeekMethod);

    private native void native_start();

    /**
     * stop passes 1 when isNeedSystemCore is true and 0 otherwise; release always passes 0.
     */
    private native void native_stop(int syncFlagInt);

    private native void native_pause();

    private native void native_seekTo(int msec);

    private native void native_seekToWithSeekMethod(int msec, boolean accurateSeekMethod);

    private native void native_seekToAsync(int msec, boolean accurateSeekMethod);

    private native void native_seekToAsyncWithSeekMethod(int msec, boolean accurateSeekMethod, boolean accurateSeekMethodForSourceOffset);

    private native void native_seekToSource(int msec);

    private native void native_enableRender(boolean enable);

    private native void native_backWardRecordAsync(String file_path);
    private native void native_backWardForWardRecordStart();
    private native void native_backWardForWardRecordEndAsync(String file_path);

    private native void native_accurateRecordStart(String url, boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight, int videoBitrate, int videoFrameRate, int interruptDurationMsec);
    private native void native_accurateRecordStop(boolean flushAll);
    /**
     * dataLength is always rgbaData.length, and the timestamp is the Java wall-clock time of the
     * call.
     */
    private native void native_accurateRecordInputVideoFrame(byte[] rgbaData, int dataLength, int srcWidth, int srcHeight, long timeStampMS, int rotation,int videoScalingMode);

    private native void native_reset();

    private native void native_resetDataSource();

    private native boolean native_isPlaying();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native long native_getDownLoadSize();

    private native int native_getCurrentDB();

    private native int native_getVideoWidth();

    private native int native_getVideoHeight();

    private native int native_setGPUImageFilter(int videoMode, String modelPath);
    /**
     * 进阶命令部分
     */
    private native void native_setVolume(float volume);

    private native void native_setPlayRate(float rate);

    private native void native_preLoadDataSource(String url, int cache_time_ms);

    private native void native_preSeek(int offset_msec, int duration_msec);

    private native void native_enableVAD(boolean enable);

    private native void native_setLooping(boolean islooping);

    private native void native_setAudioUserDefinedEffect(int effectType);
    private native void native_setAudioEqualizerStyle(int equalizerStyle);
    private native void native_setAudioReverbStyle(int reverbStyle);
    private native void native_setAudioPitchSemiTones(int pitchSemiTones);

    private native void native_setVideoScalingMode(int videoScalingMode);

    private native void native_setVideoRotationMode(int videoRotationMode);

    private native void native_setVideoScaleRate(float videoScaleRate);

    private native void native_setVideoMaskMode(int maskMode);

    private native void native_setVariablePlayRateOn(boolean on);

    private native void native_seamlessSwitchStream(String url);

    private native void native_grabDisplayShot(String file_path);

    private native void native_setAGC(int agc);

    private native void native_setIsParsingSecondaryMediaInfo(boolean isParsingSecondaryMediaInfo);

    private native void native_setSoundLevelCycle(int mCycle);

    private native void native_setMute(boolean mVaule);


    /**
     * Static entry for native events. It unwraps the weak reference from native_setup and queues
     * what, arg1, arg2 and obj on the callback thread in call order. Events for a collected player
     * are dropped.
     */
    private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {
        SLKMediaPlayer mediaPlayer = (SLKMediaPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.mediaPlayerCallbackHandler != null) {
            Message message = mediaPlayer.mediaPlayerCallbackHandler.obtainMessage(what, arg1, arg2, obj);
            mediaPlayer.mediaPlayerCallbackHandler.sendMessage(message);
        }
    }

    /**
     * URL header key/value passed to native
     * */
    public static class SLKDataSourceUrlHeaderItem {
        /**
         * Built one per header map entry and passed as an array to
         * native_setDataSourceWithHeaders.
         */
        String key = null;
        String value = null;
    }

    /**
     * Info codes with their own branches in the callback switch. SEI frames carry a byte array in
     * obj, and the two sound codes build the sound-level list.
     */
    private static final int MEDIA_INFO_FRAME_SEI_PASS_THROUGH	= 13000;
    private static final int MEDIA_INFO_SOUND_COLLECT	= 531;
    private static final int MEDIA_INFO_SOUND_ALL	= 532;

    /**
     * Reads the state under the lock, so the result reflects either the old or the new state of
     * any transition running on another thread.
     */
    @Override
    public int getPlayerState() {
        int result = UNKNOWN;

        mMediaPlayerLock.lock();
        result = currentPlayState;
        mMediaPlayerLock.unlock();

        return result;
    }

    /**
     * 基本命令部分
     *
     * 必须严格遵守播放器状态
     */
    @Override
    public void setAssetDataSource(Context context, String path) {
        // Like every set-data-source call, this is accepted only from IDLE, STOPPED or ERROR and
        // moves the state to INITIALIZED. A second call while INITIALIZED throws until reset or
        // resetDataSource runs.
        mMediaPlayerLock.lock();
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            native_setAssetDataSource(context.getAssets(), path);
            currentPlayState = INITIALIZED;
            mMediaSourceType = 23;
        } else {
            // The lock is released by hand before throwing, because a ReentrantLock is not
            // released automatically when an exception leaves the method.
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setDataSource(Context context, String path, int type, int cacheTimeMs, Map<String, String> headers) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        // headers must be non-null. An empty map takes the plain native call with a buffering-end
        // value of 1000; any entries go through the header variant, which takes no buffering-end
        // value.
        mMediaPlayerLock.lock();
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (headers.size() <= 0) {
                native_setDataSource(path, type, cacheTimeMs, 1000);
            } else {
                // The array is sized from the map and filled in its iteration order; two headers,
                // for example, fill items[0] and items[1].
                SLKDataSourceUrlHeaderItem[] items = new SLKDataSourceUrlHeaderItem[headers.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    items[i] = new SLKDataSourceUrlHeaderItem();
                    items[i].key = entry.getKey();
                    items[i].value = entry.getValue();
                    i++;
                }

                native_setDataSourceWithHeaders(path, type, cacheTimeMs, items);
            }
            currentPlayState = INITIALIZED;
            mMediaSourceType = type;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setDataSource(String path, int type, int cacheTimeMs, int buffEndMs) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        Log.d("NetWorkTest", "setDataSource4");
        // The replay cache is written before the state check, so even a rejected call replaces
        // what resetMediaPlayer will replay.
        dataSourcePath=path;
        dataSourceType=type;
        dataSourceCacheTimeMs=cacheTimeMs;
        dataSourcebufferingEndTimeMs = buffEndMs;
        Log.d("NetWorkTest====SLK", "context 1");

        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            native_setDataSource(path, type, cacheTimeMs, buffEndMs);
            currentPlayState = INITIALIZED;
            mMediaSourceType = type;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();

    }

    @Override
    public void setMultiDataSource(MediaSource[] sourceList, int trackCountPerSource) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        mMediaPlayerLock.lock();
        if (currentPlayState == IDLE || currentPlayState == STOPPED || currentPlayState == ERROR) {
            // A multi-source input leaves mMediaSourceType and the replay cache unchanged.
            native_setMultiDataSource(sourceList, trackCountPerSource);
            currentPlayState = INITIALIZED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setDisplay(SurfaceHolder mSurfaceHolder) {
        // Accepted in any state except END. The holder is kept so screen-on can be applied; a null
        // holder clears the native surface.
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        this.mSurfaceHolder = mSurfaceHolder;
        if (mSurfaceHolder != null) {
            mSurface = mSurfaceHolder.getSurface();
        } else {
            mSurface = null;
        }
        native_setSurface(mSurface);
        updateSurfaceScreenOn();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        // A bare Surface leaves mSurfaceHolder unchanged, so keep-screen-on only follows holders
        // set through setDisplay.
        mSurface = surface;
        native_setSurface(mSurface);
        updateSurfaceScreenOn();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void resizeDisplay(SurfaceHolder mSurfaceHolder) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        // Both resize methods ignore their argument and only call native_resizeSurface.
        native_resizeSurface();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void resizeSurface(Surface surface) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_resizeSurface();
        mMediaPlayerLock.unlock();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        Log.v(TAG, "prepare");
        // Synchronous prepare holds the lock for the whole of native_prepare. Other commands, and
        // the callback thread's state checks, wait until it returns, and the state becomes
        // PREPARED without waiting for the PREPARED event.
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            mVideoWidth = 0;
            mVideoHeight = 0;
            isAutoPlay = false;
            native_prepare();
            currentPlayState = PREPARED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.v(TAG, "prepareAsync");
        mMediaPlayerLock.lock();
        // The state stays PREPARING until the PREPARED event arrives on the callback thread;
        // commands that need PREPARED throw until then.
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            mVideoWidth = 0;
            mVideoHeight = 0;
            isAutoPlay = false;
            native_prepareAsync();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void prepareAsyncToPlay() throws IllegalStateException {
        Log.v(TAG, "prepareAsyncToPlay");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            mVideoWidth = 0;
            mVideoHeight = 0;
            // With auto-play, calling start() before the PREPARED event throws, because PREPARING
            // is not an accepted state for it.
            isAutoPlay = true;
            native_prepareAsyncToPlay();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void prepareAsyncWithStartPos(int directPlayOffsetMs) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            // Unlike the other prepare calls, both start-position variants keep the previous video
            // size until a new size event arrives.
            isAutoPlay = false;
            native_prepareAsyncWithStartPos(directPlayOffsetMs);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void prepareAsyncWithStartPos(int directPlayOffsetMs, boolean accurateSeekMethod) throws IllegalStateException {
        Log.v(TAG, "prepareAsyncWithStartPos");
        mMediaPlayerLock.lock();
        if (currentPlayState == INITIALIZED || currentPlayState == STOPPED || currentPlayState == ERROR) {
            currentPlayState = PREPARING;
            isAutoPlay = false;
            native_prepareAsyncWithStartPosAndSeekMethod(directPlayOffsetMs, accurateSeekMethod);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayerLock.lock();
        // start is a no-op while already STARTED. From PREPARING it throws, so callers wait for
        // onPrepared first.
        if (currentPlayState == STARTED) {
            mMediaPlayerLock.unlock();
            return;
        }

        if (currentPlayState == PREPARED || currentPlayState == PAUSED) {
            // stayAwake acquires the wake lock and re-evaluates keep-screen-on before native
            // playback starts.
            stayAwake(true);
            native_start();
            currentPlayState = STARTED;
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void stop(boolean isNeedSystemCore) throws IllegalStateException {
        mMediaPlayerLock.lock();
        // A repeated stop is a no-op. Stop from IDLE, INITIALIZED or END only logs an error
        // instead of throwing.
        if (currentPlayState == STOPPED) {
            mMediaPlayerLock.unlock();
            return;
        }
        if (currentPlayState != PREPARING && currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != ERROR) {
            mMediaPlayerLock.unlock();
            Log.e(TAG, "Error State: " + currentPlayState);
            return;
        }

        if (isNeedSystemCore) {
            native_stop(1);
        } else {
            native_stop(0);
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
        stayAwake(false);
        isAutoPlay = false;

        // Flush handshake: the runnable runs on the callback thread after every event already
        // queued, then removes anything queued behind it and signals. Once stop returns, no
        // earlier native event can reach a listener through this handler. Runnables already posted
        // to mainHandler still run.
        mediaPlayerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                mMediaPlayerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaPlayerCondition.signalAll();
                mMediaPlayerLock.unlock();
            }
        });

        try {
            // await releases mMediaPlayerLock while it waits, which the runnable needs in order to
            // set the flag. The 100 ms timeout only re-checks the flag, and an interrupt ends the
            // wait early while stop still completes.
            while (!isFinishAllCallbacksAndMessages) {
                mMediaPlayerCondition.await(100, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // Cleared so the next stop or release waits again.
        isFinishAllCallbacksAndMessages = false;

        currentPlayState = STOPPED;
        mMediaPlayerLock.unlock();
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == PAUSED) {
            mMediaPlayerLock.unlock();
            return;
        }

        // pause outside STARTED returns silently, unlike start and the seek calls, which throw.
        if (currentPlayState != STARTED) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_pause();
        stayAwake(false);
        currentPlayState = PAUSED;
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        // Every seek variant requires PREPARED, STARTED or PAUSED. Completion arrives later as a
        // SEEK_COMPLETE event and is delivered on the main thread.
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seekTo(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekTo(int msec, boolean accurateSeekMethod) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seekToWithSeekMethod(msec, accurateSeekMethod);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekToAsync(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            // This overload passes false for accurateSeekMethod.
            native_seekToAsync(msec, false);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekToAsync(int msec, boolean accurateSeekMethod) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seekToAsync(msec, accurateSeekMethod);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekToAsync(int msec, boolean accurateSeekMethod, boolean accurateSeekMethodForSourceOffset) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seekToAsyncWithSeekMethod(msec, accurateSeekMethod, accurateSeekMethodForSourceOffset);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekToSource(int msec) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seekToSource(msec);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void enableRender(boolean enableVideoRender) throws IllegalStateException {
        mMediaPlayerLock.lock();
        // PREPARING is also accepted here. STOPPED and ERROR are ignored silently, while IDLE,
        // INITIALIZED, END and UNKNOWN throw.
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED || currentPlayState == PREPARING || currentPlayState == STOPPED || currentPlayState == ERROR) {
            if (currentPlayState == STOPPED || currentPlayState == ERROR) {
                mMediaPlayerLock.unlock();
                return;
            }
            native_enableRender(enableVideoRender);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void backWardRecordAsync(String recordFilePath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        // Same state gate as the seek calls; the two backward/forward record methods below use it
        // too.
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardRecordAsync(recordFilePath);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void backWardForWardRecordStart() throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardForWardRecordStart();
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void backWardForWardRecordEndAsync(String recordFilePath) throws IllegalStateException {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_backWardForWardRecordEndAsync(recordFilePath);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void accurateRecordStart(String url) {
        // Needs the streamer libraries from loadMediaLibrary. Without them, or with a null url, it
        // returns before taking the lock.
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (url == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        // The url suffix picks the output. A .gif records video only, at 16 fps, with bitrate 0
        // and interrupt duration 0; any other url records video and audio.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            // Without a known size, a 16:9 default is assumed and stored in the size fields: 192
            // by 1080*192/1920 = 108.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                mVideoHeight = 1080 * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / 1920;
            }

            int frameW, frameH;
            // The longer side becomes 192 and the other is scaled, then rounded up to even. For
            // example, 640x480 gives 480*192/640 = 144, and 500x300 gives 300*192/500 = 115, which
            // is raised to 116.
            if (mVideoWidth >= mVideoHeight) {
                frameW = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
                frameH = mVideoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / mVideoWidth;
                if (frameH % 2 != 0) {
                    frameH += 1;
                }
            } else {
                frameW = mVideoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE / mVideoHeight;
                if (frameW % 2 != 0) {
                    frameW += 1;
                }
                frameH = ACCURATE_RECORD_MAX_VIDEO_SIDE_ANIMATEDIMAGE;
            }

            native_accurateRecordStart(url, true, false, frameW, frameH, 0, 16, 0);
            mMediaPlayerLock.unlock();
        } else {
            // Default when no size is known: 640 by 1080*640/1920 = 360, stored in the size
            // fields.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                mVideoHeight = 1080 * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / 1920;
            }

            int frameW, frameH;
            // The longer side becomes 640. A portrait 720x1280 video gives frameW = 720*640/1280 =
            // 360 and frameH = 640; 1280x719 gives 719*640/1280 = 359, which is raised to the even
            // 360.
            if (mVideoWidth >= mVideoHeight) {
                frameW = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
                frameH = mVideoHeight * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / mVideoWidth;
                if (frameH % 2 != 0) {
                    frameH += 1;
                }
            } else {
                frameW = mVideoWidth * ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4 / mVideoHeight;
                if (frameW % 2 != 0) {
                    frameW += 1;
                }
                frameH = ACCURATE_RECORD_MAX_VIDEO_SIDE_MP4;
            }

            // Computes 0.03*25*5*width*height/1000; for 640x360 that is 3.75*230400/1000 = 864. It
            // is passed with 25 fps and an interrupt duration of 1000*5 = 5000.
            int bitrate = (int) (0.03f * 25 * 5 * frameW * frameH / 1000.0f);

            native_accurateRecordStart(url, true, true, frameW, frameH, bitrate, 25, 1000 * 5);
            mMediaPlayerLock.unlock();
        }
    }

    /**
     * Explicit form: it runs the same library, null-url and END checks, then hands every value to
     * native unchanged, with no other state check.
     */
    @Override
    public void accurateRecordStart(String url, boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight, int videoBitrate, int videoFrameRate, int interruptDurationMsec) {
        if (!hasLoadMediaStreamer) {
            Log.d(TAG, "Has not Load MediaStreamer");
            return;
        }

        if (url == null) {
            Log.w(TAG, "accurateRecordStart : publishUrl is null");
            return;
        }

        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_accurateRecordStart(url, hasVideo, hasAudio, videoWidth, videoHeight, videoBitrate, videoFrameRate, interruptDurationMsec);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void accurateRecordStop(boolean flushAll) {
        // Returns silently when the streamer libraries were not loaded, without the log the start
        // methods write.
        if (!hasLoadMediaStreamer) {
            return;
        }

        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }
        native_accurateRecordStop(flushAll);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void accurateRecordInputVideoFrame(byte[] rgbaData, int srcWidth, int srcHeight, int rotation,int videoScalingMode) {
        if (!hasLoadMediaStreamer) {
            return;
        }

        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        // rgbaData must be non-null, since its length is read before the native call.
        native_accurateRecordInputVideoFrame(rgbaData, rgbaData.length, srcWidth, srcHeight, System.currentTimeMillis(), rotation,videoScalingMode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void grabDisplayShot(String pictureFilePath) {
        // A null path returns before locking; any state except END is accepted.
        if (pictureFilePath == null) {
            return;
        }
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_grabDisplayShot(pictureFilePath);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void reset(){
        mMediaPlayerLock.lock();
        // reset from IDLE is a no-op. From any other live state it returns to IDLE and drops the
        // Java-side surface and holder references.
        if (currentPlayState == END || currentPlayState == IDLE) {
            mMediaPlayerLock.unlock();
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
        mMediaPlayerLock.unlock();
    }

    @Override
    public void resetDataSource(){
        mMediaPlayerLock.lock();
        if (currentPlayState == END || currentPlayState == IDLE) {
            mMediaPlayerLock.unlock();
            return;
        }

        // Same steps as reset, except that the surface and holder fields are kept;
        // resetMediaPlayer relies on this path.
        native_resetDataSource();

        mVideoWidth = 0;
        mVideoHeight = 0;

        stayAwake(false);

        mMediaSourceType = 0;

        currentPlayState = IDLE;
        mMediaPlayerLock.unlock();
    }

    @Override
    public void release() {

        // Final teardown. Native playback is stopped, both handler queues are flushed, the
        // callback thread quits, and only then does native_finalize run, so no queued event is
        // processed after it. Afterwards the state is END, and commands either return or throw.
        mMediaPlayerLock.lock();

        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        stayAwake(false);

        // native_stop runs only from states where playback may be active; from IDLE, INITIALIZED
        // or STOPPED it is skipped.
        if (currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == ERROR) {
            native_stop(0);
        }

        mVideoWidth = 0;
        mVideoHeight = 0;

        mediaPlayerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                mMediaPlayerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaPlayerCondition.signalAll();
                mMediaPlayerLock.unlock();
            }
        });

        // Unlike stop, release also discards listener runnables already posted to the main thread.
        mainHandler.removeCallbacksAndMessages(null);

        try {
            while (!isFinishAllCallbacksAndMessages) {
                // Waits in 10 ms slices; await releases the lock so the flush runnable can set the
                // flag and signal.
                mMediaPlayerCondition.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // On API 18 and later, quitSafely lets messages already due finish first; older versions
        // can only quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }

        native_finalize();

        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        // The timed-text and sound-level listeners are not cleared here.
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnPreparedListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;

        mSurface = null;
        mSurfaceHolder = null;

        currentPlayState = END;
        // Unregisters the network receiver only if setNetReconnect registered one through
        // mContext.
        unRegisterNetReceiver(mContext);
        mMediaPlayerLock.unlock();
    }

    @Override
    public int getCurrentPosition() {
        int result = 0;
        mMediaPlayerLock.lock();
        // Outside PREPARED, STARTED or PAUSED, this getter and the ones below return 0 without
        // calling native; the duration reads 0 while PREPARING, for example.
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getCurrentPosition();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public int getDuration() {
        int result = 0;
        mMediaPlayerLock.lock();
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getDuration();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public int getVideoWidth() {
        int result = 0;
        mMediaPlayerLock.lock();
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getVideoWidth();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public int getVideoHeight() {
        int result = 0;
        mMediaPlayerLock.lock();
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getVideoHeight();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public long getDownLoadSize() {
        long result = 0;
        mMediaPlayerLock.lock();
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getDownLoadSize();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public int getCurrentDB() {
        int result = 0;
        mMediaPlayerLock.lock();
        if (currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED) {
            result = native_getCurrentDB();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        boolean result = false;
        mMediaPlayerLock.lock();
        // Only STARTED asks native; any other state, PAUSED included, returns false at once.
        if (currentPlayState == STARTED) {
            result = native_isPlaying();
        }
        mMediaPlayerLock.unlock();
        return result;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayerLock.lock();
        // Acts only when the flag changes. Enabling it without a holder is logged and has no
        // visible effect until setDisplay supplies one.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mMediaPlayerLock.lock();
        // Replaces any existing wake lock with one of the new mode. If the old lock was held, the
        // new one is acquired at once, so an active playback stays covered.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to the caller's mode, and the lock tag is the MediaPlayer
        // class name.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        // Not reference-counted, so a single release in stayAwake frees the lock however many
        // acquires came before.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Called under the lock by start, pause, stop, both reset calls, release and the ERROR event.
     * Without setWakeMode, only the screen-on state changes.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            // The screen stays on only while both flags are true; with screenOn false it turns off
            // even during playback.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public void setGPUImageFilter(int videoMode, String modelPath) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setGPUImageFilter(videoMode, modelPath);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVolume(float volume) {
        mMediaPlayerLock.lock();
        // Outside PREPARED, STARTED or PAUSED, the volume is dropped silently and not kept for
        // later.
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_setVolume(volume);
        } else {
            mMediaPlayerLock.unlock();
            return;
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setPlayRate(float rate) {
        mMediaPlayerLock.lock();
        // This setter and the configuration setters below refuse only END. In every other state
        // they are forwarded to native, including IDLE before any source is set.
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setPlayRate(rate);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setLooping(boolean islooping) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setLooping(islooping);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVariablePlayRateOn(boolean on) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setVariablePlayRateOn(on);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setVideoScalingMode(mode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoScaleRate(float rate) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setVideoScaleRate(rate);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoRotationMode(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setVideoRotationMode(mode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setVideoMaskMode(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setVideoMaskMode(mode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setAudioUserDefinedEffect(int effectType) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setAudioUserDefinedEffect(effectType);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setAudioEqualizerStyle(int equalizerStyle) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setAudioEqualizerStyle(equalizerStyle);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setAudioReverbStyle(int reverbStyle) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setAudioReverbStyle(reverbStyle);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setAudioPitchSemiTones(int pitchSemiTones) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setAudioPitchSemiTones(pitchSemiTones);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void enableVAD(boolean enable) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_enableVAD(enable);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setAGC(int mode) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_setAGC(mode);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void preLoadDataSource(String url, int cacheTimeMs) {
        mMediaPlayerLock.lock();
        if (currentPlayState == END) {
            mMediaPlayerLock.unlock();
            return;
        }

        native_preLoadDataSource(url, cacheTimeMs);
        mMediaPlayerLock.unlock();
    }

    @Override
    public void preSeek(int seekOffsetMs, int preloadDurationMs) {
        mMediaPlayerLock.lock();
        // Unlike preLoadDataSource, which works in any state but END, preSeek and
        // seamlessSwitchStream throw outside PREPARED, STARTED or PAUSED.
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_preSeek(seekOffsetMs, preloadDurationMs);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seamlessSwitchStream(String url) {
        mMediaPlayerLock.lock();
        if (currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == PREPARED) {
            native_seamlessSwitchStream(url);
        } else {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setSoundLevelCycle(int cycle) {
        // Both this call and setMute reach native with no lock or state check, in every state.
        native_setSoundLevelCycle(cycle);
    }

    @Override
    public void setMute(boolean isMute) { native_setMute(isMute); }

    private void registerNetReceiver(final Context context ) {
        // Each call creates a new receiver for connectivity-change broadcasts and stores it in
        // netBroadcastReceiver. With a null context, the event handler is still attached, but
        // nothing is registered.
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if ( context != null) {
            Log.d("NetWorkTest====SLK","context true");
            context.registerReceiver(netBroadcastReceiver, filter);
        }
        else{
            Log.d("NetWorkTest====SLK","context false");
        }
        netBroadcastReceiver.setNetEvevt(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                Log.d("NetWorkTest====SLK", netMobile+"");
                Log.d("NetWorkTest====SLK","dataSourceType"+dataSourceType);
                // Reloads when the recorded status is -1, the new one is not -1, the source type
                // is 2 and reconnect is enabled. netStatus is written before the reload and again
                // afterwards, so every report is recorded whichever branch runs.
                if ( netStatus==-1 && netStatus!=-100 && -1!=netMobile){
                    netStatus =netMobile;
                    if ( dataSourceType==2&&isNetReconnect){
                        resetMediaPlayer();
                    }
                }
                netStatus =netMobile;
            }
        });
    }
    private void unRegisterNetReceiver(Context context){
        // Does nothing when setNetReconnect was never called, because the receiver field is still
        // null.
        if (context!=null&&netBroadcastReceiver!=null) {
            context.unregisterReceiver(netBroadcastReceiver);
        }
    }
    @Override
    public void setNetReconnect(boolean isNetReconnect) {
        // Registers the receiver even when the flag is false; the flag only decides whether a
        // reload happens.
        this.isNetReconnect=isNetReconnect;
        registerNetReceiver(mContext);
    }

    /**
     * Replays the cached four-argument source: resetDataSource returns to IDLE, setDataSource
     * reopens the stored path, type, cache and buffering-end values, and prepareAsyncToPlay
     * restarts with auto-play. Only IOException is caught, so an IllegalStateException from these
     * calls propagates into the receiver callback.
     */
    private void resetMediaPlayer() {
        try {
            resetDataSource();
            setDataSource(dataSourcePath, dataSourceType, dataSourceCacheTimeMs,dataSourcebufferingEndTimeMs);
            prepareAsyncToPlay();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
