/*
 * Transcodes the video track of an input file: MediaCodec decodes it onto a SurfaceTexture, each
 * frame is drawn through a GPUImage filter with EGL onto a video encoder's input surface, and the
 * encoded stream is muxed into a temporary MP4 in the app cache directory. All work runs as
 * Runnables on one HandlerThread. An init runnable builds the extractor, muxer, encoder, render
 * environment and decoder, then finds the start position. After that a read runnable releases one
 * decoded frame to the surface; its frame-available callback posts a write runnable that draws and
 * swaps, and the write runnable posts the next read. At end of stream the pipeline is torn down,
 * and the temporary file is then either remuxed with the input's audio or copied to the output.
 * Progress values are posted to a listener on the main thread, and release() blocks on a lock
 * condition until teardown has run on the work thread.
 */
package android.slkmedia.mediaeditengine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.slkmedia.mediastreamer.MediaMuxerListener;
import android.slkmedia.mediastreamer.SLKMediaMuxer;
import android.slkmedia.mediastreamer.VideoEncoderCore;
import android.slkmedia.mediastreamer.VideoOptions;
import android.slkmedia.mediaplayer.egl.EGL;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAmaroFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageAntiqueFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBeautyFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBlackCatFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrannanFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageBrooklynFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCoolFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageCrayonFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageInputFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageN1977Filter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRGBFilter;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;
import android.slkmedia.mediaplayer.gpuimage.GPUImageSketchFilter;
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.gpuimage.TextureRotationUtil;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every stage keeps its state in these fields, which the runnables below read and write on the
 * work thread; only the options, listeners and isWorking are set from the caller's thread, and the
 * break and finish flags are shared under mWorkLock.
 */
public class MediaTranscoderGL {

    private static final String TAG = "MediaTranscoderGL";

    private Context mContext = null;
    private MediaTranscoderListener mMediaTranscoderListener = null;

    private MediaTranscoderOptions mMediaTranscoderOptions = null;

    /**
     * Set by startTranscode and cleared by release on the caller's thread, so a second start does
     * not create a second work thread.
     */
    private boolean isWorking = false;

    private GPUImageInputFilter mInputFilter = null;
    private GPUImageFilter mWorkFilter = null;
    private Surface mInputSurface = null;
    private SurfaceTexture mInputSurfaceTexture = null;
    /**
     * A value of -1 means no external OES texture exists yet; openGPUImageWorker creates one only
     * in that state, and onDrawFrame refuses to draw while it holds.
     */
    private int mInputTextureId = -1;
    private boolean isGPUImageWorkerOpened = false;
    private int outputWidth = -1;
    private int outputHeight = -1;
    /**
     * Raised whenever a filter is (re)initialised or the output size changes, so that the next
     * Scale* call passes the size to mWorkFilter via onOutputSizeChanged exactly once.
     */
    private boolean isOutputSizeUpdated = false;
    private float[] mTransformMatrix = new float[16];
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;
    /**
     * Eight floats, one texture coordinate pair for each corner of the quad; recomputed for every
     * frame and copied into mGLTextureBuffer.
     */
    private float rotatedTex[];

    private MediaExtractor mMediaExtractor = null;
    private int mInputVideoWidth = 0;
    private int mInputVideoHeight = 0;
    private int mInputVideoFps = 24;
    private long mInputDurationMs = 0L;
    private MediaFormat mVideoFormat = null;
    private boolean hasAudioTrack = false;
    private MediaCodec mMediaCodec = null;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * MediaCodec dequeue timeouts are given in microseconds, so each dequeue waits at most 5 ms
     * before the loops poll again.
     */
    private long mTimeOut = 5000L;
    private ByteBuffer[] mInputBuffers = null;
    /**
     * The first sample time from the extractor is the baseline; decoder timestamps minus this
     * value are compared with startPosMs and endPosMs, so the range is measured from the first
     * sample rather than from zero.
     */
    private boolean mGotPresentationTimeUsBaseLineForInputVideo = false;
    private long mPresentationTimeUsBaseLineForInputVideo = 0L;
    /**
     * Shared by the seek loop and the read loop; findStartPosForInputVideo resets both, and once
     * mOutputDone is set every later read returns -2 straight away.
     */
    boolean mInputDone = false;
    boolean mOutputDone = false;
    private int mOutputVideoFps = 24;
    /**
     * When input fps exceeds 30, output is capped at 30 and a frame is kept only once its relative
     * timestamp reaches targetVideoTimeStampMs, which then advances by 1000 / 30 = 33 ms.
     */
    private boolean isNeedDropVideoFrame = false;
    private int targetVideoTimeStampMs = 0;

    private SLKMediaMuxer mSLKMediaMuxer = null;
    private int mSurfaceWidth = 0;
    /**
     * Encoder frame size, used as the viewport when frames are drawn into the encoder surface.
     */
    private int mSurfaceHeight = 0;
    private VideoOptions mVideoOptions = null;
    private VideoEncoderCore mVideoEncoderCore = null;
    private Surface mEncodeSurface = null;

    private int mVideoProfile = 0;

    private EGL mEGL = null;

    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;
    /**
     * Bound to the main looper; percentageUI posts progress here, and deleteWorkThread clears it
     * so that pending updates are dropped after release.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());
    /**
     * The lock and condition are created anew for each work thread; isBreakWorkThread is polled by
     * the seek loop, and isFinishAllCallbacksAndMessages is the condition that release() waits on.
     */
    private Lock mWorkLock = null;
    private Condition mWorkCondition = null;
    private boolean isBreakWorkThread = false;
    private boolean isFinishAllCallbacksAndMessages = false;

    /**
     * Fixed-name file in the cache directory that receives the video-only output before the final
     * remux or copy.
     */
    private String tempFilePath = null;

    /**
     * The order of the steps matters: the extractor runs first because it works out the encode
     * size and bitrate from the options; the muxer comes before the encoder, which is handed the
     * muxer; the encoder comes before the render environment, because EGL attaches to its input
     * surface; and the render environment comes before the decoder, which outputs onto
     * mInputSurface created there. Each failure path tears down in reverse whatever was already
     * created.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            if (!createVideoExtractor(mMediaTranscoderOptions.inputUrl)) {
                Log.e(TAG, "createVideoExtractor fail");
                if (mMediaTranscoderListener != null) {
                    mMediaTranscoderListener.onMediaTranscoderError(0);
                }
                return;
            }
            // Deleted first so that a file left over from an earlier run cannot be mixed into the
            // new output.
            tempFilePath = mContext.getCacheDir().getAbsolutePath() + "/MediaTranscoderGL_TMP.mp4";
            FileUtils.deleteFile(tempFilePath);
            createVideoMuxer(tempFilePath);
            // Only MediaCodec.CodecException is caught here; the muxer and extractor that already
            // exist are released before error 1003 is reported.
            try {
                createVideoEncoder(mMediaTranscoderOptions.outputVideoWidth, mMediaTranscoderOptions.outputVideoHeight, mOutputVideoFps, mMediaTranscoderOptions.outputVideoBitrateKbps);
            } catch (MediaCodec.CodecException e) {
                Log.e(TAG, "createVideoEncoder fail");
                deleteVideoEncoder();
                deleteVideoMuxer();
                deleteVideoExtractor();
                FileUtils.deleteFile(tempFilePath);
                if (mMediaTranscoderListener != null) {
                    mMediaTranscoderListener.onMediaTranscoderError(1003);
                }
                return;
            }

            createRenderEnv();

            // The decoder renders straight into mInputSurface, so createRenderEnv must have run
            // first or the surface would still be null.
            boolean isCreateDecoderSuccess = createVideoDecoder(mVideoFormat, mInputSurface);
            Log.d("MediaTranscoderGL====", "5");
            // Progress 5 is posted before the result is checked, so it is also sent when decoder
            // creation fails.
            percentageUI(5);
            if (!isCreateDecoderSuccess) {
                Log.e(TAG, "createVideoDecoder fail");
                deleteRenderEnv();
                deleteVideoEncoder();
                deleteVideoMuxer();
                deleteVideoExtractor();
                // Drops any write that a frame-available callback may already have queued, since
                // that write would draw through the render environment just deleted.
                mWorkHandler.removeCallbacks(mWriteRunnable);
                FileUtils.deleteFile(tempFilePath);
                if (mMediaTranscoderListener != null) {
                    mMediaTranscoderListener.onMediaTranscoderError(1000);
                }
                return;
            }

            if (mMediaTranscoderListener != null) {
                // The reported length is the trimmed range when it is valid, for example start
                // 2000 and end 5000 give 3000; otherwise it is the track duration in ms, cast to
                // int.
                if (mMediaTranscoderOptions.startPosMs >= 0L && mMediaTranscoderOptions.endPosMs > 0L && (mMediaTranscoderOptions.endPosMs - mMediaTranscoderOptions.startPosMs) > 0L) {
                    mMediaTranscoderListener.onMediaTranscoderInfo(7, (int) (mMediaTranscoderOptions.endPosMs - mMediaTranscoderOptions.startPosMs));
                } else {
                    mMediaTranscoderListener.onMediaTranscoderInfo(7, (int) mInputDurationMs);
                }
            }
            // The result is 1 when there is no trim range and nothing was decoded, 0 when the
            // first in-range frame was rendered, -2 at end of stream or when no frame falls in
            // range, and -3 when release() asked the loop to stop.
            int ret = findStartPosForInputVideo(mMediaTranscoderOptions.startPosMs, mMediaTranscoderOptions.endPosMs);
            if (ret == -2 || ret == -3) {
                deleteVideoDecoder();
                deleteRenderEnv();
                deleteVideoEncoder();
                deleteVideoMuxer();
                deleteVideoExtractor();
                mWorkHandler.removeCallbacks(mWriteRunnable);
                FileUtils.deleteFile(tempFilePath);
                if (ret == -3) {
                    Log.w(TAG, "Exit MediaTranscoder");
                } else if (ret == -2) {
                    Log.e(TAG, "EOS, FindStartPosForInputVideo Fail");
                    if (mMediaTranscoderListener != null) {
                        mMediaTranscoderListener.onMediaTranscoderError(1001);
                    }
                }
                return;
            }
            // When a start frame was rendered, the frame-available callback drives further reading
            if (ret == 1) {
                // With no trim range no frame has reached the surface yet, so no callback will
                // come and reading must be started here.
                mWorkHandler.post(mReadRunnable);
            }
        }
    };

    /**
     * Each run decodes until one frame is rendered to the surface (result 0) and then returns; the
     * chain continues through onFrameAvailable, mWriteRunnable and back here. On -2 the video
     * pipeline is torn down and the audio or finish stage is posted. An exception is only logged,
     * and the chain stops because nothing is reposted.
     */
    private Runnable mReadRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                int ret = readVideoFrameForInputVideo(mMediaTranscoderOptions.startPosMs, mMediaTranscoderOptions.endPosMs);
                if (ret == -2) {
                    deleteVideoDecoder();
                    deleteRenderEnv();
                    deleteVideoEncoder();
                    deleteVideoMuxer();
                    deleteVideoExtractor();
                    // Pending writes are removed because they would use the decoder and render
                    // environment that were just released.
                    mWorkHandler.removeCallbacks(mWriteRunnable);
                    Log.d("MediaTranscoderGL", "Video Transcode Finish");
                    Log.d("MediaTranscoderGL", "93");
                    // hasAudioTrack comes from the track scan in createVideoExtractor; the input's
                    // audio is never decoded here but is taken later by the remuxer.
                    if (hasAudioTrack) {
                        mWorkHandler.post(mTwoToOneRemuxerRunnable);
                    } else {
                        mWorkHandler.post(finishRunnableWithoutAudioTrack);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Posted by onFrameAvailable; it runs on the work thread, where the EGL context is current,
     * draws the newly available frame into the encoder, and then asks for the next frame.
     */
    private Runnable mWriteRunnable = new Runnable() {
        @Override
        public void run() {
            writeVideoFrame();
            mWorkHandler.post(mReadRunnable);
        }
    };

    private TwoToOneRemuxer mTwoToOneRemuxer = null;
    /**
     * Combines the video-only temporary file with the audio of the original input, trimmed to the
     * same start and end, and writes the result to outputUrl. The error and end callbacks post
     * back to the work handler so that the remuxer is released on the work thread and not inside
     * its own callback.
     */
    private Runnable mTwoToOneRemuxerRunnable = new Runnable() {
        @Override
        public void run() {
            TwoToOneRemuxerOptions mTwoToOneRemuxerOptions = new TwoToOneRemuxerOptions();
            mTwoToOneRemuxerOptions.inputVideoUrl = tempFilePath;
            mTwoToOneRemuxerOptions.inputAudioUrl = mMediaTranscoderOptions.inputUrl;
            mTwoToOneRemuxerOptions.startPosMsForInputAudioUrl = mMediaTranscoderOptions.startPosMs;
            mTwoToOneRemuxerOptions.endPosMsForInputAudioUrl = mMediaTranscoderOptions.endPosMs;
            mTwoToOneRemuxerOptions.outputUrl = mMediaTranscoderOptions.outputUrl;
            mTwoToOneRemuxer = new TwoToOneRemuxer();
            mTwoToOneRemuxer.setTwoToOneRemuxerListener(new TwoToOneRemuxerListener() {
                @Override
                public void onTwoToOneRemuxerStart() {
                    Log.d("MediaTranscoderGL", "onTwoToOneRemuxerStart");
                    Log.d("MediaTranscoderGL", "onTwoToOneRemuxerStart");
                    Log.d("MediaTranscoderGL", "95");
                    percentageUI(95);
                }

                @Override
                public void onTwoToOneRemuxerError(int errorType) {
                    Log.d("MediaTranscoderGL", "onTwoToOneRemuxerError ErrorType : " + errorType);
                    // Release and cleanup are deferred to onTwoToOneRemuxerErrorRunnable on the
                    // work thread.
                    mWorkHandler.post(onTwoToOneRemuxerErrorRunnable);
                }

                @Override
                public void onTwoToOneRemuxerEnd() {
                    Log.d("MediaTranscoderGL", "onTwoToOneRemuxerEnd");
                    Log.d("MediaTranscoderGL====", "100");
                    percentageUI(100);
                    // Progress 100 is posted before finishRunnable releases the remuxer and
                    // removes the temporary file.
                    mWorkHandler.post(finishRunnable);
                }

                @Override
                public void onTwoToOneRemuxerInfo(int infoType, int infoValue) {

                }
            });
            mTwoToOneRemuxer.start(mTwoToOneRemuxerOptions);
        }
    };

    /**
     * Releases the remuxer, removes the temporary file and reports error code 1002 to the
     * listener.
     */
    private Runnable onTwoToOneRemuxerErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTwoToOneRemuxer != null) {
                mTwoToOneRemuxer.release();
                mTwoToOneRemuxer = null;
            }
            FileUtils.deleteFile(tempFilePath);
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderError(1002);
            }
        }
    };

    /**
     * Normal completion after a remux: the remuxer is released and the temporary file removed
     * before onMediaTranscoderEnd is called.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTwoToOneRemuxer != null) {
                mTwoToOneRemuxer.release();
                mTwoToOneRemuxer = null;
            }
            FileUtils.deleteFile(tempFilePath);
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderEnd();
            }
        }
    };

    /**
     * Without an audio track the temporary file already holds the final video, so it is copied to
     * outputUrl and then deleted.
     */
    private Runnable finishRunnableWithoutAudioTrack = new Runnable() {
        @Override
        public void run() {
            FileUtils.copyNio(tempFilePath, mMediaTranscoderOptions.outputUrl);
            FileUtils.deleteFile(tempFilePath);
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderEnd();
            }
        }
    };

    /**
     * Forwards muxer events to the transcoder listener. Error codes -1, 0 and 1 map to -1, 0 and
     * 8, and any other code is ignored; only info code 4 is forwarded, as info 6 with its value
     * multiplied by 100 (3 becomes 300).
     */
    private MediaMuxerListener mMediaMuxerListener = new MediaMuxerListener() {
        @Override
        public void onMediaMuxerConnecting() {
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderConnecting();
            }
        }

        @Override
        public void onMediaMuxerConnected() {
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderConnected();
            }
        }

        @Override
        public void onMediaMuxerStreaming() {
            if (mMediaTranscoderListener != null) {
                mMediaTranscoderListener.onMediaTranscoderTranscoding();
            }
        }

        @Override
        public void onMediaMuxerError(int errorCode) {
            if (mMediaTranscoderListener != null) {
                if (errorCode == -1) {
                    mMediaTranscoderListener.onMediaTranscoderError(-1);
                }
                if (errorCode == 0) {
                    mMediaTranscoderListener.onMediaTranscoderError(0);
                }
                if (errorCode == 1) {
                    mMediaTranscoderListener.onMediaTranscoderError(8);
                }
            }
        }

        @Override
        public void onMediaMuxerInfo(int infoCode, int infoValue) {
            if (mMediaTranscoderListener != null) {
                if (infoCode == 4) {
                    mMediaTranscoderListener.onMediaTranscoderInfo(6, infoValue * 100);
                }
            }
        }

        @Override
        public void onMediaMuxerEnd() {

        }
    };

    /**
     * The context is used only to find the cache directory for the temporary file.
     */
    public MediaTranscoderGL(Context context) {
        mContext = context;
    }

    //设置回调监听者
    public void setMediaTranscoderListener(MediaTranscoderListener listener) {
        mMediaTranscoderListener = listener;
    }

    private MediaTranscodePercentageListener mediaTranscodePercentageListener;

    public void setMediaTranscodePercentageListener(MediaTranscodePercentageListener listener) {
        mediaTranscodePercentageListener = listener;
    }


    //开启转码
    public void startTranscode(MediaTranscoderOptions options) {
        // The options are stored and progress 0 is posted even when a transcode is already
        // running; in that case the stored options are replaced but no new thread is started.
        mMediaTranscoderOptions = options;
        Log.d("MediaTranscoderGL====", "0");
        percentageUI(0);
        if (isWorking) {
            return;
        }
        createWorkThread();
        isWorking = true;
    }

    //结束转码
    public void release() {
        // Blocks the caller until deleteWorkThread has torn everything down on the work thread;
        // does nothing if no transcode was started.
        if (!isWorking) {
            return;
        }
        deleteWorkThread();
        isWorking = false;
    }

    ///////////////////////////////GPUImage Start////////////////////////////////////////////////////

    private void initGPUImageParam() {
        // A direct buffer in native byte order, 4 bytes per float, is needed so GL can read the
        // vertices; the position is reset to 0 so that drawing reads from the first vertex.
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mGLCubeBuffer.put(TextureRotationUtil.CUBE)).position(0);
        rotatedTex = new float[8];
        // With no rotation and a crop of 0, 0, 1, 1 the full texture is used; this is only the
        // starting value, because each frame recomputes it.
        TextureRotationUtil.calculateCropTextureCoordinates(GPUImageRotationMode.kGPUImageNoRotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        // 32 bytes hold the 8 texture coordinate floats.
        mGLTextureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
        // Only construction happens here; init() needs a current GL context and runs in
        // openGPUImageWorker once EGL is set up.
        mInputFilter = new GPUImageInputFilter();
        mWorkFilter = new GPUImageRGBFilter();
    }

    /**
     * Must be called while the EGL context is current. The external OES texture, its
     * SurfaceTexture (sized to the input video) and the Surface given to the decoder are created
     * once and kept until closeGPUImageWorker; the filters are initialised on every call, and the
     * size flag is raised so the first frame pushes the output size.
     */
    private void openGPUImageWorker(int w, int h) {
        if (mInputTextureId == -1) {
            mInputTextureId = OpenGLUtils.getExternalOESTextureID();
            mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
            mInputSurfaceTexture.setDefaultBufferSize(w, h);
            mInputSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // The callback may arrive on another thread, so it only posts the write;
                    // updateTexImage and drawing then happen on the work thread that owns the GL
                    // context.
                    if (mWorkHandler != null) {
                        mWorkHandler.post(mWriteRunnable);
                    }
                }
            });
            mInputSurface = new Surface(mInputSurfaceTexture);
        }
        mInputFilter.init();
        mWorkFilter.init();
        isOutputSizeUpdated = true;
    }

    /**
     * Releases the GL texture, SurfaceTexture and Surface and destroys both filters while the
     * context is still current, then resets the output size to -1 so a later open triggers
     * onOutputSizeChanged again.
     */
    private void closeGPUImageWorker() {
        if (mInputTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mInputTextureId}, 0);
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
        mInputFilter.destroy();
        mWorkFilter.destroy();
        isOutputSizeUpdated = false;
        outputWidth = -1;
        outputHeight = -1;
    }

    /**
     * Destroys the current work filter and builds a new one from filterType 1 to 10, passing
     * baseRes to those that take it; any other value falls back to the RGB filter. A current GL
     * context is needed for init(), and the raised size flag makes the next frame tell the new
     * filter the output size.
     */
    private void switchFilter(int filterType, String baseRes) {
        if (mWorkFilter != null) {
            mWorkFilter.destroy();
            mWorkFilter = null;
        }
        switch (filterType) {
            case 1:
                // sketch
                mWorkFilter = new GPUImageSketchFilter();
                mWorkFilter.init();
                break;
            case 2:
                // amaro
                mWorkFilter = new GPUImageAmaroFilter(baseRes);
                mWorkFilter.init();
                break;
            case 3:
                // antique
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
                //Brannan
                mWorkFilter = new GPUImageBrannanFilter(baseRes);
                mWorkFilter.init();
                break;
            case 7:
                // 1977
                mWorkFilter = new GPUImageN1977Filter(baseRes);
                mWorkFilter.init();
                break;
            case 8:
                // Brooklyn
                mWorkFilter = new GPUImageBrooklynFilter(baseRes);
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
            default:
                mWorkFilter = new GPUImageRGBFilter();
                mWorkFilter.init();
                break;
        }
        isOutputSizeUpdated = true;
    }

    /**
     * Stretches the content over the whole viewport; the output size given to the filter is the
     * content size, swapped for rotations that turn it by 90 degrees.
     */
    private void ScaleToFill(GPUImageRotationMode rotation, int offsetX, int offsetY, int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        int width = contentWidth;
        int height = contentHeight;
        // These four modes turn the image a quarter turn, so width and height swap places before
        // any size logic.
        if (rotation == GPUImageRotationMode.kGPUImageRotateLeft
                || rotation == GPUImageRotationMode.kGPUImageRotateRight
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            width = contentHeight;
            height = contentWidth;
        }
        // The filter is told about a size only when the size really changes or a new filter raised
        // the flag, not on every frame.
        if (outputWidth != width || outputHeight != height) {
            outputWidth = width;
            outputHeight = height;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(offsetX, offsetY, viewWidth, viewHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(rotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
    }

    /**
     * Letterboxes the content inside the view while keeping its aspect ratio. For content
     * 1920x1080 in a 720x1280 view, 720*1080 is not greater than 1920*1280, so fitHeight =
     * 1080*720/1920 = 405 and offsetY grows by (1280-405)/2 = 437, which gives a 720x405 viewport
     * centred vertically.
     */
    private void ScaleAspectFit(GPUImageRotationMode rotation, int offsetX, int offsetY, int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        int width = contentWidth;
        int height = contentHeight;
        if (rotation == GPUImageRotationMode.kGPUImageRotateLeft
                || rotation == GPUImageRotationMode.kGPUImageRotateRight
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            width = contentHeight;
            height = contentWidth;
        }
        // Comparing cross products avoids float division: if the view is relatively wider than the
        // content, the bars go left and right, otherwise top and bottom.
        if (viewWidth * height > width * viewHeight) {
            int fitWidth = width * viewHeight / height;
            offsetX += (viewWidth - fitWidth) / 2;
            viewWidth = fitWidth;
        } else {
            int fitHeight = height * viewWidth / width;
            offsetY += (viewHeight - fitHeight) / 2;
            viewHeight = fitHeight;
        }
        if (outputWidth != width || outputHeight != height) {
            outputWidth = width;
            outputHeight = height;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(offsetX, offsetY, viewWidth, viewHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(rotation, 0.0f, 0.0f, 1.0f, 1.0f, rotatedTex);
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
    }

    /**
     * Fills the view while keeping the aspect ratio by cropping texture coordinates instead of
     * shrinking the viewport. For content 1920x1080 in a 720x1280 view, 1920*1280 > 720*1080, so
     * iw = 720*1080/1280 = 607, cropX = (1920-607)/2 = 656, percentCropX = 656/1920 ≈ 0.342 and
     * widthRatio ≈ 0.658, while the viewport stays at the full view.
     */
    private void ScaleAspectFill(GPUImageRotationMode rotation, int offsetX, int offsetY, int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        int width;
        int height;
        if (rotation == GPUImageRotationMode.kGPUImageRotateLeft
                || rotation == GPUImageRotationMode.kGPUImageRotateRight
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipVertical
                || rotation == GPUImageRotationMode.kGPUImageRotateRightFlipHorizontal) {
            width = contentHeight;
            height = contentWidth;
        } else {
            width = contentWidth;
            height = contentHeight;
        }
        int iw;
        int ih;
        int cropX = 0;
        int cropY = 0;
        if (width * viewHeight > viewWidth * height) {
            iw = viewWidth * height / viewHeight;
            cropX = (width - iw) / 2;
            cropY = 0;
            ih = height;
        } else if (width * viewHeight < viewWidth * height) {
            ih = width * viewHeight / viewWidth;
            cropY = (height - ih) / 2;
            cropX = 0;
            iw = width;
        } else {
            cropX = 0;
            cropY = 0;
            iw = width;
            ih = height;
        }
        float percentCropX = (float) cropX / width;
        float percentCropY = (float) cropY / height;
        float widthRatio = 1.0f - percentCropX;
        float heightRatio = 1.0f - percentCropY;
        // Here the filter's output size is the cropped region iw x ih, not the full content size.
        if (outputWidth != iw || outputHeight != ih) {
            outputWidth = iw;
            outputHeight = ih;
            isOutputSizeUpdated = true;
        }
        if (isOutputSizeUpdated) {
            isOutputSizeUpdated = false;
            mWorkFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(offsetX, offsetY, viewWidth, viewHeight);
        TextureRotationUtil.calculateCropTextureCoordinates(rotation, percentCropX, percentCropY, widthRatio, heightRatio, rotatedTex);
        ((Buffer) mGLTextureBuffer.put(rotatedTex)).position(0);
    }

    /**
     * Returns false and draws nothing when the input texture or SurfaceTexture is missing, when
     * any size is not positive, or when the input filter yields no texture. Otherwise it latches
     * the newest decoded image, renders the OES texture through the input filter using the
     * SurfaceTexture's transform matrix, sets the viewport by scaleType (1 fit, 2 fill, anything
     * else stretch), and draws with the work filter into the current EGL surface.
     */
    private boolean onDrawFrame(int contentWidth, int contentHeight, int offsetX, int offsetY, int viewWidth, int viewHeight, int scaleType, GPUImageRotationMode rotation) {
        // The clear happens before the early returns, so a frame that is rejected still leaves a
        // cleared surface.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (mInputTextureId == -1) {
            return false;
        }
        if (mInputSurfaceTexture == null) {
            return false;
        }
        if (contentWidth <= 0 || contentHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        int mGLTextureId = -1;
        // Must run on the thread that owns the GL context; it latches the most recent frame the
        // decoder released onto the surface.
        mInputSurfaceTexture.updateTexImage();
        mInputSurfaceTexture.getTransformMatrix(mTransformMatrix);
        mInputFilter.setTextureTransformMatrix(mTransformMatrix);
        try {
            // A NullPointerException from the input filter leaves the id at -1, so this frame is
            // skipped instead of stopping the work thread.
            mGLTextureId = mInputFilter.onDrawToTexture(mInputTextureId, contentWidth, contentHeight);
        } catch (NullPointerException e) {
        }
        if (mGLTextureId == -1) {
            return false;
        }
        if (scaleType == 1) {
            ScaleAspectFit(rotation, offsetX, offsetY, viewWidth, viewHeight, contentWidth, contentHeight);
        } else if (scaleType == 2) {
            ScaleAspectFill(rotation, offsetX, offsetY, viewWidth, viewHeight, contentWidth, contentHeight);
        } else {
            ScaleToFill(rotation, offsetX, offsetY, viewWidth, viewHeight, contentWidth, contentHeight);
        }
        mWorkFilter.onDrawFrame(mGLTextureId, mGLCubeBuffer, mGLTextureBuffer);
        return true;
    }

    ///////////////////////////////GPUImage End//////////////////////////////////////////////////////

    private boolean createVideoExtractor(String filePath) {
        // Resets the per-input fields so that values from an earlier start do not carry over;
        // mMediaExtractor is left null on every failure path.
        mMediaExtractor = null;
        mInputVideoWidth = 0;
        mInputVideoHeight = 0;
        mInputVideoFps = 24;
        mInputDurationMs = 0;
        mVideoFormat = null;
        mMediaExtractor = new MediaExtractor();
        try {
            mMediaExtractor.setDataSource(filePath);
        } catch (IOException e) {
            mMediaExtractor.release();
            mMediaExtractor = null;
            return false;
        }
        // Only records whether an audio track exists; the track is not selected, because the
        // remuxer later reads the audio from the original file.
        int mAudioTrackCount = mMediaExtractor.getTrackCount();
        for (int i = 0; i < mAudioTrackCount; i++) {
            MediaFormat format = mMediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("audio")) {
                hasAudioTrack = true;
                break;
            }
        }
        int mVideoTrackIndex = -1;
        int mVideoTrackCount = mMediaExtractor.getTrackCount();
        // Only the first video track is selected, so all later readSampleData calls return samples
        // from that track alone.
        for (int i = 0; i < mVideoTrackCount; i++) {
            MediaFormat format = mMediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("video")) {
                mVideoTrackIndex = i;
                mVideoFormat = format;
                break;
            }
        }
        if (mVideoTrackIndex != -1) {
            mMediaExtractor.selectTrack(mVideoTrackIndex);
        }
        if (mVideoFormat == null) {
            mMediaExtractor.release();
            mMediaExtractor = null;
            return false;
        }
        mInputVideoWidth = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        mInputVideoHeight = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        {
            int inputVideoRotation = 0;
            // A negative rotation is normalised, so -90 becomes 270. For 90 or 270 the width and
            // height swap so they describe the displayed picture; for example a 1920x1080 track
            // with rotation 90 becomes 1080x1920.
            if (mVideoFormat.containsKey("rotation-degrees")) {
                inputVideoRotation = mVideoFormat.getInteger("rotation-degrees");
            }

            if (inputVideoRotation < 0) {
                inputVideoRotation += 360;
            }
            if (inputVideoRotation == 90 || inputVideoRotation == 270) {
                mInputVideoWidth = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                mInputVideoHeight = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            }
        }
        // step1 对originalWidth与originalHeight进行encodeWidth与encodeHeight的转换
        {
            // Given the displayed size; the encoder is created later from the options' output
            // width, height and bitrate, so these calls must run before createVideoEncoder in
            // mInitRunnable.
            VideoFileUtils.MediaInfo mOriginalMediaInfo = new VideoFileUtils.MediaInfo();
            mOriginalMediaInfo.videoWidth = mInputVideoWidth;
            mOriginalMediaInfo.videoHeight = mInputVideoHeight;
            MediaTranscoder.makeVideoEncodeSize(mMediaTranscoderOptions, mOriginalMediaInfo);
        }
        {
            MediaTranscoder.makeVideoEncodeBitrate(mMediaTranscoderOptions);
        }
        ////////////////////////////////////获取视频的原始帧率fps//////////////////////////////////////
        mInputVideoFps = 24;
        if (mVideoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            mInputVideoFps = mVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        ///////////////////////////////判定输出视频的目标帧率//////////////////////////////////////////
        if (mInputVideoFps <= 0) {
            mOutputVideoFps = 24;
        } else {
            mOutputVideoFps = mInputVideoFps;
        }
        if (mOutputVideoFps > 30) {
            mOutputVideoFps = 30;
            isNeedDropVideoFrame = true;
            targetVideoTimeStampMs = 0;
        } else {
            isNeedDropVideoFrame = false;
        }
        mInputDurationMs = 0;
        // The duration key holds microseconds, so 12,345,678 becomes 12345 ms; it stays 0 when the
        // key is absent.
        if (mVideoFormat.containsKey(MediaFormat.KEY_DURATION)) {
            try {
                mInputDurationMs = mVideoFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
            } catch (NullPointerException e) {
                mInputDurationMs = 0;
            }
        }
        return true;
    }

    /**
     * Because a surface is passed to configure, decoded frames go to the SurfaceTexture and not to
     * byte buffers. Only an IOException from codec creation gives false, which the init runnable
     * turns into error 1000.
     */
    private boolean createVideoDecoder(MediaFormat format, Surface surface) {
        if (Build.VERSION.SDK_INT >= 21) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }
        try {
            mMediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            return false;
        }
        mMediaCodec.configure(format, surface, null, 0);
        mMediaCodec.start();
        return true;
    }

    /**
     * Resets the decode state and takes the timestamp baseline. With no valid trim range it
     * returns 1 without decoding anything. Otherwise it seeks and runs the feed/drain loop,
     * discarding frames before startPosMs, and returns 0 after rendering the first frame inside
     * the range. A frame beyond endPosMs, or end of stream, gives -2, and a release request gives
     * -3.
     */
    private int findStartPosForInputVideo(long startPosMs, long endPosMs) {
        {
            mInputBuffers = null;
            mGotPresentationTimeUsBaseLineForInputVideo = false;
            mPresentationTimeUsBaseLineForInputVideo = 0L;
            mInputDone = false;
            mOutputDone = false;
        }
        {
            // A sample time of -1 means the selected track has no sample at all, so both flags are
            // set and -2 is returned before any decoding.
            long mSampleTime = mMediaExtractor.getSampleTime();
            if (mSampleTime == -1) {
                mInputDone = true;
                mOutputDone = true;
                Log.d(TAG, "input video file has no any video data");
                return -2;
            }
            if (!mGotPresentationTimeUsBaseLineForInputVideo) {
                mGotPresentationTimeUsBaseLineForInputVideo = true;
                mPresentationTimeUsBaseLineForInputVideo = mSampleTime;
            }
        }
        // Below API 21 input buffers come from the array fetched once here; on newer APIs
        // getInputBuffer is called for each index in the loops.
        if (Build.VERSION.SDK_INT < 21) {
            mInputBuffers = mMediaCodec.getInputBuffers();
        }
        {
            // A trim needs start > 0, end > 0 and end > start, so start 0 with end 5000 returns 1
            // here, yet readVideoFrameForInputVideo still applies the range because its test only
            // rejects a negative start.
            if (startPosMs <= 0L || endPosMs <= 0L || (endPosMs - startPosMs) <= 0L) {
                return 1;
            }
            // seekTo takes microseconds; SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before
            // the start, so decoding begins cleanly and the frames in between are discarded below.
            mMediaExtractor.seekTo(startPosMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            while (!mOutputDone) {
                {
                    // Seeking can take many iterations while release() waits; release() holds the
                    // lock except while it sits in await, so this check can only complete during
                    // that wait, and it lets the loop stop with -3 before teardown.
                    mWorkLock.lock();
                    if (isBreakWorkThread) {
                        mWorkLock.unlock();
                        return -3;
                    }
                    mWorkLock.unlock();
                }
                if (!mInputDone) {
                    int inputBufIndex = mMediaCodec.dequeueInputBuffer(mTimeOut);
                    if (inputBufIndex >= 0) {
                        ByteBuffer inputBuf;
                        if (Build.VERSION.SDK_INT >= 21) {
                            inputBuf = mMediaCodec.getInputBuffer(inputBufIndex);
                        } else {
                            inputBuf = mInputBuffers[inputBufIndex];
                        }
                        final int chunkSize = mMediaExtractor.readSampleData(inputBuf, 0);
                        if (chunkSize >= 0) {
                            long mSampleTime = mMediaExtractor.getSampleTime();
                            mMediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize, mSampleTime, 0);
                            mMediaExtractor.advance();
                        } else {
                            mMediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            mInputDone = true;
                            Log.d(TAG, "input EOS");
                        }
                    }
                    Log.d("MediaTranscoderGL====", "15");
                    // Posted on every pass while input is still being fed, so the listener may
                    // receive 15 many times.
                    percentageUI(15);
                }
                if (!mOutputDone) {
                    int result = mMediaCodec.dequeueOutputBuffer(mBufferInfo, mTimeOut);
                    // Timeouts, buffer changes and format changes produce no frame, so the loop
                    // just polls again.
                    if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {

                    } else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                    } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    } else {
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d(TAG, "output EOS");
                            mOutputDone = true;
                        }
                        // Timestamps are taken relative to the baseline and converted to ms; with
                        // baseline 0, pts 1,500,000 and start 2000, 1500 < 2000, so the frame is
                        // dropped without being rendered.
                        if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L < startPosMs) {
                            mMediaCodec.releaseOutputBuffer(result, false);
                            continue;
                        }
                        if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L >= startPosMs && (mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L <= endPosMs) {
                            // The long overload of releaseOutputBuffer renders the buffer to the
                            // surface with the given timestamp, which is measured from the start
                            // position; pts 2,040,000 with baseline 0 and start 2000 passes
                            // 40,000.
                            mMediaCodec.releaseOutputBuffer(result, mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo - startPosMs * 1000L);
                            return 0;
                        } else {
                            // The first decoded frame is already past endPosMs, so nothing in the
                            // range exists; the loop ends and -2 is returned.
                            mMediaCodec.releaseOutputBuffer(result, false);
                            mOutputDone = true;
                            continue;
                        }
                    }
                }
                if (mOutputDone) {
                    return -2;
                }
            }
        }
        return -1;
    }

    /**
     * Runs the same feed/drain loop as the seek, but returns 0 after rendering one kept frame, or
     * -2 when the frame just rendered carried end of stream, when a frame falls past endPosMs, or
     * when output ends. Frames before the start, and frames skipped by the fps cap, are released
     * without rendering and the loop goes on.
     */
    private int readVideoFrameForInputVideo(long startPosMs, long endPosMs) {
        while (!mOutputDone) {
            if (!mInputDone) {
                int inputBufIndex = mMediaCodec.dequeueInputBuffer(mTimeOut);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf;
                    if (Build.VERSION.SDK_INT >= 21) {
                        inputBuf = mMediaCodec.getInputBuffer(inputBufIndex);
                    } else {
                        inputBuf = mInputBuffers[inputBufIndex];
                    }
                    final int chunkSize = mMediaExtractor.readSampleData(inputBuf, 0);
                    if (chunkSize >= 0) {
                        long mSampleTime = mMediaExtractor.getSampleTime();
                        mMediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize, mSampleTime, 0);
                        mMediaExtractor.advance();
                    } else {
                        mMediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        mInputDone = true;
                        Log.d(TAG, "input EOS");
                    }
                }
            }
            if (!mOutputDone) {
                int result = mMediaCodec.dequeueOutputBuffer(mBufferInfo, mTimeOut);
                if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {

                } else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                } else {
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "output EOS");
                        mOutputDone = true;
                    }
                    long presenttime = mBufferInfo.presentationTimeUs;
                    Log.d("MediaTranscoderG1=pres", "" + presenttime);
                    Log.d("MediaTranscoderG1=start", "" + startPosMs * 1000L+mPresentationTimeUsBaseLineForInputVideo);
                    Log.d("MediaTranscoderGL1=end", "" + endPosMs * 1000L+mPresentationTimeUsBaseLineForInputVideo);
                    // Progress maps the trimmed range onto 20..90 percent
                    if ((endPosMs - startPosMs) != 0L) {
                        // The arithmetic is done in long integers before it is stored as a double.
                        // With baseline 0, start 2000, end 5000 and pts 3,500,000:
                        // 245,000,000/3000/1000 = 81, plus 20 gives 101; minus
                        // 140,000,000/3000/1000 = 46, the result is 55, halfway through the range.
                        double  thisPercentage=70*(presenttime)/(endPosMs -startPosMs)/1000+20- 70*((startPosMs*1000L)+mPresentationTimeUsBaseLineForInputVideo)/(endPosMs -startPosMs)/1000;
                        Log.d("MediaTranscoderGL=====", ""+thisPercentage);
                        percentageUI((int) thisPercentage);
                    }
                    // This branch handles the case with no valid range: every frame is rendered
                    // unless the fps cap drops it, and the return value says whether this was the
                    // last frame.
                    if (startPosMs < 0L || endPosMs <= 0L || (endPosMs - startPosMs) <= 0L) {
                        if (isNeedDropVideoFrame) {
                            // With 60 fps input the frames arrive about 16.7 ms apart: the frame
                            // at 0 is kept and the target moves to 33, the frame at 16.7 is
                            // dropped, and the frame at 33.3 is kept and moves the target to 66,
                            // so roughly every other frame survives.
                            if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) >= 1000 * targetVideoTimeStampMs) {
                                targetVideoTimeStampMs += (1000 / mOutputVideoFps);
                            } else {
                                mMediaCodec.releaseOutputBuffer(result, false);
                                continue;
                            }
                        }
                        mMediaCodec.releaseOutputBuffer(result, mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo - startPosMs * 1000L);
                        return mOutputDone ? -2 : 0;
                    } else if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L < startPosMs) {
                        mMediaCodec.releaseOutputBuffer(result, false);
                        continue;
                    } else if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L >= startPosMs && (mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo) / 1000L <= endPosMs) {
                        if (isNeedDropVideoFrame) {
                            // Inside a range the fps cap is measured from startPosMs, so
                            // targetVideoTimeStampMs counts from the start of the trimmed output.
                            if ((mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo - startPosMs * 1000L) >= targetVideoTimeStampMs * 1000) {
                                targetVideoTimeStampMs += (1000 / mOutputVideoFps);
                            } else {
                                mMediaCodec.releaseOutputBuffer(result, false);
                                continue;
                            }
                        }
                        mMediaCodec.releaseOutputBuffer(result, mBufferInfo.presentationTimeUs - mPresentationTimeUsBaseLineForInputVideo - startPosMs * 1000L);
                        return mOutputDone ? -2 : 0;
                    } else {
                        // The first frame past endPosMs ends the video; the loop sees mOutputDone
                        // and returns -2.
                        mMediaCodec.releaseOutputBuffer(result, false);
                        mOutputDone = true;
                        continue;
                    }
                }
            }
            if (mOutputDone) {
                return -2;
            }
        }
        return -2;
    }

    /**
     * The codec is stopped before it is released, and the field is cleared so repeated teardown
     * calls are harmless.
     */
    private void deleteVideoDecoder() {
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    private void deleteVideoExtractor() {
        if (mMediaExtractor != null) {
            mMediaExtractor.release();
            mMediaExtractor = null;
        }
    }

    private void createVideoMuxer(String filePath) {
        // The muxer writes to filePath and reports its events through mMediaMuxerListener; it must
        // exist before createVideoEncoder, which is handed it.
        mSLKMediaMuxer = new SLKMediaMuxer(1, filePath, 0, 1, mVideoProfile);
        mSLKMediaMuxer.setMediaMuxerListener(mMediaMuxerListener);
    }

    private void deleteVideoMuxer() {
        if (mSLKMediaMuxer != null) {
            mSLKMediaMuxer.stop();
            mSLKMediaMuxer.release();
            mSLKMediaMuxer = null;
        }
    }

    /**
     * The encode size becomes the viewport for every draw, so frames fill the encoder surface; the
     * bitrate is passed through as given, and mEncodeSurface is the target that createRenderEnv
     * attaches EGL to.
     */
    private void createVideoEncoder(int width, int height, int fps, int bitrate) {
        mVideoOptions = new VideoOptions();
        mVideoOptions.hasVideo = true;
        mVideoOptions.videoEncodeType = 0;
        mVideoOptions.videoWidth = width;
        mVideoOptions.videoHeight = height;
        mVideoOptions.videoFps = fps;
        mVideoOptions.videoRawType = 3;
        mVideoOptions.videoProfile = mVideoProfile;
        mVideoOptions.videoBitRate = bitrate;
        mVideoOptions.encodeMode = 0;
        mVideoOptions.maxKeyFrameIntervalMs = 5000;
        mVideoOptions.quality = 0;
        mVideoOptions.bStrictCBR = false;
        mVideoOptions.deblockingFilterFactor = 0;
        mSurfaceWidth = mVideoOptions.videoWidth;
        mSurfaceHeight = mVideoOptions.videoHeight;
        mVideoEncoderCore = new VideoEncoderCore(mVideoOptions, mSLKMediaMuxer);
        mEncodeSurface = mVideoEncoderCore.getInputSurface();
    }

    /**
     * In every teardown sequence this runs before deleteVideoMuxer, so the encoder's final drain
     * reaches the muxer while the muxer is still open.
     */
    private void deleteVideoEncoder() {
        if (mVideoEncoderCore != null) {
            mVideoEncoderCore.drainEncoder(true);
            mVideoEncoderCore.release();
            mVideoEncoderCore = null;
        }
    }

    /**
     * EGL is created once and then attached to the encoder's input surface, so every GL draw and
     * swap feeds the encoder; the GPUImage worker is opened only after that, because its texture
     * and filters need a current context.
     */
    private void createRenderEnv() {
        initGPUImageParam();
        if (mEGL == null) {
            mEGL = new EGL();
            mEGL.Egl_Initialize(null, true);
            {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            }
        }
        mEGL.Egl_AttachToSurface(mEncodeSurface);
        if (!isGPUImageWorkerOpened) {
            openGPUImageWorker(mInputVideoWidth, mInputVideoHeight);
            isGPUImageWorkerOpened = true;
        }
    }

    /**
     * GL objects are deleted before EGL is terminated, since deleting them needs the context that
     * Egl_Terminate removes.
     */
    private void deleteRenderEnv() {
        if (isGPUImageWorkerOpened) {
            closeGPUImageWorker();
            isGPUImageWorkerOpened = false;
        }
        if (mEGL != null) {
            mEGL.Egl_DetachFromSurfaceTexture();
            mEGL.Egl_Terminate();
            mEGL = null;
        }
    }

    /**
     * Drains any finished encoder output first, then draws the latched frame aspect-fit with no
     * rotation at the encoder size; only a successful draw sets the presentation time from the
     * SurfaceTexture timestamp times 1000 and swaps, which submits the frame. Nothing happens once
     * the encoder has been deleted.
     */
    private void writeVideoFrame() {
        if (mVideoEncoderCore != null) {
            mVideoEncoderCore.drainEncoder(false);
            boolean isDrawSuccess = onDrawFrame(mInputVideoWidth, mInputVideoHeight, 0, 0, mSurfaceWidth, mSurfaceHeight, 1, GPUImageRotationMode.kGPUImageNoRotation);
            if (isDrawSuccess) {
                mEGL.Egl_SetPresentationTime(mInputSurfaceTexture.getTimestamp()*1000L);
                mEGL.Egl_SwapBuffers();
            }
        }
    }

    /**
     * Each start gets a fresh thread, handler, lock and condition, and both flags are reset before
     * mInitRunnable is posted as the first job.
     */
    private void createWorkThread() {
        mWorkHandlerThread = new HandlerThread("MediaTranscoderGL");
        mWorkHandlerThread.start();
        mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
        mWorkLock = new ReentrantLock();
        mWorkCondition = mWorkLock.newCondition();
        isBreakWorkThread = false;
        isFinishAllCallbacksAndMessages = false;
        startWorkRunnable();
    }

    /**
     * The caller holds mWorkLock for the whole method and sets the break flag under it. Because
     * await releases the lock while waiting, the work thread can take it to see the flag in the
     * seek loop and to signal completion. Posting at the front of the queue makes teardown run
     * before any queued read or write, and the 10 ms timed wait rechecks the flag.
     */
    private void deleteWorkThread() {
        mWorkLock.lock();
        isBreakWorkThread = true;
        mWorkHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                deleteVideoDecoder();
                deleteRenderEnv();
                deleteVideoEncoder();
                deleteVideoMuxer();
                deleteVideoExtractor();
                // Clears every runnable still queued, such as writes posted by a late frame
                // callback, so none runs against the released objects.
                mWorkHandler.removeCallbacksAndMessages(null);
                if (mTwoToOneRemuxer != null) {
                    mTwoToOneRemuxer.release();
                    mTwoToOneRemuxer = null;
                }
                FileUtils.deleteFile(tempFilePath);
                mWorkLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mWorkCondition.signalAll();
                mWorkLock.unlock();
            }
        });
        try {
            while (!isFinishAllCallbacksAndMessages) {
                mWorkCondition.await(10L, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        // Runs again after the wait to clear anything posted during teardown, and clears pending
        // main-thread progress updates so none reach the listener after release.
        mWorkHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // quitSafely, available from API 18, lets messages that are already due run first; older
        // versions fall back to quit.
        if (Build.VERSION.SDK_INT >= 18) {
            mWorkHandlerThread.quitSafely();
        } else {
            mWorkHandlerThread.quit();
        }
        mWorkLock.unlock();
    }

    private void startWorkRunnable() {
        mWorkHandler.post(mInitRunnable);
    }

    /**
     * Called from the work thread and the caller's thread alike, so delivery is moved to the main
     * thread; the listener field is read when the update runs, not when it is posted.
     */
    private void percentageUI(final int percentageOfTranscode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaTranscodePercentageListener != null) {
                    mediaTranscodePercentageListener.onMediaTranscodePercentage(percentageOfTranscode);
                }
            }
        });
    }

}
