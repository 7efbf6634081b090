/*
 * Plays a list of media sources back to back as one timeline and draws their decoded frames
 * through GPU filters onto this view's own surface. Two background threads share the work. A
 * handler thread runs player events, holds one TextureMediaPlayer at a time for the current
 * source, and polls it every 50 ms to track the combined position and to advance to the next
 * source. A render thread owns the EGL context, waits on mCondition, applies queued filter,
 * scaling and rotation commands, and draws the latest frame. initialize must run before the other
 * player calls, and release stops both threads.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.slkmedia.mediaplayer.egl.EGL;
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
import android.slkmedia.mediaplayer.gpuimage.GPUImageGroupFilter;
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Public player methods only check and change currentPlayState under mMediaPlayerLock and then
 * post an event, so the real player work happens later on the handler thread. mGLVideoRenderLock
 * keeps the handler thread from replacing or releasing mWorkMediaPlayer while the render thread
 * reads its texture. The lock order is mMediaPlayerLock, then mGLVideoRenderLock. The render
 * thread takes only the second of these.
 */
public class GLVideoPreviewPlus extends TextureView implements TextureMediaPlayer.OnVideoFrameAvailableListener, VideoViewInterface
{
    private final static String TAG = "GLVideoPreviewPlus";

    /**
     * Static and shared by all instances. It is passed to every TextureMediaPlayer that
     * resetWorkTextureMediaPlayer creates, and it stays null until setExternalLibraryDirectory
     * receives a non-empty path.
     */
    private static String externalLibraryDirectory = null;

    /**
     * Because it is static, setting it from any instance affects the players that every instance
     * creates after the call.
     */
    private static OnNativeCrashListener mNativeCrashListener = null; //only one for all textureMediaPlayers
    /**
     * State codes held in currentPlayState and returned as-is by getPlayerState. Before initialize
     * runs, the field holds UNKNOWN (-1) instead.
     */
    private static final int IDLE                    = 0x00000000;
    private static final int INITIALIZED             = 0x00000001;
    private static final int PREPARING               = 0x00000002;
    private static final int PREPARED                = 0x00000003;
    private static final int STARTED                 = 0x00000004;
    private static final int STOPPED                 = 0x00000005;
    private static final int PAUSED                  = 0x00000006;
    private static final int END                     = 0x00000008;
    private static final int ERROR                   = 0x00000009;

    /**
     * Command types for mMsgQueue. The render thread drains the queue, so filter objects are only
     * created, destroyed and changed on the thread whose EGL context is current.
     */
    private static final int SET_FILTER = 0;
    private static final int SET_FILTER_PLUS = 1;
    private static final int REMOVE_FILTER_PLUS = 2;
    private static final int SET_VIDEO_SCALING_MODE = 3;
    private static final int SET_VIDEO_ROTATION_MODE = 4;

    /**
     * mInputFilter turns the player's SurfaceTexture frame into an ordinary texture id. The group
     * filter chain then runs on that texture, and mWorkFilter draws the result onto the view with
     * the crop or viewport chosen by the scaling methods.
     */
    private GPUImageInputFilter mInputFilter = null;
    private GPUImageFilter mWorkFilter    = null;
    /**
     * Recomputed in onDrawFrame each time a new frame is latched, from the stream's rotation
     * combined with mVideoRotationMode.
     */
    private GPUImageRotationMode rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;

    /**
     * The surface size is written by the SurfaceTextureListener under mLock and read by the render
     * thread, which also holds mLock while it draws.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * mGLCubeBuffer holds fixed vertex positions. mGLTextureBuffer is rewritten from rotatedTex by
     * ScaleAspectFill or ScaleAspectFit before every draw.
     */
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;
    private float[] rotatedTex;
    /**
     * mMediaPlayerLock guards the play state, the source list, mWorkSourceID and mDuration, and
     * its condition is used by release. mCurrentPosLock guards only mCurrentPos.
     */
    private Lock mGLVideoRenderLock = null;
    private Lock mMediaPlayerLock = null;
    private Condition mMediaPlayerCondition = null;
    private Lock mCurrentPosLock = null;

    /**
     * The render thread sleeps on mCondition. Surface callbacks, requestRender and
     * deleteRenderThread each signal it after changing state under mLock.
     */
    private Lock mLock = new ReentrantLock();
    private Condition mCondition = mLock.newCondition();
    private SurfaceTexture mOutputSurfaceTexture = null;
    /**
     * Tells the render thread to detach EGL from the old surface before it attaches to whatever
     * mOutputSurfaceTexture now holds.
     */
    private boolean isOutputSurfaceTextureUpdated = false;

    /**
     * TextureView calls these on the UI thread. Each callback writes the shared surface fields
     * under mLock and wakes the render thread, so the render thread never sees a half-updated
     * surface and size.
     */
    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A null surface or a zero size is treated like a destroyed surface: the render thread
            // detaches and then waits until a usable one arrives.
            if(surface != null && width>0 && height>0) {
                mLock.lock();
                mOutputSurfaceTexture = surface;
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                isOutputSurfaceTextureUpdated = true;
                mCondition.signal();
                mLock.unlock();
            }else{
                mLock.lock();
                mSurfaceWidth = 0;
                mSurfaceHeight = 0;
                mOutputSurfaceTexture = null;
                isOutputSurfaceTextureUpdated = true;
                mCondition.signal();
                mLock.unlock();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mLock.lock();
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mCondition.signal();
            mLock.unlock();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mLock.lock();
            mSurfaceWidth = 0;
            mSurfaceHeight = 0;
            mOutputSurfaceTexture = null;
            isOutputSurfaceTextureUpdated = true;
            mCondition.signal();
            mLock.unlock();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private Thread mRenderThread = null;
    private boolean isBreakRenderThread = false;
    private EGL mEGL = null;
    /**
     * Runs on mRenderThread. mLock is held for each whole iteration, and await releases it while
     * the thread sleeps, so surface callbacks and requestRender can only change the shared fields
     * between iterations. One pass detaches if the surface changed, waits if there is none,
     * attaches, opens the filters once, applies queued commands, draws, swaps, and then sleeps
     * until the next signal.
     */
    private Runnable mRenderRunnable = new Runnable() {
        @Override
        public void run() {
            // The EGL context is created on this thread, because the GL context belongs to the
            // thread that made it current.
            if(null == mEGL){
                mEGL = new EGL();
                mEGL.Egl_Initialize();
            }
            while(true){
                mLock.lock();
                // The loop is left with mLock still held, so the unlock after the loop balances
                // it.
                if(isBreakRenderThread){
                    break;
                }

                // The detach also runs when the surface became null, so EGL never keeps drawing
                // into a surface that TextureView has destroyed.
                if(isOutputSurfaceTextureUpdated) {
                    if(null != mEGL){
                        mEGL.Egl_DetachFromSurfaceTexture();
                    }
                    isOutputSurfaceTextureUpdated = false;
                }

                // No surface yet: sleep until a surface callback or deleteRenderThread signals,
                // then start the checks again from the top.
                if(null==mOutputSurfaceTexture){
                    try {
                        mCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mLock.unlock();
                    continue;
                }

                mEGL.Egl_AttachToSurfaceTexture(mOutputSurfaceTexture);
                // Filters can only be built once a context is current on a surface. They are
                // therefore opened on the first successful attach and stay open until the thread
                // exits.
                if (!isGPUImageWorkerOpened) {
                    openGPUImageWorker();
                    isGPUImageWorkerOpened = true;
                    Log.d(TAG, "openGPUImageWorker");
                }

                // The queue has its own lock, so setters on other threads can add commands without
                // waiting for the render loop's mLock. All pending commands are applied before
                // onDrawFrame, so a new filter already shows in this frame.
                mMsgQueueLock.lock();
                while(!mMsgQueue.isEmpty()){
                    Msg msg = mMsgQueue.removeFirst();
                    if(msg.type == SET_FILTER) {
                        int  arg1 = msg.arg1;
                        String arg2 = msg.arg2;
                        switchFilter(arg1, arg2);
                    }else if(msg.type == SET_FILTER_PLUS){
                        int arg1 = msg.arg1;
                        String arg2 = msg.arg2;
                        float arg3 = msg.arg3;
                        setFilterPlus(arg1, arg2, arg3);
                    }else if(msg.type == REMOVE_FILTER_PLUS){
                        int  arg1 = msg.arg1;
                        removeFilterPlus(arg1);
                    }else if(msg.type == SET_VIDEO_SCALING_MODE) {
                        int arg1 = msg.arg1;
                        // mVideoScalingMode and mVideoRotationMode are written only here, on the
                        // render thread, which is why their setters go through the queue.
                        mVideoScalingMode = arg1;
                    }else if(msg.type == SET_VIDEO_ROTATION_MODE){
                        int arg1 = msg.arg1;
                        mVideoRotationMode = arg1;
                    }
                }
                mMsgQueueLock.unlock();

                onDrawFrame();

                if(mEGL != null)
                {
                    mEGL.Egl_SwapBuffers();
                }

                // Sleep until the next frame or command. Any wakeup just causes another pass; if
                // no new frame was latched, that pass redraws the last converted texture.
                try {
                    mCondition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mLock.unlock();
            }
            // Teardown happens on this thread, because the filters hold GL objects of this EGL
            // context. They must be destroyed before Egl_Terminate.
            mLock.unlock();
            if(isGPUImageWorkerOpened) {
                closeGPUImageWorker();
                isGPUImageWorkerOpened = false;
                Log.d(TAG, "closeGPUImageWorker");
            }

            if(null != mEGL)
            {
                mEGL.Egl_Terminate();
                mEGL = null;
            }

            //here we need to clear remained Messages
            mMsgQueueLock.lock();
            mMsgQueue.clear();
            mMsgQueueLock.unlock();
        }
    };

    /**
     * Both constructors set up buffers, filters and locks, and register the surface listener. The
     * render thread starts only in initialize.
     */
    public GLVideoPreviewPlus(Context context)
    {
        super(context);
        init();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public GLVideoPreviewPlus(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    private void init(){
        // GL vertex attributes need direct buffers in native byte order. The size is 4 bytes per
        // float of the cube array.
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLCubeBuffer.put(TextureRotationUtil.CUBE).position(0);

        // rotatedTex holds 8 floats, an (s, t) pair for each of the 4 corners. It starts as the
        // whole texture with no rotation; 0,0 to 1,1 means nothing is cropped.
        rotatedTex = new float[8];
        TextureRotationUtil.calculateCropTextureCoordinates(GPUImageRotationMode.kGPUImageNoRotation,0.0f,0.0f,1.0f,1.0f, rotatedTex);
        mGLTextureBuffer = ByteBuffer.allocateDirect(rotatedTex.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(rotatedTex).position(0);

        mInputFilter = new GPUImageInputFilter();
        mGPUImageGroupFilter = new GPUImageGroupFilter();
        // The default final filter is the RGB filter, which is also what newFilterByFilterType
        // returns for an unknown type.
        mWorkFilter = new GPUImageRGBFilter();
        rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;

        mGLVideoRenderLock = new ReentrantLock();
        mMediaPlayerLock = new ReentrantLock();
        mMediaPlayerCondition = mMediaPlayerLock.newCondition();
        mCurrentPosLock = new ReentrantLock();
    }

    /**
     * Called from initialize. The thread runs mRenderRunnable until deleteRenderThread sets
     * isBreakRenderThread.
     */
    private void createRenderThread()
    {
        mRenderThread = new Thread(mRenderRunnable);
        mRenderThread.start();
    }
    /**
     * The flag is set under mLock and the condition signalled, so a sleeping render loop wakes and
     * breaks. join then blocks the caller until the thread has destroyed its filters and
     * terminated EGL.
     */
    private void deleteRenderThread()
    {
        mLock.lock();
        isBreakRenderThread = true;
        mCondition.signal();
        mLock.unlock();
        try {
            mRenderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Finish deleteRenderThread");
    }

    /**
     * Runs on the render thread with a current context. Destroying before init releases any
     * earlier GL state of these filters. Setting isOutputSizeUpdated forces onOutputSizeChanged on
     * the next scaling call.
     */
    private void openGPUImageWorker() {
        mInputFilter.destroy();
        mInputFilter.init();
        mWorkFilter.destroy();
        mWorkFilter.init();
        isOutputSizeUpdated = true;
    }

    private void closeGPUImageWorker() {
        mInputFilter.destroy();
        mWorkFilter.destroy();
        isOutputSizeUpdated = false;
    }

    /**
     * Read and written only on the render thread.
     */
    private boolean isGPUImageWorkerOpened = false;

    /**
     * Called by the render loop with mLock held. A new frame is latched only when
     * isInputTextureLoaded is set. Otherwise the texture converted last time is filtered and drawn
     * again, so scaling or filter changes show while playback is paused.
     */
    public void onDrawFrame() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if(isInputTextureLoaded) {
            isInputTextureLoaded = false;

            // Holding mGLVideoRenderLock keeps the handler thread from stopping or releasing
            // mWorkMediaPlayer while its texture and SurfaceTexture are in use below.
            mGLVideoRenderLock.lock();
            if (mWorkMediaPlayer != null) {
                int surfaceTextureID = mWorkMediaPlayer.getInputTextureId();
                SurfaceTexture mInputSurfaceTexture = mWorkMediaPlayer.getInputSurfaceTexture();
                TextureMediaPlayer.VideoSize videoSize = mWorkMediaPlayer.getVideoSize();
                int videoRotate = mWorkMediaPlayer.getVideoRotate();
                boolean availFrame = mWorkMediaPlayer.isVideoFrameAvailable();

                // Nothing usable to latch: the lock is released here, because the other branch
                // releases it only after the frame has been converted.
                if (surfaceTextureID == -1 || mInputSurfaceTexture==null || videoSize.width <=0 || videoSize.height<=0 || availFrame == false) {
                    mGLVideoRenderLock.unlock();
                } else {
                    mVideoWidth = videoSize.width;
                    mVideoHeight = videoSize.height;

                    // Each rotation mode adds a fixed turn to videoRotate before the mode-0
                    // mapping: mode 1 adds 90, mode 2 adds 270, and mode 3 adds 180. For example,
                    // mode 1 with videoRotate 0 gives kGPUImageRotateLeft, the same as mode 0 with
                    // 90. Any other mode value leaves the previous rotation in place.
                    if (mVideoRotationMode == 0) {
                        if (videoRotate == 90) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
                        } else if (videoRotate == 270) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
                        } else if (videoRotate == 180) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
                        } else { //videoRotate==0 or invalid
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
                        }
                    } else if (mVideoRotationMode == 1) {
                        if (videoRotate == 90) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
                        } else if (videoRotate == 270) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
                        } else if (videoRotate == 180) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
                        } else { //videoRotate==0 or invalid
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
                        }
                    } else if (mVideoRotationMode == 2) {
                        if (videoRotate == 90) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
                        } else if (videoRotate == 270) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
                        } else if (videoRotate == 180) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
                        } else { //videoRotate==0 or invalid
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
                        }
                    } else if (mVideoRotationMode == 3) {
                        if (videoRotate == 90) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
                        } else if (videoRotate == 270) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
                        } else if (videoRotate == 180) {
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
                        } else { //videoRotate==0 or invalid
                            rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
                        }
                    }

                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    // updateTexImage latches the newest decoded frame into the external texture
                    // and must run on the thread with the current context. The transform matrix
                    // belongs to that frame, so it is read right after the latch.
                    mInputSurfaceTexture.updateTexImage();
                    float[] textureMatrix = new float[16];
                    mInputSurfaceTexture.getTransformMatrix(textureMatrix);
                    mInputFilter.setTextureTransformMatrix(textureMatrix);
                    // The converted texture id is kept, so later passes without a new frame can
                    // redraw from it.
                    mInputFilterTextureID = mInputFilter.onDrawToTexture(surfaceTextureID, mVideoWidth, mVideoHeight);
                    mGLVideoRenderLock.unlock();
                    // onInfo(403, 0) goes out once, on the first frame drawn after each prepare.
                    // onPrepareAsyncEvent clears the flag again.
                    if(isFirstVideoRenderFrame){
                        //no need to anything
                    }else{
                        isFirstVideoRenderFrame = true;
                        if(mVideoViewListener!=null){
                            mVideoViewListener.onInfo(403, 0);
                        }
                    }
                }
            }else{
                mGLVideoRenderLock.unlock();
            }
        }

        // Until a frame has been converted, only the clear colour is drawn.
        if (mInputFilterTextureID == -1)
            return;

        int texture = mInputFilterTextureID;
        texture = mGPUImageGroupFilter.draw(texture, mVideoWidth, mVideoHeight);

        // A mode of 1 (the default) letterboxes. Any other value crops to fill.
        if(mVideoScalingMode==1)
        {
            ScaleAspectFit(rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, (int)mVideoWidth, (int)mVideoHeight);
        }
        else
        {
            ScaleAspectFill(rotationModeForWorkFilter, mSurfaceWidth, mSurfaceHeight, (int)mVideoWidth, (int)mVideoHeight);
        }
        mWorkFilter.onDrawFrame(texture, mGLCubeBuffer, mGLTextureBuffer);
    }

    /**
     * Fills the surface by cropping the video, comparing aspect ratios with integer cross products
     * instead of division. Quarter-turn modes swap width and height first. For example, a
     * 1080x1920 surface with 1920x1080 video: finalSource 3686400 > finalSink 1166400, so
     * drawWidth = 1166400/1920 = 607 and cropX = (1920-607)/2 = 656. The texture then spans about
     * 0.342 to 0.658 horizontally.
     */
    private void ScaleAspectFill(GPUImageRotationMode mode, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        int finalWidth = videoWidth;
        int finalHeight = videoHeight;
        if(mode==GPUImageRotationMode.kGPUImageRotateLeft || mode==GPUImageRotationMode.kGPUImageRotateRight
                ||mode==GPUImageRotationMode.kGPUImageRotateRightFlipVertical||mode==GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal){
            finalWidth = videoHeight;
            finalHeight = videoWidth;
        }
        int finalSource = finalWidth * surfaceHeight;
        int finalSink = surfaceWidth * finalHeight;

        int drawWidth;
        int drawHeight;
        int cropX;
        int cropY;
        if (finalSource > finalSink) {
            drawWidth = finalSink / surfaceHeight; //crop width
            cropX = (finalWidth - drawWidth) / 2;
            cropY = 0;
            drawHeight = finalHeight;
        } else if (finalSource < finalSink) {
            drawHeight = finalSource / surfaceWidth; //crop height
            cropY = (finalHeight - drawHeight) / 2;
            drawWidth = finalWidth;
            cropX = 0;
        } else { //scaredSize==screenSize
            drawWidth = finalWidth;
            drawHeight = finalHeight;
            cropX = 0;
            cropY = 0;
        }

        float zoomTextureLeft = (float)cropX / finalWidth;
        float zoomTextureTop = (float)cropY / finalHeight;
        float zoomTextureRight = 1.0f - zoomTextureLeft;
        float zoomTextureBottom = 1.0f - zoomTextureTop;

        // onOutputSizeChanged is called only when the drawn size changes, or when a filter switch
        // or worker open has forced it through isOutputSizeUpdated.
        if(outputWidth!=drawWidth ||outputHeight!=drawHeight){
            outputWidth = drawWidth;
            outputHeight= drawHeight;
            isOutputSizeUpdated = true;
        }

        if(isOutputSizeUpdated){
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The viewport covers the whole surface, because the crop is done entirely by the texture
        // coordinates.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(mode, zoomTextureLeft, zoomTextureTop, zoomTextureRight, zoomTextureBottom, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * Fits the whole video inside the surface by shrinking the viewport, keeping the full texture.
     * For example, a 1080x1920 surface with 1920x1080 video: finalSource 1166400 is not greater
     * than finalSink 3686400, so drawHeight = 1166400/1920 = 607 and marginY = (607-1920)*-1/2 =
     * 656. The viewport becomes (0, 656, 1080, 607).
     */
    private void ScaleAspectFit(GPUImageRotationMode mode, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        int finalWidth = videoWidth;
        int finalHeight = videoHeight;
        if(mode==GPUImageRotationMode.kGPUImageRotateLeft || mode==GPUImageRotationMode.kGPUImageRotateRight
                ||mode==GPUImageRotationMode.kGPUImageRotateRightFlipVertical||mode==GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal){
            finalWidth = videoHeight;
            finalHeight = videoWidth;
        }
        int finalSource = surfaceWidth * finalHeight;
        int finalSink = finalWidth * surfaceHeight;

        int drawWidth;
        int drawHeight;
        int marginX;
        int marginY;
        if (finalSource > finalSink) {
            drawWidth = finalSink / finalHeight; //align height
            marginX = (drawWidth-surfaceWidth)*-1/2;
            drawHeight = surfaceHeight;
            marginY = 0;
        } else {
            drawHeight = finalSource / finalWidth; //align width
            marginY = (drawHeight-surfaceHeight)*-1/2;
            drawWidth = surfaceWidth;
            marginX = 0;
        }

        // Unlike the fill case, the output size passed to the filter is the rotated video size,
        // not the viewport size.
        if(outputWidth!=finalWidth ||outputHeight!=finalHeight){
            outputWidth = finalWidth;
            outputHeight= finalHeight;
            isOutputSizeUpdated = true;
        }

        if(isOutputSizeUpdated){
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(marginX, marginY, drawWidth, drawHeight);

        // Only the rotation is applied to the texture coordinates, because the fit is done by the
        // viewport.
        TextureRotationUtil.calculateCropTextureCoordinates(mode, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        mGLTextureBuffer.put(rotatedTex).position(0);
    }

    /**
     * The flag is set under mLock, so the render loop sees it on its next pass. The setters below
     * also call this; the latch attempt then fails the player checks if no frame is ready, and the
     * old texture is redrawn.
     */
    private void requestRender(){
        mLock.lock();
        isInputTextureLoaded = true;
        mCondition.signal();
        mLock.unlock();
    }

    private boolean isFirstVideoRenderFrame = false;
    private int mInputFilterTextureID=-1;
    private boolean isInputTextureLoaded = false;
    @Override
    public void onVideoFrameAvailable() {
        requestRender();
    }

    /**
     * Null or empty paths are ignored, so once set the directory can be replaced but not cleared.
     * Players that already exist keep the value they were created with.
     */
    public static void setExternalLibraryDirectory(String path){
        if(path!=null && !path.isEmpty()) {
            if (externalLibraryDirectory == null || externalLibraryDirectory.equals(path)==false) {
                externalLibraryDirectory = new String(path);
            }
        }
    }

    /**
     * Affects only players created after the call, because the listener is read when a
     * TextureMediaPlayer is constructed.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener l){
        mNativeCrashListener = l;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshViewContainer(int width, int height) {

    }

    @Override
    public void prepareAsyncToPlay() {

    }

    //MediaPlayer

    private static final int UNKNOWN = -1;

    private int currentPlayState = UNKNOWN;

    @Override
    public int getPlayerState() {
        int state = -1;
        mMediaPlayerLock.lock();
        state = currentPlayState;
        mMediaPlayerLock.unlock();
        return state;
    }

    @Override
    public void initialize() {
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = 3;
        options.recordMode = 0;
        options.videoDecodeMode = 2;
        options.externalRenderMode = 1;
        options.isUseNewPrivateMediaPlayerCore = true;
        initialize(options);
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        // These two fields are written into the caller's own options object before copying.
        options.videoDecodeMode = 2;
        options.externalRenderMode = 1;

        mMediaPlayerOptions.mediaPlayerMode = options.mediaPlayerMode; //useless param
        mMediaPlayerOptions.recordMode = options.recordMode;
        mMediaPlayerOptions.videoDecodeMode = options.videoDecodeMode;
        mMediaPlayerOptions.externalRenderMode = options.externalRenderMode;

        // The SDK check decides mediaPlayerMode whatever the caller passed.
        // isUseNewPrivateMediaPlayerCore is set only on SDK 16 and above and is never copied from
        // the caller.
        if(Build.VERSION.SDK_INT >= 16){
            mMediaPlayerOptions.mediaPlayerMode = 2;
            mMediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        }else{
            mMediaPlayerOptions.mediaPlayerMode = 1;
        }

        // Every EVENT_ message runs in order on this one thread, so the event handlers never
        // overlap each other. They still lock mMediaPlayerLock against the public methods called
        // from other threads.
        mMediaPlayerHandlerThread = new HandlerThread("GLVideoPreviewHandlerThread");
        mMediaPlayerHandlerThread.start();
        mMediaPlayerCallbackHandler = new Handler(mMediaPlayerHandlerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case EVENT_PREPARE_ASYNC:
                    {
                        onPrepareAsyncEvent();
                    }
                    break;
                    case EVENT_START:
                    {
                        onStartEvent();
                    }
                    break;
                    case EVENT_PAUSE:
                    {
                        onPauseEvent();
                    }
                    break;
                    case EVENT_STOP:
                    {
                        onStopEvent();
                    }
                    break;
                    case EVENT_SEEK:
                    {
                        onSeekToEvent(msg.arg1);
                    }
                    break;
                    case EVENT_SEEK_SOURCE:
                    {
                        onSeekToSourceEvent(msg.arg1);
                    }
                    break;
                    case EVENT_LOOP_PLAY_POS:
                    {
                        onLoopEvent();
                    }
                    break;
                    case EVENT_NEXT_SOURCE:
                    {
                        onNextSourceEvent(msg.arg1);
                    }
                    break;
                    case EVENT_ERROR:
                    {
                        onErrorEvent(msg.arg1, msg.arg2);
                    }
                    break;
                    case EVENT_SEEK_COMPLETED:
                    {
                        onSeekCompletedEvent();
                    }
                    break;
                }
            }
        };

        // Player state starts at IDLE, and the render thread starts here, not in the constructor.
        currentPlayState = IDLE;
        createRenderThread();
    }

    @Override
    public void setMultiDataSource(MediaSource[] mediaSources, int startIndex) {
        mMediaPlayerLock.lock();
        if(currentPlayState!=IDLE && currentPlayState!=STOPPED && currentPlayState!=ERROR){
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

        mMediaSourceList.clear();
        mDuration = 0;
        for(MediaSource ms : mediaSources){
            MediaSource sink = new MediaSource();
            sink.url = new String(ms.url);
            sink.startPos = ms.startPos;
            sink.endPos = ms.endPos;
            sink.volume = ms.volume;
            sink.speed = ms.speed;
            mMediaSourceList.add(sink);
            mDuration += (long) ((sink.endPos - sink.startPos)/sink.speed);
        }

        currentPlayState = INITIALIZED;
        mMediaPlayerLock.unlock();
    }

    @Override
    public void setListener(VideoViewListener l) {
        mVideoViewListener = l;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void prepareAsync() {
        mMediaPlayerLock.lock();
        if(currentPlayState!=INITIALIZED && currentPlayState!=STOPPED  && currentPlayState!=ERROR){
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }else{
            currentPlayState = PREPARING;
            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_PREPARE_ASYNC);
            }
            mMediaPlayerLock.unlock();
        }
    }

    /**
     * No player is opened here. It selects source 0, moves to PREPARED and starts the 50 ms
     * position loop; the player itself is created by the first start. The listener is called after
     * unlocking, so other threads are not blocked on mMediaPlayerLock while listener code runs.
     */
    private void onPrepareAsyncEvent(){
        mMediaPlayerLock.lock();
        if(mMediaSourceList.isEmpty() || mMediaSourceList.size()<=0){
            onStopEvent_l();
            currentPlayState = ERROR;
            mMediaPlayerLock.unlock();

            Log.e(TAG, "No Media Source");
            if(mVideoViewListener!=null){
                mVideoViewListener.onError(88301,0);
            }
        }else{
            int index = 0;
            mWorkSourceID = index;
            currentPlayState = PREPARED;
            mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_LOOP_PLAY_POS);
            mMediaPlayerLock.unlock();

            isFirstVideoRenderFrame = false;
            if(mVideoViewListener!=null){
                mVideoViewListener.onPrepared();
            }
        }
    }

    @Override
    public void start() {
        mMediaPlayerLock.lock();
        if(currentPlayState==STARTED){
            mMediaPlayerLock.unlock();
        }else if(currentPlayState==PREPARED || currentPlayState==PAUSED){

            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_START);
            }

            currentPlayState = STARTED;

            mMediaPlayerLock.unlock();
        }else{
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
    }

    /**
     * With no player yet, it creates one for mWorkSourceID and seeks to that source's startPos.
     * Playback begins when the seek-complete listener posts EVENT_SEEK_COMPLETED, which posts
     * EVENT_START again while STARTED. That second pass finds the player and starts it.
     */
    private void onStartEvent(){
        mMediaPlayerLock.lock();
        if(mWorkMediaPlayer==null){
            int index = mWorkSourceID;
            if(resetWorkTextureMediaPlayer(index)){

                mWorkMediaPlayer.seekTo((int)mMediaSourceList.get(index).startPos);

                mMediaPlayerLock.unlock();

                if(mVideoViewListener!=null){
                    mVideoViewListener.onInfo(2000, index);
                }
            }else{
                onStopEvent_l();
                currentPlayState = ERROR;
                mMediaPlayerLock.unlock();

                if(mVideoViewListener!=null){
                    mVideoViewListener.onError(88201, mWorkSourceID);
                }
            }
        }else {
            if (!mWorkMediaPlayer.isPlaying()) {
                mWorkMediaPlayer.start();
            }
            mMediaPlayerLock.unlock();
        }
    }

    @Override
    public boolean isPlaying() {
        mMediaPlayerLock.lock();
        boolean isPlaying = (currentPlayState==STARTED);
        mMediaPlayerLock.unlock();
        return isPlaying;
    }

    @Override
    public void pause() {
        mMediaPlayerLock.lock();
        if(currentPlayState==PAUSED){
            mMediaPlayerLock.unlock();
        }else if(currentPlayState==STARTED){

            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_PAUSE);
            }

            currentPlayState = PAUSED;

            mMediaPlayerLock.unlock();
        }else{
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
    }

    /**
     * If no player exists yet, nothing is paused. A player created later by a seek will not be
     * started, because onSeekCompletedEvent starts playback only in STARTED.
     */
    private void onPauseEvent(){
        mMediaPlayerLock.lock();
        if(mWorkMediaPlayer==null){
            //nothing to do
        }else{
            if(mWorkMediaPlayer.isPlaying()){
                mWorkMediaPlayer.pause();
            }
        }
        mMediaPlayerLock.unlock();
    }

    @Override
    public void seekTo(int msec, boolean isAccurate) {
        seekTo(msec);
    }

    @Override
    public void seekTo(int msec) {
        mMediaPlayerLock.lock();
        if(currentPlayState==STARTED || currentPlayState == PAUSED || currentPlayState==PREPARED){
            if(msec<0){
                msec = 0;
            }
            if(msec > mDuration){
                msec = (int)mDuration;
            }

            mCurrentPosLock.lock();
            mCurrentPos = msec;
            mCurrentPosLock.unlock();

            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.obtainMessage(EVENT_SEEK, msec, 0, null).sendToTarget();
            }
            mMediaPlayerLock.unlock();
        }else{
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
    }

    @Override
    public void seekToAsync(int msec) {
        seekTo(msec);
    }

    @Override
    public void seekToAsync(int msec, boolean isAccurate) {
        seekTo(msec);
    }

    @Override
    public void seekToAsync(int msec, boolean isAccurate, boolean retSync) {
        seekTo(msec);
    }

    /**
     * Maps a timeline position to a source index and a position inside it. For example, take
     * sources A (0 to 10000, speed 1) and B (2000 to 8000, speed 2, which adds 3000) and seek to
     * 11500. A ends at 10000 and B ends at 13000, so B is chosen: (11500-10000)*2 + 2000 = 5000 in
     * B. A target of exactly 10000 stops at A, because the check is >=.
     */
    private void onSeekToEvent(int msec){
        mMediaPlayerLock.lock();

        long seekto = msec;
        int j = 0;
        int index = -1;
        long seekPos = 0;
        boolean isFindValidPoint = false;
        for (j = 0; j < mMediaSourceList.size(); j++) {
            MediaSource ms = mMediaSourceList.get(j);
            seekPos += (long) ((ms.endPos - ms.startPos) / ms.speed);
            if (seekPos >= seekto) {
                seekPos = seekPos - (long) ((ms.endPos - ms.startPos) / ms.speed);
                seekPos = (long) ((seekto - seekPos) * ms.speed) + ms.startPos;

                if (seekPos < ms.startPos)
                    seekPos = ms.startPos;
                if (seekPos > ms.endPos)
                    seekPos = ms.endPos;

                index = j;
                isFindValidPoint = true;
                break;
            }
        }

        // No source reaches the target, for example when the list is empty. onInfo(404, 0) is
        // reported and the current player is left alone.
        if (isFindValidPoint == false) {
            mMediaPlayerLock.unlock();
            if(mVideoViewListener!=null){
                mVideoViewListener.onInfo(404, 0);
            }
            return;
        } else {
            // A target in the source already open is a plain seek. Any other source gets a new
            // player, and playback resumes through the seek-complete path.
            if (index == mWorkSourceID && mWorkMediaPlayer != null) {
                mWorkMediaPlayer.seekTo((int) seekPos);
                mMediaPlayerLock.unlock();
                return;
            }

            mWorkSourceID = index;
            if(resetWorkTextureMediaPlayer(mWorkSourceID)){
                mWorkMediaPlayer.seekTo((int)seekPos);
                mMediaPlayerLock.unlock();
                if(mVideoViewListener!=null){
                    mVideoViewListener.onInfo(2000, mWorkSourceID);
                }
            }else{
                onStopEvent_l();
                currentPlayState = ERROR;
                mMediaPlayerLock.unlock();
                if(mVideoViewListener!=null){
                    mVideoViewListener.onError(88201, mWorkSourceID);
                }
                return;
            }
        }
    }

    /**
     * The index is clamped to the last source. mCurrentPos becomes the timeline start of that
     * source; with the sources from the seek example, index 1 gives 10000.
     */
    @Override
    public void seekToSource(int sourceIndex) {
        mMediaPlayerLock.lock();
        if(currentPlayState==STARTED || currentPlayState == PAUSED || currentPlayState==PREPARED){
            if(sourceIndex<0){
                sourceIndex = 0;
            }
            if(sourceIndex>mMediaSourceList.size()-1){
                sourceIndex = mMediaSourceList.size()-1;
            }
            mCurrentPosLock.lock();
            mCurrentPos = 0;
            for(int j=0; j<sourceIndex; j++){
                MediaSource ms = mMediaSourceList.get(j);
                mCurrentPos += (long) ((ms.endPos - ms.startPos)/ms.speed);
            }
            mCurrentPosLock.unlock();

            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.obtainMessage(EVENT_SEEK_SOURCE, sourceIndex, 0, null).sendToTarget();
            }
            mMediaPlayerLock.unlock();
        }else{
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }
    }

    /**
     * Seeks to the source's startPos, reusing the open player if it already plays that source, and
     * otherwise replacing it.
     */
    private void onSeekToSourceEvent(int sourceIndex){
        mMediaPlayerLock.lock();

        long start = mMediaSourceList.get(sourceIndex).startPos;

        int index = sourceIndex;
        if (index == mWorkSourceID && mWorkMediaPlayer != null) {
            mWorkMediaPlayer.seekTo((int) start);
            mMediaPlayerLock.unlock();
            return;
        }

        mWorkSourceID = index;
        if(resetWorkTextureMediaPlayer(mWorkSourceID)){
            mWorkMediaPlayer.seekTo((int)start);
            mMediaPlayerLock.unlock();
            if(mVideoViewListener!=null){
                mVideoViewListener.onInfo(2000, mWorkSourceID);
            }
        }else{
            onStopEvent_l();
            currentPlayState = ERROR;
            mMediaPlayerLock.unlock();
            if(mVideoViewListener!=null){
                mVideoViewListener.onError(88201, mWorkSourceID);
            }
            return;
        }
    }

    @Override
    public void stop(boolean clearFrame) {
        mMediaPlayerLock.lock();
        if(currentPlayState==STOPPED){
           mMediaPlayerLock.unlock();
        }else if(currentPlayState==STARTED || currentPlayState==PREPARED || currentPlayState==PAUSED
                || currentPlayState==ERROR || currentPlayState == PREPARING){

            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_STOP);
            }

            currentPlayState = STOPPED;

            mMediaPlayerLock.unlock();
        }else{
            mMediaPlayerLock.unlock();
            throw new IllegalStateException("Error State: " + currentPlayState);
        }

    }

    private void onStopEvent(){
        mMediaPlayerLock.lock();
        onStopEvent_l();
        mMediaPlayerLock.unlock();
    }

    /**
     * Every caller holds mMediaPlayerLock. The player is released under mGLVideoRenderLock so the
     * render thread is not reading it. Pending events are then dropped, including the 50 ms loop,
     * so position updates stop until the next prepare restarts the loop.
     */
    private void onStopEvent_l(){
        mGLVideoRenderLock.lock();
        if(mWorkMediaPlayer!=null){
            mWorkMediaPlayer.stop(false); //stop
            mWorkMediaPlayer.release(); //remove
            mWorkMediaPlayer = null;
        }
        mGLVideoRenderLock.unlock();

        //here we need to clear remained Messages
        removeAllMessages();
    }


    /**
     * The argument is the index the sender expected next. Both the completion listener and the
     * loop's endPos check may post it, but after the first is handled mWorkSourceID equals the
     * argument, so the duplicate is ignored. The step is always mWorkSourceID + 1, whatever the
     * argument says.
     */
    private void onNextSourceEvent(int sourceIndex){
        mMediaPlayerLock.lock();
        if(mWorkSourceID != sourceIndex) {
            int index = mWorkSourceID + 1;
            mWorkSourceID = index;
            // Past the last source: the player is released, the index returns to 0 and
            // onCompletion fires. The state stays as it was, and the loop keeps rescheduling
            // itself while no player exists.
            if (index >= mMediaSourceList.size()) {
                mGLVideoRenderLock.lock();
                if(mWorkMediaPlayer!=null){
                    mWorkMediaPlayer.stop(false); //stop
                    mWorkMediaPlayer.release(); //remove
                    mWorkMediaPlayer = null;
                }
                mGLVideoRenderLock.unlock();
                mWorkSourceID = 0;

                mMediaPlayerLock.unlock();

                if(mVideoViewListener!=null){
                    mVideoViewListener.onCompletion();
                }
            } else {
                long start = mMediaSourceList.get(index).startPos;
                if(resetWorkTextureMediaPlayer(index)) {
                    mWorkMediaPlayer.seekTo((int)start);
                    mMediaPlayerLock.unlock();
                    if(mVideoViewListener!=null){
                        mVideoViewListener.onInfo(2000, index);
                    }
                }else{
                    onStopEvent_l();
                    currentPlayState = ERROR;
                    mMediaPlayerLock.unlock();

                    if(mVideoViewListener!=null){
                       mVideoViewListener.onError(88201, mWorkSourceID);
                    }
                }
            }
        }else{
            mMediaPlayerLock.unlock();
        }
    }

    /**
     * Every 50 ms it recomputes the timeline position: the scaled lengths of earlier sources plus
     * (player position - startPos) / speed. With the seek example, B at 5000 gives 10000 +
     * (5000-2000)/2 = 11500. Reaching the source's endPos posts EVENT_NEXT_SOURCE, so a clip ends
     * at endPos even when the file plays on.
     */
    private void onLoopEvent() {
        mMediaPlayerLock.lock();
        if(mWorkMediaPlayer==null){
            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessageDelayed(EVENT_LOOP_PLAY_POS, 50); //20fps
            }
            mMediaPlayerLock.unlock();
            return;
        }

        mCurrentPosLock.lock();
        mCurrentPos = 0;
        for(int j=0;j<mWorkSourceID;j++){
            mCurrentPos += (long) ((mMediaSourceList.get(j).endPos-mMediaSourceList.get(j).startPos)/mMediaSourceList.get(j).speed);
        }
        mCurrentPos += (long) ((mWorkMediaPlayer.getCurrentPosition() - mMediaSourceList.get(mWorkSourceID).startPos)/mMediaSourceList.get(mWorkSourceID).speed);
        mCurrentPosLock.unlock();

        // The pending EVENT_NEXT_SOURCE is removed before a new one is posted, so at most one is
        // queued at a time.
        if(mWorkMediaPlayer.getCurrentPosition() >= mMediaSourceList.get(mWorkSourceID).endPos){
            if(mMediaPlayerCallbackHandler!=null) {
                mMediaPlayerCallbackHandler.removeMessages(EVENT_NEXT_SOURCE);
                mMediaPlayerCallbackHandler.obtainMessage(EVENT_NEXT_SOURCE, mWorkSourceID + 1, 0, null).sendToTarget();
            }
        }

        if(mMediaPlayerCallbackHandler!=null){
            mMediaPlayerCallbackHandler.sendEmptyMessageDelayed(EVENT_LOOP_PLAY_POS, 50);
        }

        mMediaPlayerLock.unlock();
    }

    /**
     * The arguments are the player's error code and the source index captured when that player was
     * created. The player is torn down and the state becomes ERROR before the listener is told.
     */
    private void onErrorEvent(int errorCode, int sourceIndex){
        mMediaPlayerLock.lock();
        onStopEvent_l();
        currentPlayState = ERROR;
        mMediaPlayerLock.unlock();
        if(mVideoViewListener!=null){
             mVideoViewListener.onError(errorCode, sourceIndex);
        }
    }

    /**
     * Playback resumes after a seek only in STARTED. In PAUSED or PREPARED the player stays at the
     * new position without starting.
     */
    private void onSeekCompletedEvent(){
        mMediaPlayerLock.lock();
        if(currentPlayState == STARTED){
            if (mMediaPlayerCallbackHandler != null) {
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_START);
            }
        }
        mMediaPlayerLock.unlock();
    }

    /**
     * Replaces the work player with a new one for the source, under mGLVideoRenderLock. The
     * listeners capture workSourceId, so their events name the source the player was made for. On
     * false the unprepared player stays in mWorkMediaPlayer, and every caller then calls
     * onStopEvent_l, which releases it.
     */
    private boolean resetWorkTextureMediaPlayer(int sourceIndex){
        final int workSourceId = sourceIndex;

        mGLVideoRenderLock.lock();
        if(mWorkMediaPlayer!=null){
            mWorkMediaPlayer.stop(false); //stop
            mWorkMediaPlayer.release(); //remove
            mWorkMediaPlayer = null;
        }
        mWorkMediaPlayer = new TextureMediaPlayer(mMediaPlayerOptions, externalLibraryDirectory, mNativeCrashListener, 1, getContext());
        mWorkMediaPlayer.setOnVideoFrameAvailableListener(this);

        mWorkMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mMediaPlayerCallbackHandler!=null) {
                    mMediaPlayerCallbackHandler.removeMessages(EVENT_NEXT_SOURCE);
                    mMediaPlayerCallbackHandler.obtainMessage(EVENT_NEXT_SOURCE, workSourceId + 1, 0, null).sendToTarget();
                }
            }
        });

        mWorkMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(mMediaPlayerCallbackHandler!=null){
                    mMediaPlayerCallbackHandler.obtainMessage(EVENT_ERROR, what, workSourceId, null).sendToTarget();
                }
                return true;
            }
        });

        mWorkMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mMediaPlayerCallbackHandler != null) {
                    mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_SEEK_COMPLETED);
                }
            }
        });

        try {
            mWorkMediaPlayer.setDataSource(mMediaSourceList.get(workSourceId).url, AudioManager.STREAM_MUSIC);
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

        // Every caller sets mWorkSourceID to sourceIndex before calling, so these reads use the
        // same entry as workSourceId.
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
     * Only the EVENT_ messages are removed. Runnables posted with post, such as release's final
     * step, stay queued.
     */
    private void removeAllMessages(){
        if(mMediaPlayerCallbackHandler!=null){
            mMediaPlayerCallbackHandler.removeMessages(EVENT_PREPARE_ASYNC);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_START);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_PAUSE);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_STOP);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_SEEK);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_SEEK_SOURCE);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_LOOP_PLAY_POS);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_NEXT_SOURCE);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_ERROR);
            mMediaPlayerCallbackHandler.removeMessages(EVENT_SEEK_COMPLETED);
        }
    }

    @Override
    public void release() {
        mMediaPlayerLock.lock();
        if(currentPlayState==END){
            mMediaPlayerLock.unlock();
            return;
        }else if(currentPlayState==PREPARING || currentPlayState==STARTED || currentPlayState==PREPARED || currentPlayState==PAUSED || currentPlayState==ERROR){
            if(mMediaPlayerCallbackHandler!=null){
                mMediaPlayerCallbackHandler.sendEmptyMessage(EVENT_STOP);
            }
        }

        mMediaPlayerCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after EVENT_STOP, so the loop events it rescheduled are also removed before
                // the flag is set.
                mMediaPlayerCallbackHandler.removeCallbacksAndMessages(null);
                //here we can inform the release function to be finished
                mMediaPlayerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mMediaPlayerCondition.signalAll();
                mMediaPlayerLock.unlock();
            }
        });

        //here we need to wait removeCallbacksAndMessages really is finished
        try {
            while (isFinishAllCallbacksAndMessages == false) {
                mMediaPlayerCondition.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // quitSafely needs API 18. Below that, quit drops any messages still queued.
        if(Build.VERSION.SDK_INT>=18){
            mMediaPlayerHandlerThread.quitSafely();
        }else {
            mMediaPlayerHandlerThread.quit();
        }

        mMediaSourceList.clear();
        currentPlayState = END;
        mMediaPlayerLock.unlock();

        // The render thread is joined after mMediaPlayerLock has been released.
        deleteRenderThread();
    }

    @Override
    public int getCurrentPosition() {
        int currpos = 0;
        mCurrentPosLock.lock();
        currpos = (int)mCurrentPos;
        mCurrentPosLock.unlock();
        return currpos;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        mMediaPlayerLock.lock();
        duration = (int)mDuration;
        mMediaPlayerLock.unlock();
        return duration;
    }


    /**
     * Message codes for mMediaPlayerCallbackHandler. removeAllMessages clears each of these.
     */
    private static final int EVENT_PREPARE_ASYNC = 1;
    private static final int EVENT_START = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_STOP = 4;
    private static final int EVENT_SEEK = 5;
    private static final int EVENT_SEEK_SOURCE = 6;
    private static final int EVENT_LOOP_PLAY_POS = 7;
    private static final int EVENT_NEXT_SOURCE  = 8;
    private static final int EVENT_ERROR = 9;
    private static final int EVENT_SEEK_COMPLETED = 10;


    /**
     * Filled in initialize and passed to every TextureMediaPlayer created for a source.
     */
    private MediaPlayer.MediaPlayerOptions mMediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
    private HandlerThread mMediaPlayerHandlerThread = null;
    private Handler mMediaPlayerCallbackHandler = null;

    /**
     * Replaced or cleared only on the handler thread, always while both mMediaPlayerLock and
     * mGLVideoRenderLock are held.
     */
    private TextureMediaPlayer mWorkMediaPlayer = null;

    /**
     * Index into mMediaSourceList of the source being played. It returns to 0 after the last
     * source completes.
     */
    private int mWorkSourceID = 0;
    private ArrayList<MediaSource> mMediaSourceList = new ArrayList<>();

    private VideoViewListener mVideoViewListener = null;
    /**
     * Set by release's final runnable. The release caller waits on it under mMediaPlayerCondition.
     */
    private boolean isFinishAllCallbacksAndMessages = false;

    /**
     * Both are in timeline milliseconds, where each source counts as (endPos - startPos) / speed.
     */
    private long mCurrentPos = 0;
    private long mDuration = 0;

    /**
     * A single render-thread command. arg2 is used only by the filter commands, and arg3 only by
     * the intensity variant.
     */
    public static class Msg{
        public int type = -1;
        public int arg1 = 0;
        public String arg2 = null;
        public float arg3 = 0;
    }
    /**
     * FIFO order, so commands take effect in the order their setters were called.
     */
    private LinkedList<Msg> mMsgQueue = new LinkedList<>();
    private Lock mMsgQueueLock = new ReentrantLock();

    /**
     * Empty body: the call has no effect on this view. The same holds for the other empty methods
     * below.
     */
    public void setAGC(final int value) {

    }
    public void setScreenOn(boolean bscr) {
        // Maps directly to View.setKeepScreenOn, so the screen stays on while this view is
        // visible.
        setKeepScreenOn(bscr);
    }
    public boolean isSupportH265() {
        // Returns whatever ConstantsUtils reports for H.265 encoder support; nothing in this view
        // is checked.
        return ConstantsUtils.isH265EncoderSupport();
    }
    public void setVolume(final float volume) {

    }
    public void setDataSource(String path, int param) {

    }
    public void setDataSource(String path, int param1, int param2){

    }
    public void setDataSource(String path, int param1, int param2, Map<String, String> headers){

    }
    public void setDataSource(String path, int param1, int param2, int param3){

    }

    public void resetDataSource(){

    }
    public void prepareAsyncWithStartPos(int msec){

    }
    public void prepareAsyncWithStartPos(int msec, boolean bufferAfterSeekComplete) {

    }
    public void grabDisplayShot(String filename) {

    }
    public void backWardRecordAsync(String filename) {

    }
    public void backWardForWardRecordStart() {

    }
    public void backWardForWardRecordEndAsync(String filename) {

    }
    public void setVideoScaleRate(float rate) {

    }
    public void setVideoMaskMode(int mode) {

    }

    /**
     * Defaults to fit (1) and rotation mode 0. Both are read by onDrawFrame.
     */
    private int mVideoScalingMode = 1;
    private int mVideoRotationMode = 0;
    @Override
    public void setVideoScalingMode(int mode) {
        mMsgQueueLock.lock();
        Msg msg = new Msg();
        msg.type = SET_VIDEO_SCALING_MODE;
        msg.arg1 = mode;
        mMsgQueue.add(msg);
        mMsgQueueLock.unlock();

        requestRender();
    }
    @Override
    public void setVideoRotationMode(int mode) {
        mMsgQueueLock.lock();
        Msg msg = new Msg();
        msg.type = SET_VIDEO_ROTATION_MODE;
        msg.arg1 = mode;
        mMsgQueue.add(msg);
        mMsgQueueLock.unlock();

        requestRender();
    }


    public void setVariablePlayRateOn(boolean playBetweenSourcePauseOpen) {

    }
    public void setPlayRate(float playrate) {

    }
    public void setMediaDataListener(MediaDataListener mediaDataListener) {

    }

    public void setAudioUserDefinedEffect(final int value) {

    }
    public void setAudioReverbStyle(final int value) {

    }
    public void setAudioEqualizerStyle(int value) {

    }
    public void setAudioPitchSemiTones(final int pitch) {

    }
    public void setLooping(final boolean looping) {

    }
    public void setAssetDataSource(String assetFileName){

    }


    public int getCurrentDB(){
        // Always returns 0.
        int db = 0;

        return db;
    }
    public long getDownLoadSize() {
        // Always returns 0.
        return 0;
    }
    public void reset() {
        // Resets the current player under the render lock but leaves currentPlayState unchanged.
        mGLVideoRenderLock.lock();
        if(mWorkMediaPlayer!=null){
            mWorkMediaPlayer.reset();
        }
        mGLVideoRenderLock.unlock();
    }
    public void enableVAD(boolean enable) {

    }
    public void preLoadDataSource(String url) {

    }
    public void preLoadDataSource(String url, int type) {

    }


    /**
     * Maps a type number to a new, uninitialized filter. Only types 2, 6, 7 and 8 receive the
     * path. Type 0, negative numbers and anything above 16 give the RGB filter. The caller must
     * call init on the render thread.
     */
    private GPUImageFilter newFilterByFilterType(int filterType, String path)
    {
        GPUImageFilter newFilter = null;

        if(filterType==1){
            newFilter = new GPUImageSketchFilter();
        }else if(filterType == 2){
            newFilter = new GPUImageAmaroFilter(path);
        }else if(filterType == 3){
            newFilter = new GPUImageAntiqueFilter();
        }else if(filterType == 4){
            newFilter = new GPUImageBlackCatFilter();
        }else if(filterType == 5){
            newFilter = new GPUImageBeautyFilter();
        }else if(filterType == 6){
            newFilter = new GPUImageBrannanFilter(path);
        }else if(filterType == 7){
            newFilter = new GPUImageN1977Filter(path);
        }else if(filterType == 8){
            newFilter = new GPUImageBrooklynFilter(path);
        }else if(filterType == 9){
            newFilter = new GPUImageCoolFilter();
        }else if(filterType == 10){
            newFilter = new GPUImageCrayonFilter();
        }else if(filterType == 11){
            newFilter = new GPUImageBrightnessFilter();
        }else if(filterType == 12){
            newFilter = new GPUImageContrastFilter();
        }else if(filterType == 13){
            newFilter = new GPUImageExposureFilter();
        }else if(filterType == 14){
            newFilter = new GPUImageHueFilter();
        }else if(filterType == 15){
            newFilter = new GPUImageSaturationFilter();
        }else if(filterType == 16){
            newFilter = new GPUImageSharpenFilter();
        }else{
            newFilter = new GPUImageRGBFilter();
        }

        return newFilter;
    }

    @Override
    public void setFilter(int type, String path){
        mMsgQueueLock.lock();
        Msg msg = new Msg();
        msg.type = SET_FILTER;
        msg.arg1 = type;
        msg.arg2 = path;
        mMsgQueue.add(msg);
        mMsgQueueLock.unlock();

        requestRender();
    }

    /**
     * Runs on the render thread, so destroy and init act on the current context.
     * isOutputSizeUpdated makes the next scaling call hand the new filter its output size.
     */
    private void switchFilter(int type, String path){
        if(mWorkFilter!=null) {
            mWorkFilter.destroy();
            mWorkFilter = null;
        }

        mWorkFilter = newFilterByFilterType(type, path);
        mWorkFilter.init();
        isOutputSizeUpdated = true;
    }

    /**
     * Set to -1 so the first scaling call always differs and sets the filter's output size.
     */
    private int outputWidth = -1;
    private int outputHeight = -1;
    private boolean isOutputSizeUpdated = false;

    //support more filters add to the same video
    private GPUImageGroupFilter mGPUImageGroupFilter = null;

    /**
     * Adds or updates a filter in the group chain, which runs before mWorkFilter. Filters of
     * different types can therefore stack on the same video.
     */
    public void setFilter(int type, String path, float intensity){
        mMsgQueueLock.lock();
        Msg msg = new Msg();
        msg.type = SET_FILTER_PLUS;
        msg.arg1 = type;
        msg.arg2 = path;
        msg.arg3 = intensity;
        mMsgQueue.add(msg);
        mMsgQueueLock.unlock();

        requestRender();
    }

    private void setFilterPlus(int type, String path, float intensity){
        // Runs on the render thread when the queue drains, so the group filter builds its filters
        // with the current context.
        if(mGPUImageGroupFilter!=null) {
            mGPUImageGroupFilter.setGPUImageFilter(type, path, intensity);
        }
    }

    public void removeFilter(int type)
    {
        mMsgQueueLock.lock();
        Msg msg = new Msg();
        msg.type = REMOVE_FILTER_PLUS;
        msg.arg1 = type;
        mMsgQueue.add(msg);
        mMsgQueueLock.unlock();
        requestRender();
    }

    private void removeFilterPlus(int type){
        // Runs on the render thread when the queue drains.
        if(mGPUImageGroupFilter!=null) {
            mGPUImageGroupFilter.removeGPUImageFilter(type);
        }
    }

}
