/*
 * Wraps a MediaPlayer in a TextureView, forwarding playback calls to the player and passing its
 * callbacks on to one VideoViewListener. The view's SurfaceTextureListener and the playback
 * methods share two fields. mSurface exists only between the surface-available and
 * surface-destroyed callbacks, and mMediaPlayer exists only between initialize and release. The
 * surface may appear before or after the player, so both paths hand it over: the available
 * callback sets it on an existing player, and prepare or prepareAsync set whatever surface is
 * current just before preparing. Each public method first checks for a player and, without one,
 * does nothing or returns 0 or false; playback exceptions are printed rather than thrown.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/* 已弃用的播放器视图
 *
 * 通过 TextureView.SurfaceTextureListener，
 *        收到回调 surface available，surface size changed，surface destroyed 后
 *        执行  mediaplayer setSurface，resizeSurface，setSurface(null)
 *
 * 可以对播放器进行  播放，暂停，停止，seek，回录等操作
 *
 * 播放器的回调通过 VideoViewListener 通知
 *
 * 使用前需调用 initialize 初始化播放器
 *
 */
public class DeprecatedVideoTextureView extends TextureView {

    private static final String TAG = "DeprecatedVideoTextureView";

    /**
     * These are static, so one crash listener and one library directory are shared by all
     * instances. Initialize reads both when it builds a player, so a later change affects only
     * players created after it.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;
    private static String externalLibraryDirectory = null;

    /*设置外部so库的路径，以便播放器加载so库*/
    public static void setExternalLibraryDirectory(String externalLibraryDirectory) {
        // Null or empty input is ignored and the earlier value is kept; for example, setting a
        // directory and then passing an empty string leaves that directory in place.
        if (externalLibraryDirectory != null && !externalLibraryDirectory.isEmpty()) {
            if (DeprecatedVideoTextureView.externalLibraryDirectory != null
                    && DeprecatedVideoTextureView.externalLibraryDirectory.equals(externalLibraryDirectory)) {
                // The same path given again is a no-op, so the stored string is replaced only when
                // the value differs.
                return;
            }
            DeprecatedVideoTextureView.externalLibraryDirectory = new String(externalLibraryDirectory);
        }
    }


    /*设置播放器crash回调接口*/
    public static void setOnNativeCrashListener(OnNativeCrashListener crashListener) {
        mNativeCrashListener = crashListener;
    }


    /**
     * Null until initialize and again after release; every wrapper below tests it, so calls made
     * outside that window are skipped without notice.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Wraps the current SurfaceTexture; it is non-null only between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private Surface mSurface = null;


    public DeprecatedVideoTextureView(Context context) {
        super(context);
        // Instance field initializers run after super() returns and before this line, so
        // mSurfaceTextureListener is already built when it is registered here.
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public DeprecatedVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }


    /*Surface 可用时交给播放器，尺寸变化时通知播放器，销毁时从播放器解除并释放*/
    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureAvailable");
            // A fresh Surface is made each time the texture becomes available; if no player exists
            // yet, it is kept for prepare or prepareAsync to hand over.
            mSurface = new Surface(surface);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureSizeChanged");
            if (mMediaPlayer != null) {
                // The new width and height are not passed on; the player only receives the same
                // Surface again through resizeSurface.
                mMediaPlayer.resizeSurface(mSurface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
            if (mMediaPlayer != null) {
                // The player is detached before the Surface is released, so it is not left holding
                // a released surface.
                mMediaPlayer.setSurface(null);
            }
            mSurface.release();
            mSurface = null;
            // Returning true tells TextureView it may release the SurfaceTexture itself, so
            // nothing should render to it after this callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };


    /*初始化播放器*/
    public void initialize() {

        // Each call builds a new player from the static library directory and crash listener as
        // they stand at this moment. The surface is not given here; prepare, prepareAsync or a
        // later available callback supplies it.
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        // The callbacks are routed to the adapter fields below, which check mVideoViewListener
        // each time, so setListener may be called before or after initialize.
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /*初始化播放器*/
    public void initialize(MediaPlayer.MediaPlayerOptions options) {

        // Same wiring as initialize(), but the player is built from the given options and this
        // view's Context, with a literal 0 as an extra argument.
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }


    /*设置数据源*/
    public void setDataSource(String path, int header) {
        // Without a player the path is dropped; exceptions from the player are only printed, so
        // the caller gets no sign that the source was rejected.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, header);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same handling as setDataSource: the array and its length go to the player as given, and any
     * failure is printed and swallowed.
     */
    public void setMultiDataSource(MediaSource[] mediaSource, int length) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMultiDataSource(mediaSource, length);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A single listener, read afresh on every callback; while it is null, callbacks are dropped.
     */
    private VideoViewListener mVideoViewListener = null;


    /*播放器的回调监听接口*/
    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }


    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                //把当前的Surface交给播放器（Surface尚未可用时为null）
                mMediaPlayer.setSurface(mSurface);
                // Setting the surface right before preparing covers the case where the surface
                // became available before initialize, when the available callback found no player
                // to give it to.
                mMediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                //把当前的Surface交给播放器（Surface尚未可用时为null）
                mMediaPlayer.setSurface(mSurface);
                // No IOException is caught here, which the compiler allows only because
                // prepareAsync cannot throw that checked exception, unlike prepare above.
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void start() {
        /**开始播放**/
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    public void pause() {
        /**暂停播放**/
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void seekTo(int ms) {
        /**跳转到流的具体时间**/
        try {
            if (mMediaPlayer != null) {
                // ms is passed straight through, with no range check against getDuration in this
                // view.
                mMediaPlayer.seekTo(ms);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void seekToSource(int source) {
        /**跳转到第source个流**/
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(source);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void stop(boolean keep_last_frame) {
        /**停止播放**/
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop(keep_last_frame);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void backWardRecordAsync(String filePath) {
        try {
            if (mMediaPlayer != null) {
                // As with the other wrappers, a call without a player does nothing, and an
                // IllegalStateException from the player is printed, not rethrown.
                mMediaPlayer.backWardRecordAsync(filePath);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                // The start and end of the backward-forward recording are forwarded separately;
                // this view keeps no state tying a start to its end.
                mMediaPlayer.backWardForWardRecordStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void backWardForWardRecordEndAsync(String filePath) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(filePath);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void release() {
        if (mMediaPlayer != null) {
            // Clearing the reference makes later calls no-ops until initialize creates a new
            // player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getCurrentPosition() {
        // 0 is returned both when there is no player and when the position is at the start, so the
        // value alone cannot tell the two apart.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public void setFilter(int filterType, String filterData) {
        if (mMediaPlayer != null) {
            // setFilter maps to setGPUImageFilter, with the type and data passed on unchanged.
            mMediaPlayer.setGPUImageFilter(filterType, filterData);
        }
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    public void setPlayRate(float playRate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(playRate);
        }
    }

    public void setVideoScalingMode(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(mode);
        }
    }

    public void setVideoRotationMode(int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(mode);
        }
    }

    /**
     * These package-private adapter fields are built at construction, so both initialize overloads
     * can register them; each forwards only when mVideoViewListener is set.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onError(what, extra);
            }
            // true is returned whether or not a view listener exists.
            return true;
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onInfo(what, extra);
            }
            // As in onError, true is returned whether or not the event was forwarded.
            return true;
        }

        // SEI data from the player is not passed on to mVideoViewListener.
        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] data, int length) {

        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onVideoSizeChanged(width, height);
            }
        }
    };

    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (null != mVideoViewListener) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (null != mVideoViewListener) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };

}
