/*
 * Plays a list of media sources back to back as one timeline, decoding one source at a time with a
 * TextureMediaPlayer and drawing its frames through an input filter and a selectable work filter.
 * Control calls check and update a play state under mMediaPlayerLock and post events to a handler
 * thread, whose handlers create, seek, switch or release the single working player. A 50 ms
 * polling event maps the player position onto the timeline and switches source at each end
 * position. The GL thread reads the player under mGLVideoRenderLock, which player replacement also
 * holds. initialize must run first: it creates the handler thread and the IDLE state.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAmaroFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAntiqueFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBeautyFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBlackCatFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrannanFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrightnessFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrooklynFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageContrastFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCoolFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCrayonFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageExposureFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageHueFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageInputFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageN1977Filter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRGBFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSaturationFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSharpenFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSketchFilter;
import android.slkmedia.mediaplayer.gpuimage.TextureRotationUtil;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.ConstantsUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode.*;

/**
 * The view is its own renderer and the frame-available listener of every player it creates, so
 * each decoded frame calls requestRender and, with RENDERMODE_WHEN_DIRTY, drawing happens only
 * then or after an explicit request.
 */
public class GLVideoPreview extends GLSurfaceView implements GLSurfaceView.Renderer, TextureMediaPlayer.OnVideoFrameAvailableListener, VideoViewInterface {

    private final static String TAG = "GLVideoPreview";

    /**
     * Full-quad vertex positions, filled once in init and never changed.
     */
    private FloatBuffer mGLCubeBuffer;
    /**
     * Texture coordinates rewritten on every draw by ScaleAspectFit or ScaleAspectFill, which copy
     * rotatedTex into it and rewind it to position 0 so the filter reads from the start.
     */
    private FloatBuffer mGLTextureBuffer;
    /**
     * Scratch array of 8 floats (four x,y pairs) that calculateCropTextureCoordinates fills before
     * it is copied into mGLTextureBuffer.
     */
    private float[] rotatedTex;

    /**
     * The input filter takes the SurfaceTexture transform matrix and the player's texture and
     * returns a texture id that the work filter then draws to the screen.
     */
    private GPUImageInputFilter     mInputFilter = null;
    /**
     * Replaced only on the GL thread (setFilter, finalize) so its GL objects are created and freed
     * with the context current.
     */
    private GPUImageFilter          mWorkFilter  = null;
    /**
     * Recomputed each time a new frame arrives, from mVideoRotationMode and the player's reported
     * rotation; kept between frames so redraws reuse it.
     */
    private GPUImageRotationMode rotationModeForWorkFilter = kGPUImageNoRotation;
    /**
     * Surface size comes from onSurfaceChanged; the video size keeps the last valid frame's size
     * so redraws without a new frame still scale correctly.
     */
    private int mSurfaceWidth  = 0;
    private int mSurfaceHeight = 0;
    private int mVideoWidth  = 0;
    private int mVideoHeight = 0;
    /**
     * Held by the GL thread while it reads the working player and by every path that stops,
     * releases or recreates that player, so a frame is never pulled from a player being torn down.
     */
    private Lock mGLVideoRenderLock = null;
    /**
     * Guards currentPlayState, the source list, mWorkSourceID and mWorkMediaPlayer on the control
     * side; its condition lets release wait for the handler thread to drain.
     */
    private Lock       mMediaPlayerLock      = null;
    private Condition  mMediaPlayerCondition = null;
    /**
     * Separate lock for mCurrentPos so getCurrentPosition does not wait behind a player being
     * prepared under mMediaPlayerLock.
     */
    private Lock mCurrentPosLock = null;
    /**
     * Cleared in onPrepareAsyncEvent and set by the first frame drawn after it, so onInfo(403, 0)
     * is sent once per prepare.
     */
    private boolean isFirstVideoRenderFrame = false;

    /**
     * Stays -1 until a frame has been drawn through the input filter; afterwards it keeps the last
     * texture, so redraws caused by surface changes or filter changes show the last frame again.
     */
    private int mInputFilterTextureID = -1;

    /**
     * Play states; public methods throw IllegalStateException when called from a state not listed
     * in their checks, and END is reached only through release.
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

    /**
     * Handler message codes. EVENT_SEEK carries the timeline position in arg1, EVENT_SEEK_SOURCE
     * and EVENT_NEXT_SOURCE carry a source index in arg1, and EVENT_ERROR carries the player's
     * error code in arg1 and the source index in arg2.
     */
    private static final int EVENT_PREPARE_ASYNC = 1;
    private static final int EVENT_START = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_STOP = 4;
    private static final int EVENT_SEEK = 5;
    private static final int EVENT_SEEK_SOURCE = 6;
    private static final int EVENT_LOOP_PLAY_POS = 7;
    private static final int EVENT_NEXT_SOURCE = 8;
    private static final int EVENT_ERROR = 9;
    private static final int EVENT_SEEK_COMPLETED = 10;

    private int currentPlayState = UNKNOWN;

    /**
     * Holds only the fields initialize copies; passed to every TextureMediaPlayer created by
     * resetWorkTextureMediaPlayer.
     */
    private MediaPlayer.MediaPlayerOptions mMediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
    /**
     * Static, so one directory and one crash listener apply to every instance; they are read each
     * time a player is created, so a change affects only players created afterwards.
     */
    private static String externalLibraryDirectory = null;
    private static OnNativeCrashListener mNativeCrashListener = null;

    private HandlerThread mMediaPlayerHandlerThread = null;
    /**
     * Null until initialize; most control methods check it before posting, but release posts to it
     * directly.
     */
    private Handler       mMediaPlayerCallbackHandler = null;
    private TextureMediaPlayer mWorkMediaPlayer = null;
    /**
     * Index into mMediaSourceList of the source loaded in mWorkMediaPlayer, or the one to load
     * next when no player exists.
     */
    private int mWorkSourceID = 0;
    /**
     * Holds copies of the caller's sources, so later changes to the caller's array do not reach
     * playback.
     */
    private ArrayList<MediaSource> mMediaSourceList = new ArrayList<MediaSource>();
    private VideoViewListener mVideoViewListener = null;
    /**
     * Set by the runnable that release posts last, so release knows every earlier message has run.
     */
    private boolean isFinishAllCallbacksAndMessages = false;
    /**
     * Position on the combined timeline: the playing time of all earlier sources plus the current
     * source's offset divided by its speed.
     */
    private long mCurrentPos = 0; //ms
    /**
     * Sum over all sources of (endPos - startPos) / speed, each term truncated to long; seekTo
     * clamps to it.
     */
    private long mDuration = 0; //ms

    /**
     * 1 selects ScaleAspectFit, any other value ScaleAspectFill; written only on the GL thread so
     * onDrawFrame reads it without locking.
     */
    private int mVideoScalingMode = 1;
    /**
     * Values 0 to 3 pick one of the rotation tables in onDrawFrame; any other value leaves the
     * last rotation in place.
     */
    private int mVideoRotationMode = 0;

    /**
     * Last size passed to the work filter's onOutputSizeChanged; isOutputSizeUpdated forces that
     * call again after a new surface or a new filter, even when the size is unchanged.
     */
    private int outputWidth =-1;
    private int outputHeight =-1;
    private boolean isOutputSizeUpdated = false;

    public GLVideoPreview(Context context) {
        super(context);
        init();
    }

    public GLVideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the vertex and texture buffers in native byte order as GLES20 requires for
     * client-side arrays, creates the default filters and locks, and configures on-demand ES 2.0
     * rendering.
     */
    private void init() {
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLCubeBuffer.put(TextureRotationUtil.CUBE).position(0);

        rotatedTex = new float[8];
        // Starts with the unrotated full texture; this is overwritten on the first draw.
        TextureRotationUtil.calculateCropTextureCoordinates(kGPUImageNoRotation, 0, 0, 1.0f, 1.0f,
                rotatedTex);
        mGLTextureBuffer = ByteBuffer.allocateDirect(rotatedTex.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(rotatedTex).position(0);

        mInputFilter = new GPUImageInputFilter();
        mWorkFilter = new GPUImageRGBFilter();
        rotationModeForWorkFilter = kGPUImageNoRotation;

        mGLVideoRenderLock = new ReentrantLock();
        mMediaPlayerLock = new ReentrantLock();
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();
        mCurrentPosLock = new ReentrantLock();

        // Must come before setRenderer, which GLSurfaceView enforces for context version settings.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        // A new surface means a new GL context, so both filters drop and recreate their GL objects
        // here, on the GL thread.
        Log.d(TAG, "onSurfaceCreated");

        mInputFilter.destroy();
        mInputFilter.init();

        mWorkFilter.destroy();
        mWorkFilter.init();

        // The recreated work filter has not yet been told its output size, so the next draw sends
        // it even if the size is unchanged.
        isOutputSizeUpdated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport is not set here; the scaling methods set it on every draw from these stored
        // sizes.
        Log.d(TAG, "onSurfaceChanged");

        mSurfaceWidth = width;
        mSurfaceHeight = height;

        // Redraws the last frame at the new size even when no new frame is coming, e.g. while
        // paused.
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl){
        mGLVideoRenderLock.lock();
        if ( null == mWorkMediaPlayer ) {
            mGLVideoRenderLock.unlock();
        }
        else {
            int                                videoTextureID = mWorkMediaPlayer.getInputTextureId();
            SurfaceTexture                     videoSurface   = mWorkMediaPlayer.getInputSurfaceTexture();
            TextureMediaPlayer.VideoSize videoSize      = mWorkMediaPlayer.getVideoSize();
            int videoRotate = mWorkMediaPlayer.getVideoRotate();
            boolean isVideoFrameAvailable = mWorkMediaPlayer.isVideoFrameAvailable();

            // Skips the first stage until the player has a texture, a SurfaceTexture, a positive
            // video size and a newly available frame.
            if ( videoTextureID == -1 || videoSurface == null || videoSize.width <= 0 || videoSize.height <= 0 || !isVideoFrameAvailable ) {
                mGLVideoRenderLock.unlock();
            }
            else {
                mVideoWidth = videoSize.width;
                mVideoHeight = videoSize.height;

                // compute workfilter rotation mode
                if( mVideoRotationMode == 0 ) { // Video Rotation Mode
                    // Maps the player's rotation through the table for mVideoRotationMode. For
                    // videoRotate 90 the four tables give Left (mode 0), 180 (mode 1), NoRotation
                    // (mode 2) and Right (mode 3); any rotation other than 90, 180 or 270 takes
                    // the last branch of each table.
                    if( videoRotate == 90 ) {
                        rotationModeForWorkFilter = kGPUImageRotateLeft;
                    } else if( videoRotate == 270 ) {
                        rotationModeForWorkFilter = kGPUImageRotateRight;
                    } else if( videoRotate == 180 ) {
                        rotationModeForWorkFilter = kGPUImageRotate180;
                    } else {
                        rotationModeForWorkFilter = kGPUImageNoRotation;
                    }
                } else if( mVideoRotationMode == 1 ) { // Video Reverse Rotation Mode
                    if( videoRotate == 90 ) {
                        rotationModeForWorkFilter = kGPUImageRotate180;
                    } else if( videoRotate == 270 ) {
                        rotationModeForWorkFilter = kGPUImageNoRotation;
                    } else if( videoRotate == 180 ) {
                        rotationModeForWorkFilter = kGPUImageRotateRight;
                    } else {
                        rotationModeForWorkFilter = kGPUImageRotateLeft;
                    }
                } else if( mVideoRotationMode == 2 ) { // Video Left Rotation Mode
                    if( videoRotate == 90 ) {
                        rotationModeForWorkFilter = kGPUImageNoRotation;
                    } else if( videoRotate == 270 ) {
                        rotationModeForWorkFilter = kGPUImageRotate180;
                    } else if ( videoRotate == 180 ) {
                        rotationModeForWorkFilter = kGPUImageRotateLeft;
                    } else {
                        rotationModeForWorkFilter = kGPUImageRotateRight;
                    }
                } else if( mVideoRotationMode == 3 ) { // Video Right Rotation Mode
                    if( videoRotate == 90 ) {
                        rotationModeForWorkFilter = kGPUImageRotateRight;
                    } else if( videoRotate == 270 ) {
                        rotationModeForWorkFilter = kGPUImageRotateLeft;
                    } else if ( videoRotate == 180 ) {
                        rotationModeForWorkFilter = kGPUImageNoRotation;
                    } else {
                        rotationModeForWorkFilter = kGPUImageRotate180;
                    }
                }

                // Filter and Render
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // updateTexImage must run on the thread that owns the GL context; it latches the
                // newest frame, and the transform matrix read after it belongs to that frame.
                videoSurface.updateTexImage();
                float[] transformMatrix = new float[16];
                videoSurface.getTransformMatrix(transformMatrix);
                mInputFilter.setTextureTransformMatrix(transformMatrix);
                // Draws the external texture into the input filter's own texture at the video
                // size; the returned id feeds the work filter below and is kept for later redraws.
                mInputFilterTextureID = mInputFilter.onDrawToTexture(videoTextureID, mVideoWidth, mVideoHeight);

                // Unlocked before the listener call so the listener never runs while holding the
                // render lock.
                mGLVideoRenderLock.unlock();

                if ( !isFirstVideoRenderFrame ) {
                    isFirstVideoRenderFrame = true;
                    if ( mVideoViewListener != null ) {
                        // Runs on the GL thread, not the handler thread.
                        mVideoViewListener.onInfo(403, 0);
                    }
                }
            } // if video is avaliable
        } // if mTextureMediaPlayer not null

        // Nothing has been decoded yet, so no draw is issued.
        if( mInputFilterTextureID == -1 ) {
            return;
        }

        // Set workfilter render rect
        if( mVideoScalingMode == 1 ) {
            // Both scaling methods clear the buffer, set the viewport, refresh mGLTextureBuffer
            // for the rotation and crop, and tell the work filter its output size when it changed.
            ScaleAspectFit(rotationModeForWorkFilter,mSurfaceWidth,mSurfaceHeight, mVideoWidth, mVideoHeight);
        } else {
            ScaleAspectFill(rotationModeForWorkFilter,mSurfaceWidth,mSurfaceHeight, mVideoWidth, mVideoHeight);
        }

        // WorkFilter Render
        mWorkFilter.onDrawFrame(mInputFilterTextureID, mGLCubeBuffer, mGLTextureBuffer);
    }

    @Override
    public void onVideoFrameAvailable() {
        // Only schedules a draw; the frame itself is latched later on the GL thread in
        // onDrawFrame.
        requestRender();
    }

    @Override
    protected void finalize() throws Throwable {
        // Filter GL objects are freed from a runnable queued to the GL thread, since GL calls need
        // that thread's current context.
        try {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mWorkFilter != null) {
                        mWorkFilter.destroy();
                        mWorkFilter = null;
                    }
                    if (mInputFilter != null) {
                        mInputFilter.destroy();
                        mInputFilter = null;
                    }
                }
            });
        } finally {
            super.finalize();
        }
    }

    /**
     * Ignores null or empty paths and repeats of the stored path; otherwise keeps its own copy.
     */
    public static void setExternalLibraryDirectory(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (externalLibraryDirectory != null && externalLibraryDirectory.equals(path)) return;
        externalLibraryDirectory = new String(path);
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mNativeCrashListener = listener;
    }

    @Override
    public void initialize() {
        // mediaPlayerMode, videoDecodeMode and externalRenderMode set here are overwritten by the
        // overload below, which picks mediaPlayerMode from the SDK level.
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.mediaPlayerMode = 3;
        mediaPlayerOptions.recordMode = 0;
        mediaPlayerOptions.videoDecodeMode = 2;
        mediaPlayerOptions.externalRenderMode = 1;
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;

        initialize(mediaPlayerOptions);
    }

    @Override
    public int getPlayerState() {
        int playerState = 0;
        mMediaPlayerLock.lock();
        // Reads the requested state, which the public methods change before their events have run.
        playerState = currentPlayState ;
        mMediaPlayerLock.unlock();
        return playerState;
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        // These writes also change the caller's options object.
        options.videoDecodeMode = 2;
        options.externalRenderMode = 1;

        mMediaPlayerOptions.mediaPlayerMode = options.mediaPlayerMode;
        mMediaPlayerOptions.recordMode = options.recordMode;
        mMediaPlayerOptions.videoDecodeMode = options.videoDecodeMode;
        mMediaPlayerOptions.externalRenderMode = options.externalRenderMode;
        // From Jelly Bean on, mode 2 with the new core is used; below it, mode 1;
        // isUseNewPrivateMediaPlayerCore is only set on the newer path.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )  {
            mMediaPlayerOptions.mediaPlayerMode = 2;
            mMediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        }
        else {
            mMediaPlayerOptions.mediaPlayerMode = 1;
        }

        mMediaPlayerHandlerThread = new HandlerThread("GLVideoPreviewHandlerThread");
        mMediaPlayerHandlerThread.start();
        // Event handlers run one at a time on this thread, but still lock because public calls
        // change the same state from other threads.
        mMediaPlayerCallbackHandler = new Handler(mMediaPlayerHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EVENT_PREPARE_ASYNC:
                        onPrepareAsyncEvent();
                        break;

                    case EVENT_START:
                        onStartEvent();
                        break;

                    case EVENT_PAUSE:
                        onPauseEvent();
                        break;

                    case EVENT_STOP:
                        onStopEvent();
                        break;

                    case EVENT_SEEK:
                        onSeekToEvent(msg.arg1);
                        break;

                    case EVENT_SEEK_SOURCE:
                        onSeekToSourceEvent(msg.arg1);
                        break;

                    case EVENT_LOOP_PLAY_POS:
                        onLoopEvent();
                        break;

                    case EVENT_NEXT_SOURCE:
                        onNextSourceEvent(msg.arg1);
                        break;

                    case EVENT_ERROR:
                        onErrorEvent(msg.arg1, msg.arg2);
                        break;

                    case EVENT_SEEK_COMPLETED:
                        onSeekCompletedEvent();
                        break;
                }
            }
        };

        currentPlayState = IDLE;
    }

    @Override
    public void setDataSource(String path, int method) {
        // NOT USED
    }

    @Override
    public void setDataSource(String path, int method, int flag) {
        // NOT USED
    }

    @Override
    public void setDataSource(String path, int method, int startPos, int endPos) {
        // NOT USED
    }

    @Override
    public void setAssetDataSource(String asset) {
        // NOT USED
    }

    @Override
    public void setDataSource(String path, int method, int type, Map<String, String> headers) {
        // NOT USED
    }

    @Override
    public void setMultiDataSource(MediaSource[] mediaSources, int mediaSourceType) {
        mMediaPlayerLock.lock();

        if ( currentPlayState != IDLE && currentPlayState != STOPPED && currentPlayState != ERROR ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        mMediaSourceList.clear();
        mDuration = 0;
        for ( MediaSource mediaSource : mediaSources ) {
            MediaSource ms = new MediaSource();
            ms.url             = new String(mediaSource.url);
            ms.startPos        = mediaSource.startPos;
            ms.endPos          = mediaSource.endPos;
            ms.volume = mediaSource.volume;
            ms.speed = mediaSource.speed;

            mMediaSourceList.add(ms);

            // Example: startPos 1000, endPos 5000, speed 2.0 adds (4000 / 2.0) = 2000 ms to the
            // timeline.
            mDuration += (long) ((ms.endPos - ms.startPos) / ms.speed);
        }

        currentPlayState = INITIALIZED;

        mMediaPlayerLock.unlock();
    }

    @Override
    public void resetDataSource() {
        // NOT USED
    }

    @Override
    public void setListener(VideoViewListener videoViewListener) {
        mVideoViewListener = videoViewListener;
    }

    @Override
    public void setMediaDataListener(MediaDataListener videoViewListener) {
        // NOT USED
    }

    @Override
    public void refreshViewContainer(int parentWidth, int parentHeight) {
        // NOT USED
    }

    @Override
    public void preLoadDataSource(String path, int method) {
        // NOT USED
    }

    @Override
    public void preLoadDataSource(String path) {
        // NOT USED
    }

    @Override
    public void setAGC(int agcOpen) {
        // NOT USED
    }

    @Override
    public void enableVAD(boolean enable) {
        // NOT USED
    }

    @Override
    public void setAudioUserDefinedEffect(int effect) {
        // NOT USED
    }

    @Override
    public void setAudioEqualizerStyle(int audioEqualizerStyle) {
        // NOT USED
    }

    @Override
    public void setAudioReverbStyle(int audioReverbStyle) {
        // NOT USED
    }

    @Override
    public void setAudioPitchSemiTones(int audioPitchSemiTones) {
        // NOT USED
    }

    @Override
    public void prepare() {
        // NOT USED
    }

    @Override
    public void prepareAsync() {
        mMediaPlayerLock.lock();

        if ( currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        currentPlayState = PREPARING;

        if( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_PREPARE_ASYNC);
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * Creates no player; it only checks that sources exist, selects source 0, enters PREPARED and
     * starts the polling loop. The player is created later by the first start or seek.
     */
    private void onPrepareAsyncEvent() {
        mMediaPlayerLock.lock();

        if ( mMediaSourceList.isEmpty() || mMediaSourceList.size() <= 0 ) {
            // With no sources it stops, enters ERROR and reports onError(88301, 0) after
            // unlocking.
            onStopEvent_l();
            currentPlayState = ERROR;
            mMediaPlayerLock.unlock();

            Log.e(TAG, "No Media Source");
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(88301, 0);
            }
        }
        else {
            mWorkSourceID = 0;

            currentPlayState = PREPARED;

            // Starts the 50 ms polling loop of onLoopEvent, which keeps rescheduling itself until
            // removeAllMessages cancels it.
            mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_LOOP_PLAY_POS);
            mMediaPlayerLock.unlock();

            isFirstVideoRenderFrame = false;

            if (mVideoViewListener != null) {
                // Called after unlocking, so control calls from other threads are not blocked
                // while the listener runs.
                mVideoViewListener.onPrepared();
            }
        }
    }

    @Override
    public void prepareAsyncToPlay() {
        // NOT USED
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        // NOT USED
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isPlayWhenPrepared) {
        // NOT USED
    }

    @Override
    public void start() {
        mMediaPlayerLock.lock();

        if ( currentPlayState == STARTED ) {
            mMediaPlayerLock.unlock();
            return;
        }

        if ( currentPlayState != PREPARED && currentPlayState != PAUSED ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_START);
        }
        currentPlayState = STARTED;
        mMediaPlayerLock.unlock();
    }

    /**
     * Without a player it creates one for mWorkSourceID and seeks to that source's startPos
     * without starting it; the seek-complete callback posts EVENT_SEEK_COMPLETED, which posts
     * EVENT_START again while the state is STARTED, and that second pass finds the player and
     * starts it.
     */
    private void onStartEvent() {
        mMediaPlayerLock.lock();

        if ( null == mWorkMediaPlayer ) {
            if ( resetWorkTextureMediaPlayer(mWorkSourceID) ) {
                mWorkMediaPlayer.seekTo((int) mMediaSourceList.get(mWorkSourceID).startPos);
            } else {
                // If the player cannot be created or prepared, this releases it, enters ERROR and
                // reports onError(88201) with the source index.
                onStopEvent_l();
                currentPlayState = ERROR;
                mMediaPlayerLock.unlock();

                if (mVideoViewListener != null) {
                    mVideoViewListener.onError(88201, mWorkSourceID);
                }
                return;
            }

            mMediaPlayerLock.unlock();

            if (mVideoViewListener != null) {
                // Reports the newly loaded source index after unlocking.
                mVideoViewListener.onInfo(2000, mWorkSourceID);
            }
        } else {
            // Resume path from PAUSED; starts the player only if it is not already running.
            if ( !mWorkMediaPlayer.isPlaying() ) {
                mWorkMediaPlayer.start();
            }
            mMediaPlayerLock.unlock();
        }
    }

    @Override
    public void backWardRecordAsync(String outPath) {
        // NOT USED
    }

    @Override
    public void backWardForWardRecordStart() {
        // NOT USED
    }

    @Override
    public void backWardForWardRecordEndAsync(String outPath) {
        // NOT USED
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;

        mMediaPlayerLock.lock();
        // Reflects the requested state, not whether the player is actually running.
        isPlaying = (currentPlayState == STARTED);
        mMediaPlayerLock.unlock();

        return isPlaying;
    }

    @Override
    public void pause() {
        mMediaPlayerLock.lock();

        if ( currentPlayState == PAUSED ) {
            mMediaPlayerLock.unlock();
            return;
        }

        if ( currentPlayState != STARTED ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_PAUSE);
        }
        currentPlayState = PAUSED;
        mMediaPlayerLock.unlock();
    }

    private void onPauseEvent() {
        mMediaPlayerLock.lock();

        // Nothing to pause if no player has been created yet.
        if (null != mWorkMediaPlayer && mWorkMediaPlayer.isPlaying()) {
            mWorkMediaPlayer.pause();
        }

        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekTo(int position, boolean isAccurateSeek) {
        // The accuracy flag is not used; all seek variants go through seekTo(int).
        seekTo(position);
    }

    @Override
    public void seekTo(int msec) {
        mMediaPlayerLock.lock();

        if ( currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if ( msec < 0 ) {
            msec = 0;
        }

        if ( (long) msec > mDuration ) {
            msec = (int) mDuration;
        }

        mCurrentPosLock.lock();
        mCurrentPos = msec;
        mCurrentPosLock.unlock();

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.obtainMessage(GLVideoPreview.EVENT_SEEK, msec, 0, null).sendToTarget();
        }

        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekToAsync(int msec) {
        seekTo(msec);
    }

    @Override
    public void seekToAsync(int msec, boolean isAccurateSeek) {
        seekTo(msec);
    }

    @Override
    public void seekToAsync(int msec, boolean isAccurateAsyncSeek, boolean isResetPlayer) {
        seekTo(msec);
    }

    /**
     * Walks the running sum of source durations to the first source whose end on the timeline is
     * at or past msec, then maps back: (msec - that source's timeline start) * speed + startPos,
     * clamped to [startPos, endPos].
     */
    private void onSeekToEvent(int msec) {
        mMediaPlayerLock.lock();
        boolean isFoundSeekSource = false;
        int seekSourceID = 0;
        long seekSourcePos = 0;
        long accTimeList = 0;
        // Example: A plays 0..4000 at speed 1 (4000 ms), B plays 1000..5000 at speed 2 (2000 ms).
        // msec 5000 skips A (4000 < 5000), stops at B (6000), and gives (5000 - 4000) * 2 + 1000 =
        // 3000. msec 4000 stops at A's end because the test is strict.
        for ( int i =0; i < mMediaSourceList.size(); i++ ) {

            MediaSource mediaSource = mMediaSourceList.get(i);
            accTimeList += (long) ((mediaSource.endPos - mediaSource.startPos) / mediaSource.speed);

            if ( accTimeList < msec ) {
                continue;
            }

            isFoundSeekSource = true;
            seekSourceID  = i;
            seekSourcePos = (long) ((msec - (accTimeList - (long) ((mediaSource.endPos - mediaSource.startPos) / mediaSource.speed))) * mediaSource.speed) + mediaSource.startPos;
            if ( seekSourcePos < mediaSource.startPos ) {
                seekSourcePos = mediaSource.startPos;
            }
            if ( seekSourcePos > mediaSource.endPos ) {
                seekSourcePos = mediaSource.endPos;
            }

            break;
        }

        // No source matches only when msec lies past every source's end, e.g. with an empty list;
        // this reports onInfo(404, 0).
        if ( !isFoundSeekSource ) {
            mMediaPlayerLock.unlock();

            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(404, 0);
            }
        }
        else {

            // Same source with a live player seeks in place; otherwise the player is rebuilt for
            // the target source. Playback resumes through the seek-complete callback only while
            // the state is STARTED, so a paused view stays paused.
            if (  seekSourceID == mWorkSourceID && null != mWorkMediaPlayer ) {
                mWorkMediaPlayer.seekTo((int) seekSourcePos);
                mMediaPlayerLock.unlock();
            } else {
                mWorkSourceID = seekSourceID;
                if (resetWorkTextureMediaPlayer(mWorkSourceID)) {
                    mWorkMediaPlayer.seekTo((int) seekSourcePos);
                    mMediaPlayerLock.unlock();

                    if (mVideoViewListener != null) {
                        mVideoViewListener.onInfo(2000, mWorkSourceID);
                    }
                } else {
                    onStopEvent_l();
                    currentPlayState = ERROR;
                    mMediaPlayerLock.unlock();

                    if (mVideoViewListener != null) {
                        mVideoViewListener.onError(88201, mWorkSourceID);
                    }
                }
            }
        }
    }

    @Override
    public void seekToSource(int sourceID) {
        mMediaPlayerLock.lock();

        if ( currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != PREPARED ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if ( sourceID < 0 ) {
            sourceID = 0;
        }

        if ( sourceID > mMediaSourceList.size() - 1 ) {
            sourceID = mMediaSourceList.size() - 1;
        }

        mCurrentPosLock.lock();
        mCurrentPos = 0;
        for ( int i = 0; i < sourceID; i++ ) {
            MediaSource mediaSource = mMediaSourceList.get(i);
            mCurrentPos += (long) ((mediaSource.endPos - mediaSource.startPos) / mediaSource.speed);
        }
        mCurrentPosLock.unlock();

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.obtainMessage(GLVideoPreview.EVENT_SEEK_SOURCE, sourceID, 0, null).sendToTarget();
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * Seeks to the source's startPos, reusing the player when it already holds that source and
     * rebuilding it otherwise; errors follow the same path as onSeekToEvent.
     */
    private void onSeekToSourceEvent(int sourceID) {
        mMediaPlayerLock.lock();

        MediaSource mediaSource = mMediaSourceList.get(sourceID);
        long seekSourcePos = mediaSource.startPos;

        if (  sourceID == mWorkSourceID && null != mWorkMediaPlayer ) {
            mWorkMediaPlayer.seekTo((int) seekSourcePos);
            mMediaPlayerLock.unlock();
        } else {
            mWorkSourceID = sourceID;
            if (resetWorkTextureMediaPlayer(mWorkSourceID)) {
                mWorkMediaPlayer.seekTo((int) seekSourcePos);
                mMediaPlayerLock.unlock();

                if (mVideoViewListener != null) {
                    mVideoViewListener.onInfo(2000, mWorkSourceID);
                }
            } else {
                onStopEvent_l();
                currentPlayState = ERROR;
                mMediaPlayerLock.unlock();

                if (mVideoViewListener != null) {
                    mVideoViewListener.onError(88201, mWorkSourceID);
                }
            }
        }
    }

    @Override
    public void stop(boolean isStopAtOnce) {
        mMediaPlayerLock.lock();

        if ( currentPlayState == STOPPED ) {
            mMediaPlayerLock.unlock();
            return;
        }

        if ( currentPlayState != PREPARING && currentPlayState != PREPARED && currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != ERROR ) {
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_STOP);
        }
        currentPlayState = STOPPED;
        mMediaPlayerLock.unlock();
    }

    private void onStopEvent() {
        mMediaPlayerLock.lock();
        onStopEvent_l();
        mMediaPlayerLock.unlock();
    }

    /**
     * Called with mMediaPlayerLock held. Releases the player under the render lock so onDrawFrame
     * is not using it, then drops every queued event, including the polling loop, which only a new
     * prepare restarts.
     */
    private void onStopEvent_l() {
        mGLVideoRenderLock.lock();
        if (null != mWorkMediaPlayer) {
            mWorkMediaPlayer.stop(false);
            mWorkMediaPlayer.release();
            mWorkMediaPlayer = null;
        }
        mGLVideoRenderLock.unlock();

        removeAllMessages();
    }

    /**
     * sourceID is the index the sender expected next. The poll loop and the old player's
     * completion callback can both post the same step; the first one moves mWorkSourceID onto
     * sourceID, so the second sees them equal and returns.
     */
    private void onNextSourceEvent(int sourceID) {
        mMediaPlayerLock.lock();

        if( mWorkSourceID == sourceID ) {
            mMediaPlayerLock.unlock();
            return;
        }

        mWorkSourceID++;
        // Past the last source, e.g. index 3 of 3, the player is released, the index goes back to
        // 0 and onCompletion is reported; the state is not changed and the poll loop keeps running
        // without a player.
        if ( mWorkSourceID >= mMediaSourceList.size() ) {
            mGLVideoRenderLock.lock();
            if (null != mWorkMediaPlayer) {
                mWorkMediaPlayer.stop(false);
                mWorkMediaPlayer.release();
                mWorkMediaPlayer = null;
            }
            mGLVideoRenderLock.unlock();
            mWorkSourceID = 0;
            mMediaPlayerLock.unlock();

            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }

            return;
        }

        long mNextSourceStartPos = mMediaSourceList.get(mWorkSourceID).startPos;
        if (resetWorkTextureMediaPlayer(mWorkSourceID)) {
            // The new source starts at its startPos; the seek-complete path starts it only while
            // the state is STARTED.
            mWorkMediaPlayer.seekTo((int) mNextSourceStartPos);
            mMediaPlayerLock.unlock();

            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(2000, mWorkSourceID);
            }
        } else {
            onStopEvent_l();
            currentPlayState = ERROR;
            mMediaPlayerLock.unlock();

            if (mVideoViewListener != null) {
                mVideoViewListener.onError(88201, mWorkSourceID);
            }
        }
    }

    /**
     * Runs every 50 ms. With no player it only reschedules. Otherwise it updates mCurrentPos and,
     * once the player's position reaches the source's endPos, posts the step to the next source,
     * so each source stops at endPos even when the file is longer.
     */
    private void onLoopEvent() {
        mMediaPlayerLock.lock();
        if ( mWorkMediaPlayer == null ) {
            if ( null != mMediaPlayerCallbackHandler ) {
                mMediaPlayerCallbackHandler.sendEmptyMessageDelayed(GLVideoPreview.EVENT_LOOP_PLAY_POS, 50);
            }
            mMediaPlayerLock.unlock();
            return;
        }

        mCurrentPosLock.lock();
        mCurrentPos = 0;
        for ( int i = 0; i < mWorkSourceID; i++ ) {
            // Example: A lasts 4000 ms and B has startPos 1000 and speed 2; with B's player at
            // 3000 the timeline position is 4000 + (3000 - 1000) / 2 = 5000.
            mCurrentPos += (long)((mMediaSourceList.get(i).endPos - mMediaSourceList.get(i).startPos) / mMediaSourceList.get(i).speed);
        }
        mCurrentPos += (long)(((long)(mWorkMediaPlayer.getCurrentPosition() - mMediaSourceList.get(mWorkSourceID).startPos) / mMediaSourceList.get(mWorkSourceID).speed));
        mCurrentPosLock.unlock();

        if ( mWorkMediaPlayer.getCurrentPosition() >= mMediaSourceList.get(mWorkSourceID).endPos ) {
            if ( null != mMediaPlayerCallbackHandler ) {
                // Drops an unhandled step already queued so at most one is pending from this loop.
                mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_NEXT_SOURCE);
                mMediaPlayerCallbackHandler.obtainMessage(GLVideoPreview.EVENT_NEXT_SOURCE, mWorkSourceID + 1, 0, null).sendToTarget();
            }
        }

        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.sendEmptyMessageDelayed(GLVideoPreview.EVENT_LOOP_PLAY_POS, 50);
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Posted by the player's error listener; stops, enters ERROR and passes the player's code and
     * the source index to the listener after unlocking.
     */
    private void onErrorEvent(int what, int extra) {
        mMediaPlayerLock.lock();
        onStopEvent_l();
        currentPlayState = ERROR;
        mMediaPlayerLock.unlock();

        if (mVideoViewListener != null) {
            mVideoViewListener.onError(what, extra);
        }
    }

    /**
     * Restarts playback after a seek only while the requested state is STARTED; in PAUSED or
     * PREPARED the player stays at the seeked frame.
     */
    private void onSeekCompletedEvent() {
        mMediaPlayerLock.lock();

        if ( currentPlayState == STARTED ) {
            if ( null != mMediaPlayerCallbackHandler ) {
                mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_START);
            }
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * Called with mMediaPlayerLock held. Under the render lock it replaces the player with a new
     * one for workSourceId, wires its callbacks, sets its source, volume and rate, and prepares it
     * synchronously, so drawing waits until this returns. On any failure it returns false and
     * leaves the unprepared player in place; every caller then calls onStopEvent_l, which releases
     * it.
     */
    private boolean resetWorkTextureMediaPlayer(final int workSourceId) {
        mGLVideoRenderLock.lock();

        if (null != mWorkMediaPlayer) {
            mWorkMediaPlayer.stop(false);
            mWorkMediaPlayer.release();
            mWorkMediaPlayer = null;
        }
        mWorkMediaPlayer = new TextureMediaPlayer(mMediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        mWorkMediaPlayer.setOnVideoFrameAvailableListener(this);
        // The callbacks capture workSourceId, so a late callback from a replaced player still
        // names its own source and onNextSourceEvent can recognise it as stale.
        mWorkMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if ( null != mMediaPlayerCallbackHandler ) {
                    mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_NEXT_SOURCE);
                    mMediaPlayerCallbackHandler.obtainMessage(GLVideoPreview.EVENT_NEXT_SOURCE, workSourceId + 1, 0, null).sendToTarget();
                }
            }
        });
        mWorkMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if ( null != mMediaPlayerCallbackHandler ) {
                    mMediaPlayerCallbackHandler.obtainMessage(GLVideoPreview.EVENT_ERROR, what, workSourceId, null).sendToTarget();
                }
                return true;
            }
        });
        mWorkMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if ( null != mMediaPlayerCallbackHandler ) {
                    mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_SEEK_COMPLETED);
                }
            }
        });

        try {
            mWorkMediaPlayer.setDataSource(mMediaSourceList.get(workSourceId).url, 3);
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        } catch (SecurityException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        }

        // Every caller passes mWorkSourceID, so this and workSourceId refer to the same source.
        mWorkMediaPlayer.setVolume(mMediaSourceList.get(mWorkSourceID).volume);
        mWorkMediaPlayer.setPlayRate(mMediaSourceList.get(mWorkSourceID).speed);

        try {
            mWorkMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
            mGLVideoRenderLock.unlock();
            return false;
        }

        mGLVideoRenderLock.unlock();

        return true;
    }

    /**
     * Removes only the message codes; the Runnable posted by release is not affected.
     */
    private void removeAllMessages() {
        if ( null != mMediaPlayerCallbackHandler ) {
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_PREPARE_ASYNC);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_START);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_PAUSE);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_STOP);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_SEEK);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_SEEK_SOURCE);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_LOOP_PLAY_POS);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_NEXT_SOURCE);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_ERROR);
            mMediaPlayerCallbackHandler.removeMessages(GLVideoPreview.EVENT_SEEK_COMPLETED);
        }
    }

    @Override
    public void release() {
        mMediaPlayerLock.lock();

        if ( currentPlayState == END ) {
            mMediaPlayerLock.unlock();
            return;
        }

        // STOPPED and INITIALIZED are not listed because no player is running in them.
        if ( currentPlayState == PREPARING || currentPlayState == PREPARED || currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == ERROR ) {
            if ( null != mMediaPlayerCallbackHandler ) {
                mMediaPlayerCallbackHandler.sendEmptyMessage(GLVideoPreview.EVENT_STOP);
            }
        }

        mMediaPlayerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mMediaPlayerCallbackHandler.removeCallbacksAndMessages(null);

                mMediaPlayerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaPlayerCondition.signalAll();
                mMediaPlayerLock.unlock();
            }
        });

        try {
            while (!isFinishAllCallbacksAndMessages) {
                mMediaPlayerCondition.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // quitSafely lets messages already due finish; it exists only from Jelly Bean MR2, so
        // older releases use quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mMediaPlayerHandlerThread.quitSafely();
        } else {
            mMediaPlayerHandlerThread.quit();
        }
        mMediaSourceList.clear();
        currentPlayState = END;

        mMediaPlayerLock.unlock();
    }

    @Override
    public int getCurrentPosition() {
        int currentPos = 0;

        mCurrentPosLock.lock();
        // Updated by the 50 ms poll loop, by seekTo and by seekToSource, so it can lag the player
        // by up to one poll period.
        currentPos = (int) mCurrentPos;
        mCurrentPosLock.unlock();

        return currentPos;
    }

    @Override
    public int getDuration() {
        int duration = 0;

        mMediaPlayerLock.lock();
        // Fixed by setMultiDataSource; it does not change while playing.
        duration = (int) mDuration;
        mMediaPlayerLock.unlock();

        return duration;
    }

    @Override
    public int getCurrentDB() {
        // NOT USED
        return 0;
    }

    @Override
    public void grabDisplayShot(String outPath) {
        // NOT USED
    }

    @Override
    public long getDownLoadSize() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        // NOT USED
    }

    @Override
    public void setPlayRate(float rate) {
        // NOT USED
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportH265() {
        return ConstantsUtils.isH265EncoderSupport();
    }

    public void setScreenOn(boolean keepScreenOn) {
        setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void setLooping(boolean isLooping) {
        // NOT USED
    }

    @Override
    public void setVariablePlayRateOn(boolean enable) {
        // NOT USED
    }

    @Override
    public void setVideoScaleRate(float rate) {
        // NOT USED
    }

    @Override
    public void setVideoMaskMode(int mode) {
        // NOT USED
    }

    @Override
    public void reset() {
        mGLVideoRenderLock.lock();

        if (null != mWorkMediaPlayer) {
            mWorkMediaPlayer.reset();
        }

        mGLVideoRenderLock.unlock();
    }

    @Override
    public void setFilter(int mp4ShowFilterType , final String assetDir) {
        final int filterType = mp4ShowFilterType;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mWorkFilter != null) {
                    mWorkFilter.destroy();
                    mWorkFilter = null;
                }

                switch (filterType) {
                    case 1:
                        mWorkFilter = new GPUImageSketchFilter();
                        mWorkFilter.init();
                        break;
                    case 2:
                        mWorkFilter = new GPUImageAmaroFilter(assetDir);
                        mWorkFilter.init();
                        break;
                    case 3:
                        mWorkFilter = new GPUImageAntiqueFilter();
                        mWorkFilter.init();
                        break;
                    case 4:
                        mWorkFilter = new GPUImageBlackCatFilter();
                        mWorkFilter.init();
                        break;
                    case 5:
                        mWorkFilter = new GPUImageBeautyFilter();
                        mWorkFilter.init();
                        break;
                    case 6:
                        mWorkFilter = new GPUImageBrannanFilter(assetDir);
                        mWorkFilter.init();
                        break;
                    case 7:
                        mWorkFilter = new GPUImageN1977Filter(assetDir);
                        mWorkFilter.init();
                        break;
                    case 8:
                        mWorkFilter = new GPUImageBrooklynFilter(assetDir);
                        mWorkFilter.init();
                        break;
                    case 9:
                        mWorkFilter = new GPUImageCoolFilter();
                        mWorkFilter.init();
                        break;
                    case 10:
                        mWorkFilter = new GPUImageCrayonFilter();
                        mWorkFilter.init();
                        break;
                    case 11:
                        mWorkFilter = new GPUImageBrightnessFilter();
                        mWorkFilter.init();
                        break;
                    case 12:
                        mWorkFilter = new GPUImageContrastFilter();
                        mWorkFilter.init();
                        break;
                    case 13:
                        mWorkFilter = new GPUImageExposureFilter();
                        mWorkFilter.init();
                        break;
                    case 14:
                        mWorkFilter = new GPUImageHueFilter();
                        mWorkFilter.init();
                        break;
                    case 15:
                        mWorkFilter = new GPUImageSaturationFilter();
                        mWorkFilter.init();
                        break;
                    case 16:
                        mWorkFilter = new GPUImageSharpenFilter();
                        mWorkFilter.init();
                        break;
                    default:
                        mWorkFilter = new GPUImageRGBFilter();
                        mWorkFilter.init();
                        break;
                }
                isOutputSizeUpdated = true;
            }
        });

        // Redraws the last frame through the new filter even when no new frames are arriving.
        requestRender();
    }

    @Override
    public void setVideoScalingMode(final int scalingMode) {
        final int tmpVideoScalingMode = scalingMode;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoScalingMode = tmpVideoScalingMode;
            }
        });

        requestRender();
    }

    @Override
    public void setVideoRotationMode(final int rotationMode) {
        final int tmpVideoRotationMode = rotationMode;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoRotationMode = tmpVideoRotationMode;
            }
        });

        requestRender();
    }

    /**
     * Letterboxes the full video inside the surface by shrinking the viewport; the texture
     * coordinates only rotate and never crop.
     */
    private void ScaleAspectFit( GPUImageRotationMode rotationMode, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        float        x = 0, y = 0, width = 0, height = 0;

        // A quarter-turn shows the video on its side, so width and height are swapped before
        // comparing aspect ratios.
        if (rotationMode == kGPUImageRotateLeft || rotationMode == kGPUImageRotateRight || rotationMode == kGPUImageRotateRightFlipVertical || rotationMode == kGPUImageRotateRightFlipHorizontal) {
            // exchange video width and height
            int temp   = videoWidth;
            videoWidth  = videoHeight;
            videoHeight = temp;
        }

        // Compares aspect ratios by cross-multiplication. Example: surface 1080x1920, video
        // 1920x1080 with no rotation: 2073600... rather 1080*1080 = 1166400 is not greater than
        // 1920*1920 = 3686400, so height = 1080*1080/1920 = 607 (integer division), y = (607 -
        // 1920) * -1 / 2 = 656.5, giving viewport (0, 656, 1080, 607).
        if ((surfaceWidth * videoHeight) > (videoWidth * surfaceHeight)) {  // video width is narrow than output view
            // Fill in vertical direction.
            width = videoWidth * surfaceHeight / videoHeight;
            x     = (width - surfaceWidth) * -1 / 2;
            y     = 0;
            height = surfaceHeight;
        } else {                                     // video height is narrow than output view
            // Fill in horizontal direction.
            height = videoHeight * surfaceWidth / videoWidth;
            y      = (height - surfaceHeight) * -1 / 2;
            x      = 0;
            width  = surfaceWidth;
        }

        // The work filter is given the video size after the swap, not the viewport size.
        if ( ( this.outputWidth != videoWidth ) || ( this.outputHeight != videoHeight ) ) {
            this.outputWidth = videoWidth;
            this.outputHeight = videoHeight;

            isOutputSizeUpdated = true;
        }

        if ( isOutputSizeUpdated ) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        // glClear is not limited by the viewport, so the bars around the video are cleared to
        // transparent black as well.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport((int) x, (int) y, (int) width, (int) height);

        // Full texture [0,1] in both axes with only the rotation applied.
        TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, 0, 0, 1.0f, 1.0f, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * Fills the whole surface and crops the texture instead of shrinking the viewport; the crop
     * rectangle is computed in the swapped orientation and passed with the rotation mode.
     */
    private void ScaleAspectFill( GPUImageRotationMode rotationMode, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight ) {
        int   temp;

        temp = videoHeight;
        if (rotationMode == kGPUImageRotateLeft || rotationMode == kGPUImageRotateRight || rotationMode == kGPUImageRotateRightFlipVertical || rotationMode ==kGPUImageRotateRightFlipHorizontal) {
            // exchange video width and height
            videoHeight = videoWidth;
            videoWidth  =         temp;
        }

        // Video wider than the surface, so it is cropped left and right. Example: surface
        // 1080x1920, video 1920x1080: width = 1080*1080/1920 = 607, offsetX = (1920 - 607)/2 =
        // 656, so x is about 0.342, right about 0.658 and the filter output size is 607x1080.
        if (videoWidth * surfaceHeight > surfaceWidth * videoHeight) {
            //         videoRatio      >  imageViewRatio
            // crop video texture horizontally to fill the view
            int width   = surfaceWidth * videoHeight / surfaceHeight;
            int height  = videoHeight;
            int offsetX = (videoWidth - width) / 2;
            int offsetY = 0;

            float x               = (float)offsetX/videoWidth;
            float y               = (float)offsetY/videoHeight;
            float         right  = 1.0f - x;
            float         bottom = 1.0f - y;

            if( this.outputWidth != width || this.outputHeight != height ) {
                this.outputWidth = width;
                this.outputHeight = height;

                isOutputSizeUpdated = true;
            }

            if (isOutputSizeUpdated) {
                isOutputSizeUpdated = false;
                mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }

            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0,0,surfaceWidth,surfaceHeight);

            TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, x, y, right, bottom, rotatedTex);
            mGLTextureBuffer.put(rotatedTex).position(0);

        } else if (videoWidth * surfaceHeight < surfaceWidth * videoHeight) {
            //         videoRatio         <  imageViewRatio
            // crop video texture vertically to fill the view
            int width   = videoWidth;
            int height  = videoWidth * surfaceHeight / surfaceWidth;
            int offsetX = 0;
            int offsetY = (videoHeight - height) / 2;

            float x               = (float)offsetX/videoWidth;
            float y               = (float)offsetY/videoHeight;
            float right           = 1.0f - x;
            float bottom          = 1.0f - y;

            if( this.outputWidth != width || this.outputHeight != height ) {
                this.outputWidth = width;
                this.outputHeight = height;

                isOutputSizeUpdated = true;
            }

            if (isOutputSizeUpdated) {
                isOutputSizeUpdated = false;
                mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }

            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0,0,surfaceWidth,surfaceHeight);

            TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, x, y, right, bottom, rotatedTex);
            mGLTextureBuffer.put(rotatedTex).position(0);

        } else {
            //         videoRatio         ==  imageViewRatio
            float x               = 0.0f;
            float y               = 0.0f;
            float right           = 1.0f;
            float bottom          = 1.0f;

            if( this.outputWidth != videoWidth || this.outputHeight != videoHeight ) {
                this.outputWidth = videoWidth;
                this.outputHeight = videoHeight;

                isOutputSizeUpdated = true;
            }

            if (isOutputSizeUpdated) {
                isOutputSizeUpdated = false;
                mWorkFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }

            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0,0,surfaceWidth,surfaceHeight);

            TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, x, y, right, bottom, rotatedTex);
            mGLTextureBuffer.put(rotatedTex).position(0);
        }
    }

}
