/*
 * Plays video through a media player that decodes into an Android Surface, then draws each frame
 * with OpenGL ES 2 through two filter passes. The player writes into a Surface built on a
 * SurfaceTexture, which streams into an external texture. Each new frame calls requestRender. On
 * the render thread, onDrawFrame latches the frame, converts it with the input filter, sets the
 * viewport and texture coordinates for the chosen scaling mode, and draws with the current work
 * filter. mLock guards the player, the input surface handoff and the video size, which are shared
 * between the render thread, callers and player callbacks. Filter, scaling and rotation changes
 * are queued onto the render thread; player calls do nothing until initialize creates a player.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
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
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.gpuimage.TextureRotationUtil;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.ConstantsUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer and frame listener, so GL lifecycle callbacks and frame notifications
 * all arrive on this object.
 */
public class GLVideoView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer, VideoViewInterface {
    private final static String TAG = "GLVideoView";

    /**
     * Shared by every instance and passed to each player created in initialize, so it must be set
     * before initialize to take effect.
     */
    private static String externalLibraryDirectory = null;

    /**
     * Static like the library directory, and handed to every player created after it is set.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;

    /**
     * First pass: samples the external texture using the SurfaceTexture transform matrix and
     * yields an ordinary texture id at video size.
     */
    private GPUImageInputFilter mInputFilter = null;

    /**
     * Second pass, drawn to the screen; setFilter replaces it on the render thread, and it starts
     * as an RGB filter.
     */
    private GPUImageFilter mWorkFilter = null;

    /**
     * -1 means no texture exists yet; onDrawFrame draws nothing but the clear colour while it is
     * -1.
     */
    private int mInputTextureId = -1;

    /**
     * Created together with mInputTextureId and mInputSurface in onSurfaceCreated, and released
     * together.
     */
    private SurfaceTexture mInputSurfaceTexture = null;

    /**
     * The surface the player decodes into; handed over under mLock so initialize and
     * onSurfaceCreated can run in either order.
     */
    private Surface mInputSurface = null;

    /**
     * Drawable size in pixels, set by onSurfaceChanged or refreshViewContainer.
     */
    private int mSurfaceWidth = 0;

    private int mSurfaceHeight = 0;

    /**
     * Decoded frame size from the size-changed callback, guarded by mLock; while either value is
     * 0, frames are not drawn.
     */
    private int mVideoWidth = 0;

    private int mVideoHeight = 0;

    /**
     * Null until initialize and after release; every forwarding method checks it and does nothing
     * when it is null.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * Shared by the render thread, caller threads and player callbacks for the player reference,
     * input surface and video size.
     */
    private Lock mLock = null;

    /**
     * 1 selects aspect fit, 2 aspect fill, and any other value stretches to fill; written only on
     * the render thread.
     */
    private int mVideoScalingMode = 1;

    /**
     * Multiplies the surface size to get the drawn area, centred in the surface; setVideoScaleRate
     * accepts only values above 0.
     */
    private float mVideoScaleRate = 1.0f;

    private VideoViewListener mVideoViewListener = null;

    private MediaDataListener mMediaDataListener = null;

    public GLVideoView(Context context) {
        super(context);

        init();
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Builds the static vertex and texture buffers, creates both filters without GL state, and
     * configures the GLSurfaceView; filter programs are built later in onSurfaceCreated, when a
     * context exists.
     */
    private void init() {
        mLock = new ReentrantLock();

        // GL vertex pointers read from direct buffers in native byte order; 4 bytes per float.
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mGLCubeBuffer.put(TextureRotationUtil.CUBE).position(0);

        // Eight floats hold four (s, t) texture coordinate pairs, one per quad corner; this array
        // is reused every frame by the scaling helpers.
        rotatedTex = new float[8];

        // Starts with the whole frame, unrotated; the scaling helpers overwrite these coordinates
        // before every draw.
        TextureRotationUtil.calculateCropTextureCoordinates(GPUImageRotationMode.kGPUImageNoRotation,
                0, 0, 1, 1, rotatedTex);
        mGLTextureBuffer = ByteBuffer.allocateDirect(rotatedTex.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(rotatedTex).position(0);

        mInputFilter = new GPUImageInputFilter();
        mWorkFilter = new GPUImageRGBFilter();

        rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;

        // GLSurfaceView requires the client version to be set before setRenderer; the 2 selects an
        // OpenGL ES 2 context for the filters.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only on requestRender, so drawing is driven by new frames, size changes and
        // onSurfaceChanged instead of a continuous loop.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Wakes the render thread; the frame itself is latched later by updateTexImage in
        // onDrawFrame.
        requestRender();
    }

    /**
     * Runs on the render thread whenever the EGL context is created, including after it is
     * recreated, so the whole input chain is rebuilt and tied to the current context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Log.d(TAG, "onSurfaceCreated");

        mLock.lock();

        // Tears down any texture, SurfaceTexture and Surface left from an earlier context before
        // new ones are made.
        if (mInputTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[] {
                    mInputTextureId
            }, 0);
            mInputTextureId = -1;
        }

        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }

        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }

        if (mInputTextureId == -1) {
            // The new SurfaceTexture streams into this texture, and the Surface wrapping it is
            // what the player renders into.
            mInputTextureId = OpenGLUtils.getExternalOESTextureID();
            mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
            // Each decoded frame now reaches onFrameAvailable, which schedules a draw.
            mInputSurfaceTexture.setOnFrameAvailableListener(this);
            mInputSurface = new Surface(mInputSurfaceTexture);
        }

        // If initialize already ran, the player is switched to the new surface here; otherwise
        // initialize passes it when it creates the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mInputSurface);
        }

        mLock.unlock();

        // Filter programs belong to the context, so both filters are destroyed and rebuilt; this
        // runs after unlocking because it touches only render-thread state.
        mInputFilter.destroy();
        mInputFilter.init();

        mWorkFilter.destroy();
        mWorkFilter.init();

        // Forces the freshly built work filter to receive onOutputSizeChanged on the next draw,
        // even if the output size is unchanged.
        isOutputSizeUpdated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Log.d(TAG, "onSurfaceChanged");

        // Used by onDrawFrame to compute the viewport; the redraw shows the current frame at the
        // new size.
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        requestRender();
    }

    /**
     * Per frame: clear, latch the newest frame, run the input pass, pick the viewport and texture
     * coordinates by scaling mode, then run the work pass.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Before onSurfaceCreated has built the input chain there is nothing to sample, so only
        // the clear is shown.
        if (mInputTextureId == -1 || mInputSurfaceTexture == null || mInputSurface == null || mInputFilter == null) {
            return;
        }

        mLock.lock();

        // Video size stays 0 until the first size-changed callback, and the input pass needs a
        // real size.
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            mLock.unlock();
            return;
        }

        int textureId = mInputTextureId;

        // Latches the most recent decoded frame into the external texture; this must run on the
        // render thread with the context current.
        mInputSurfaceTexture.updateTexImage();

        // The SurfaceTexture supplies a 4x4 column-major matrix that maps texture coordinates onto
        // the valid part of the buffer in the right orientation.
        float[] mtx = new float[16];
        mInputSurfaceTexture.getTransformMatrix(mtx);
        mInputFilter.setTextureTransformMatrix(mtx);
        // Renders into a texture at video size; -1 means the pass produced no output, and the
        // frame is skipped.
        textureId = mInputFilter.onDrawToTexture(textureId, mVideoWidth, mVideoHeight);

        if (textureId == -1) {
            mLock.unlock();
            return;
        }

        // Example: surface 1000x2000 with rate 0.5 gives a 500x1000 area at (250, 500); rate 2.0
        // gives 2000x4000 at (-500, -1000), spilling past the edges.
        int viewWidth = (int)(mSurfaceWidth * mVideoScaleRate);
        int viewHeight = (int)(mSurfaceHeight * mVideoScaleRate);
        int viewX = (mSurfaceWidth - viewWidth) / 2;
        int viewY = (mSurfaceHeight - viewHeight) / 2;

        if (mVideoScalingMode == 1) {
            ScaleAspectFit(rotationModeForWorkFilter, viewX, viewY, viewWidth, viewHeight, mVideoWidth, mVideoHeight);
        } else if (mVideoScalingMode == 2) {
            ScaleAspectFill(rotationModeForWorkFilter, viewX, viewY, viewWidth, viewHeight, mVideoWidth, mVideoHeight);
        } else {
            ScaleToFill(rotationModeForWorkFilter, viewX, viewY, viewWidth, viewHeight, mVideoWidth, mVideoHeight);
        }

        // The lock is released before the final draw; the work pass reads only the buffers the
        // scaling helper just filled on this thread.
        mLock.unlock();

        mWorkFilter.onDrawFrame(textureId, mGLCubeBuffer, mGLTextureBuffer);
    }

    /**
     * GL objects can only be deleted on the render thread with its context current, so teardown is
     * queued there instead of done here.
     */
    @Override
    protected void finalize() throws Throwable {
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

                    if (mInputTextureId != -1) {
                        GLES20.glDeleteTextures(1, new int[] {
                                mInputTextureId
                        }, 0);
                        mInputTextureId = -1;
                    }

                    if (mInputSurfaceTexture != null) {
                        mInputSurfaceTexture.release();
                        mInputSurfaceTexture = null;
                    }

                    if (mInputSurface != null) {
                        mInputSurface.release();
                        mInputSurface = null;
                    }
                }
            });
        } finally {
            super.finalize();
        }
    }

    /**
     * Ignores null and empty values and skips a reassignment when the value is unchanged; the new
     * value is used by players created afterwards.
     */
    public static void setExternalLibraryDirectory(String directory) {
        if (directory == null || directory.isEmpty()) {
            return;
        }

        if (GLVideoView.externalLibraryDirectory != null && GLVideoView.externalLibraryDirectory.equals(directory)) {
            return;
        }

        GLVideoView.externalLibraryDirectory = new String(directory);
    }

    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        GLVideoView.mNativeCrashListener = listener;
    }

    /**
     * -1 means no player exists; other values come from the player.
     */
    @Override
    public int getPlayerState() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlayerState();
        } else {
            return -1;
        }
    }

    /**
     * Creates the player with fixed option values for this view and passes it the input surface
     * under mLock, so the surface handoff cannot interleave with onSurfaceCreated.
     */
    @Override
    public void initialize() {
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();

        mediaPlayerOptions.mediaPlayerMode = 2;
        mediaPlayerOptions.recordMode = 0;
        mediaPlayerOptions.videoDecodeMode = 2;
        mediaPlayerOptions.externalRenderMode = 1;

        mLock.lock();
        mMediaPlayer = new MediaPlayer(mediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        // mInputSurface is null if the GL surface has not been created yet; onSurfaceCreated then
        // sets the real surface on this player.
        mMediaPlayer.setSurface(mInputSurface);
        mLock.unlock();

        mMediaPlayer.setScreenOnWhilePlaying(true);

        // Each player event goes through one of the adapter fields below, which forward to the
        // view's listeners.
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Uses the caller's options but overwrites videoDecodeMode and recordMode on the caller's own
     * object before creating the player.
     */
    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions mediaPlayerOptions) {
        mediaPlayerOptions.videoDecodeMode = 2;
        mediaPlayerOptions.recordMode = 1;

        mLock.lock();
        mMediaPlayer = new MediaPlayer(mediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        mMediaPlayer.setSurface(mInputSurface);
        mLock.unlock();

        mMediaPlayer.setScreenOnWhilePlaying(true);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    @Override
    public void setAssetDataSource(String assetPath) {
        // Does nothing before initialize or after release.
        if (mMediaPlayer != null) {
            mMediaPlayer.setAssetDataSource(getContext(), assetPath);
        }
    }

    /**
     * Like every data source overload here, exceptions from the player are printed and not
     * rethrown, so the caller sees no failure from this call.
     */
    @Override
    public void setDataSource(String path, int filetype, int filebegin) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, filetype, filebegin);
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

    @Override
    public void setDataSource(String path, int filetype, int filebegin, int fileend) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, filetype, filebegin, fileend);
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
     * This overload also passes the view's context along with the request headers.
     */
    @Override
    public void setDataSource(String path, int filetype, int filebegin, Map<String, String> headers) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(getContext(), path, filetype, filebegin, headers);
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

    @Override
    public void setDataSource(String path, int filetype) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(path, filetype);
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
     * Hands the array and its count to the player unchanged.
     */
    @Override
    public void setMultiDataSource(MediaSource[] MediaSources, int count) {
        if (mMediaPlayer != null) {
            try {
            	mMediaPlayer.setMultiDataSource(MediaSources, count);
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
     * Synchronous prepare; IOException and IllegalStateException are printed, not rethrown.
     */
    @Override
    public void prepare() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.prepare();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Preparation finishes asynchronously and is reported through the prepared adapter to
     * VideoViewListener.onPrepared.
     */
    @Override
    public void prepareAsync() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncToPlay() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.prepareAsyncToPlay();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * msec is the start position in milliseconds passed to the player.
     */
    @Override
    public void prepareAsyncWithStartPos(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.prepareAsyncWithStartPos(msec);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int msec, boolean isAlertAfterFFmpegSeekFinish) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.prepareAsyncWithStartPos(msec, isAlertAfterFFmpegSeekFinish);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each seek overload forwards its flags to the player unchanged; IllegalStateException is
     * printed, not rethrown.
     */
    @Override
    public void seekTo(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int msec, boolean isOptimize) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec, isOptimize);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion of asynchronous seeks arrives through the seek-complete adapter as
     * OnSeekComplete.
     */
    @Override
    public void seekToAsync(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToAsync(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToAsync(int msec, boolean isOptimize) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToAsync(msec, isOptimize);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToAsync(int msec, boolean isAccurate, boolean quickSeek) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToAsync(msec, isAccurate, quickSeek);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToSource(int msec) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekToSource(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * isClearLastImg is passed to the player unchanged.
     */
    @Override
    public void stop(boolean isClearLastImg) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop(isClearLastImg);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The recording calls forward the target path unchanged; initialize(MediaPlayerOptions) sets
     * recordMode to 1, while the no-argument initialize sets it to 0.
     */
    @Override
    public void backWardRecordAsync(String path) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardRecordAsync(path);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordStart() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String path) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.backWardForWardRecordEndAsync(path);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Under mLock so onSurfaceCreated cannot hand a surface to a player being released; afterwards
     * every forwarding method is a no-op until initialize runs again.
     */
    @Override
    public void release() {
        mLock.lock();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mLock.unlock();
    }

    @Override
    public int getCurrentPosition() {
        // Without a player, position, duration, download size and level all read as 0.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getDownLoadSize() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDownLoadSize();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentDB() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentDB();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public View getView() {
        // The view itself is the displayed component.
        return this;
    }

    @Override
    public boolean isSupportH265() {
        // Answered by ConstantsUtils, independent of whether a player exists.
        return ConstantsUtils.isH265EncoderSupport();
    }

    /**
     * Queued onto the render thread because destroying and building filter programs makes GL
     * calls; type 1 to 16 picks a filter and any other value falls back to the RGB filter.
     */
    @Override
    public void setFilter(final int type, final String fileName) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mWorkFilter != null) {
                    mWorkFilter.destroy();
                    mWorkFilter = null;
                }

                switch (type) {
                    case 1:
                        mWorkFilter = new GPUImageSketchFilter();
                        mWorkFilter.init();
                        break;
                    case 2:
                        // Only the Amaro, Brannan, N1977 and Brooklyn filters receive fileName;
                        // the other types ignore it.
                        mWorkFilter = new GPUImageAmaroFilter(fileName);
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
                        mWorkFilter = new GPUImageBrannanFilter(fileName);
                        mWorkFilter.init();
                        break;
                    case 7:
                        mWorkFilter = new GPUImageN1977Filter(fileName);
                        mWorkFilter.init();
                        break;
                    case 8:
                        mWorkFilter = new GPUImageBrooklynFilter(fileName);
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

                // The new filter has not been told the output size, so the next draw must call
                // onOutputSizeChanged.
                isOutputSizeUpdated = true;
            }
        });
    }

    @Override
    public void setVolume(float volume) {
        // Like the audio setters below, this does nothing before initialize or after release.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(rate);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(isLooping);
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean isOn) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVariablePlayRateOn(isOn);
        }
    }

    @Override
    public void setAudioUserDefinedEffect(int equlizertype) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioUserDefinedEffect(equlizertype);
        }
    }

    @Override
    public void setAudioEqualizerStyle(int style) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioEqualizerStyle(style);
        }
    }

    @Override
    public void setAudioReverbStyle(int style) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioReverbStyle(style);
        }
    }

    @Override
    public void setAudioPitchSemiTones(int step) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioPitchSemiTones(step);
        }
    }

    @Override
    public void enableVAD(boolean status) {
        if (mMediaPlayer != null) {
            mMediaPlayer.enableVAD(status);
        }
    }

    @Override
    public void setAGC(int level) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAGC(level);
        }
    }

    /**
     * Same effect as onSurfaceChanged: new surface size and a redraw.
     */
    @Override
    public void refreshViewContainer(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        requestRender();
    }

    @Override
    public void preLoadDataSource(String url) {
        if (mMediaPlayer != null) {
            // The single-argument form passes 0 as the connection number.
            mMediaPlayer.preLoadDataSource(url, 0);
        }
    }

    @Override
    public void preLoadDataSource(String url, int connectNumber) {
        if (mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(url, connectNumber);
        }
    }

    @Override
    public void setVideoScalingMode(final int mode) {
        // Queued so the change lands between frames on the render thread, where onDrawFrame reads
        // it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoScalingMode = mode;
            }
        });
    }

    @Override
    public void setVideoScaleRate(final float rate) {
        // The negated comparison also rejects NaN, since NaN > 0 is false.
        if (!(rate > 0)) {
            return;
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoScaleRate = rate;
            }
        });
    }

    @Override
    public void setVideoRotationMode(final int mode) {
        // 1 rotates right, 2 rotates left, 3 rotates 180 degrees; any other value means no
        // rotation.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mode == 1) {
                    rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
                } else if (mode == 2) {
                    rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
                } else if (mode == 3) {
                    rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
                } else {
                    rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
                }
            }
        });
    }

    @Override
    public void setVideoMaskMode(final int mode) {
        // not support
    }

    @Override
    public void grabDisplayShot(String callbackName) {
        // not support
    }

    @Override
    public void setListener(VideoViewListener listener) {
        mVideoViewListener = listener;
    }

    @Override
    public void setMediaDataListener(MediaDataListener listener) {
        mMediaDataListener = listener;
    }

    /**
     * Read and written only on the render thread: in onDrawFrame and in queued setters.
     */
    private GPUImageRotationMode rotationModeForWorkFilter;
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;
    /**
     * Scratch array refilled each frame before it is copied into mGLTextureBuffer.
     */
    private float[] rotatedTex;

    /**
     * Stretches the frame over the whole view area, ignoring aspect ratio; quarter-turn modes swap
     * width and height so the output size matches the rotated picture, e.g. 1920x1080 turned right
     * becomes 1080x1920.
     */
    private void ScaleToFill(GPUImageRotationMode rotationMode, int viewX, int viewY, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        if (rotationMode == GPUImageRotationMode.kGPUImageRotateLeft ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRight ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipVertical ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            int swapValue = videoWidth;
            videoWidth = videoHeight;
            videoHeight = swapValue;
        }
        // The filter is told the size only when it changes or when isOutputSizeUpdated was set by
        // onSurfaceCreated or setFilter.
        if (outputWidth != videoWidth || outputHeight != videoHeight) {
            outputWidth = videoWidth;
            outputHeight = videoHeight;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        // Full-frame coordinates, rotated by rotationMode; the rewind to position 0 lets the draw
        // read from the start.
        TextureRotationUtil.calculateCropTextureCoordinates(rotationMode,0, 0, 1, 1, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * Letterboxes: compares viewWidth/viewHeight with videoWidth/videoHeight by cross-multiplying,
     * then shrinks the narrower side and centres it.
     */
    private void ScaleAspectFit(GPUImageRotationMode rotationMode, int viewX, int viewY, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        if (rotationMode == GPUImageRotationMode.kGPUImageRotateLeft ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRight ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipVertical ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            int swapValue = videoWidth;
            videoWidth = videoHeight;
            videoHeight = swapValue;
        }
        // Example: view 1080x1920, video 1920x1080, no rotation: 1080*1080 = 1166400 versus
        // 1920*1920 = 3686400, so the else branch gives height 1166400/1920 = 607 and y offset
        // (1920-607)/2 = 656.
        int scaledWidth = viewWidth * videoHeight;
        int scaledHeight = videoWidth * viewHeight;
        // Greater means the view is relatively wider than the video, so width shrinks to
        // scaledHeight/videoHeight and the bars go left and right.
        if (scaledWidth > scaledHeight) {
            scaledWidth = scaledHeight / videoHeight;
            viewX += (viewWidth - scaledWidth) / 2;
            viewWidth = scaledWidth;
        } else {
            scaledHeight = scaledWidth / videoWidth;
            viewY += (viewHeight - scaledHeight) / 2;
            viewHeight = scaledHeight;
        }
        // Output size stays the (possibly swapped) video size; only the viewport is letterboxed.
        if (outputWidth != videoWidth || outputHeight != videoHeight) {
            outputWidth = videoWidth;
            outputHeight = videoHeight;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, 0, 0, 1, 1, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * Fills the whole view and crops the source instead: the texture coordinates select a centred
     * region whose aspect ratio matches the view.
     */
    private void ScaleAspectFill(GPUImageRotationMode rotationMode, int viewX, int viewY, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        int sourceWidth = videoWidth;
        int sourceHeight = videoHeight;
        if (rotationMode == GPUImageRotationMode.kGPUImageRotateLeft ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRight ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipVertical ||
                rotationMode == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            sourceWidth = videoHeight;
            sourceHeight = videoWidth;
        }
        // Cross-multiplied sizes compare sourceWidth/sourceHeight with viewWidth/viewHeight
        // without division; equal values leave the crop at full size.
        int scaledWidth = sourceWidth * viewHeight;
        int scaledHeight = viewWidth * sourceHeight;

        // crop the source so that its aspect ratio matches the view
        int cutX = 0;
        int cutY = 0;
        int cropWidth = sourceWidth;
        int cropHeight = sourceHeight;
        // Example: view 1080x1920, source 1920x1080: 3686400 > 1166400, so cropWidth =
        // 1166400/1920 = 607 and cutX = (1920-607)/2 = 656.
        if (scaledWidth > scaledHeight) {
            cropWidth = scaledHeight / viewHeight;
            cutX = (sourceWidth - cropWidth) / 2;
        } else if (scaledWidth < scaledHeight) {
            cropHeight = scaledWidth / viewWidth;
            cutY = (sourceHeight - cropHeight) / 2;
        }
        // Cut offsets become fractions of the source, trimmed equally from both sides; for the
        // example, 656/1920 gives xLeft about 0.342 and xRight about 0.658.
        float cCW = (float) cutX / sourceWidth;
        float cCH = (float) cutY / sourceHeight;
        float xLeft = cCW;
        float yTop = cCH;
        float xRight = 1.0f - cCW;
        float yBottom = 1.0f - cCH;

        // The filter receives the cropped size, e.g. 607x1080 in the example, rather than the full
        // source size.
        if (outputWidth != cropWidth || outputHeight != cropHeight) {
            outputWidth = cropWidth;
            outputHeight = cropHeight;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Unlike aspect fit, the viewport is the whole view area; the crop comes from the texture
        // coordinates alone.
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(rotationMode, xLeft, yTop, xRight, yBottom, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * -1 never matches a real size, so the first scaled frame always reports an output size to the
     * filter.
     */
    private int outputWidth = -1;
    private int outputHeight = -1;
    /**
     * Set by onSurfaceCreated and setFilter, cleared by whichever scaling helper next reports the
     * size.
     */
    private boolean isOutputSizeUpdated = false;

    @Override
    public void reset() {
        // Does nothing before initialize or after release.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void resetDataSource() {
    	if (mMediaPlayer != null) {
    		mMediaPlayer.resetDataSource();
    	}
    }

    /**
     * The adapter fields translate player callbacks into VideoViewListener calls, dropping the
     * player argument; each does nothing without a listener.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        // Returning true reports the error as handled to the player.
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, extra);
            }

            return true;
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(what, extra);
            }

            return true;
        }

        // SEI bytes and their length go to the separate MediaDataListener rather than
        // VideoViewListener.
        public void onVideoSEI(MediaPlayer mp,byte[] sei, int cbSEIData){
            if(mMediaDataListener != null)  {
                mMediaDataListener.onVideoSEI(sei, cbSEIData);
            }
        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    /**
     * Besides notifying the listener, stores the new size for onDrawFrame and turns on rendering
     * in the player.
     */
    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged(width, height);

                mLock.lock(); // lock mVideoWidth and mVideoHeight
                mVideoWidth = width;
                mVideoHeight = height;
                mLock.unlock();

                // Rendering is enabled only after the size is stored, so onDrawFrame has a real
                // size when frames begin to arrive.
                mMediaPlayer.enableRender(true);
            }
        }
    };

    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        // Forwarded as OnSeekComplete, the capitalised method name the listener interface uses.
        public void onSeekComplete(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };
}
