/*
 * Shows a camera preview inside a TextureView and publishes it as a live stream. The view's output
 * surface and size are kept in fields and passed to a CameraTextureCore, which draws the preview.
 * startPublish builds VideoOptions and AudioOptions, then takes one of two paths. On the
 * MediaCodec path the core encodes from its surface. Otherwise a MediaStreamer is created and fed
 * raw frames through onHandleCameraFrame. Streamer callbacks become Handler messages with codes 0
 * to 5, handled on the looper chosen in initialize, so initialize must run before publishing;
 * release tears everything down.
 */
package android.slkmedia.mediastreamer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

@SuppressWarnings("ALL")
public class CameraTextureView extends TextureView implements CameraTextureCoreListener, MediaStreamerListener {
    /**
     * Used as the audio bitrate when audio is on, and subtracted from the total bitrate in
     * startPublish to get the video bitrate; it is in the same unit as
     * publishStreamOptions.bitRate.
     */
    public static final int DEFAULT_AUDIO_BITRATE = 64;

    private final static String TAG = "CameraTextureView";
    /**
     * Last surface size reported by the TextureView; both are 0 while no surface exists.
     */
    private int mOutputSurfaceTextureWidth = 0;
    private int mOutputSurfaceTextureHeight = 0;
    /**
     * Null until the TextureView reports a surface. startCameraPreview passes it to the core even
     * when still null, so the core may start with null and 0x0 and get the real surface later from
     * the listener below.
     */
    private SurfaceTexture mOutputSurfaceTexture = null;

    /**
     * Keeps the surface fields in sync with the TextureView and mirrors each change into the core
     * if one exists; if the core is created later, startCameraPreview hands it the stored values.
     */
    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mOutputSurfaceTexture = surfaceTexture;
            mOutputSurfaceTextureWidth = width;
            mOutputSurfaceTextureHeight = height;

            if (mCameraTextureCore != null) {
                mCameraTextureCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }

            Log.d(TAG, "onSurfaceTextureAvailable");
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mOutputSurfaceTextureWidth = width;
            mOutputSurfaceTextureHeight = height;

            if (mCameraTextureCore != null) {
                // Only the size changes here, so the stored surface is passed along with the new
                // width and height.
                mCameraTextureCore.resizeSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }

            Log.d(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Fields are cleared first so the core receives null and 0x0 and stops drawing to the
            // destroyed surface.
            mOutputSurfaceTexture = null;
            mOutputSurfaceTextureWidth = 0;
            mOutputSurfaceTextureHeight = 0;

            if (mCameraTextureCore != null) {
                mCameraTextureCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
            }

            Log.d(TAG, "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // callback returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Created in initialize and set back to null in release; every streamer callback checks it, so
     * callbacks arriving before initialize or after release are dropped.
     */
    private Handler cameraPublishCallbackHandler = null;

    private CameraTextureCore mCameraTextureCore = null;
    private CameraTextureViewListener mCameraTextureViewListener = null;
    private MediaStreamer mMediaStreamer = null;

    /**
     * Set by startPublish and cleared by stopPublish, the error message and release; resumePublish
     * reads videoOptions to decide whether to re-attach the frame listener.
     */
    private VideoOptions videoOptions = null;
    private AudioOptions audioOptions = null;

    /**
     * Every constructor registers the surface listener, so surface events are tracked however the
     * view is created or inflated.
     */
    public CameraTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public CameraTextureView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public CameraTextureView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * Uses the calling thread's looper if it has one, else the main looper; all listener callbacks
     * below then run on that thread. Starts the camera preview at the end.
     */
    public void initialize(CameraOptions cameraOptions) {
        Looper looper;
        if ((looper = Looper.myLooper()) == null) {
            looper = Looper.getMainLooper();
        }
        cameraPublishCallbackHandler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                // Codes match the senders below: 0 connecting, 1 connected, 2 streaming, 3 error,
                // 4 info, 5 end.
                switch (msg.what) {
                    case 0: {
                        Log.d(TAG, "onMediaStreamerConnecting");

                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerConnecting();
                        }
                    }

                    break;

                    case 1: {
                        Log.d(TAG, "onMediaStreamerConnected");

                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerConnected();
                        }
                    }

                    break;

                    case 2: {
                        Log.d(TAG, "onMediaStreamerStreaming");

                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerStreaming();
                        }
                    }

                    break;

                    case 3: {
                        // On error, publishing is torn down in the same order as stopPublish
                        // before the listener is told. The frame listener is detached first so no
                        // frame reaches a streamer that is being stopped.
                        if (mCameraTextureCore != null) {
                            mCameraTextureCore.setListener(null);
                        }

                        if (mMediaStreamer != null) {
                            mMediaStreamer.Stop();
                            mMediaStreamer.Release();
                            mMediaStreamer = null;
                        }

                        if (mCameraTextureCore != null) {
                            mCameraTextureCore.stopEncodeSurfaceCore();
                        }

                        videoOptions = null;
                        audioOptions = null;

                        // Drops messages still queued, so status messages posted before the error
                        // are not delivered after it.
                        if (cameraPublishCallbackHandler != null) {
                            cameraPublishCallbackHandler.removeCallbacksAndMessages(null);
                        }

                        Log.d(TAG, "onMediaStreamerError [ErrorType : " + msg.arg1 + "]");

                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerError(msg.arg1);
                        }
                    }

                    break;

                    case 4: {
                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerInfo(msg.arg1, msg.arg2);
                        }
                    }

                    break;

                    // End detaches the frame listener and drops pending messages but does not stop
                    // or release the streamer; stopPublish or release do that.
                    case 5: {
                        if (mCameraTextureCore != null) {
                            mCameraTextureCore.setListener(null);
                        }

                        if (cameraPublishCallbackHandler != null) {
                            cameraPublishCallbackHandler.removeCallbacksAndMessages(null);
                        }

                        Log.d(TAG, "onMediaStreamerEnd");

                        if (mCameraTextureViewListener != null) {
                            mCameraTextureViewListener.onMediaStreamerEnd();
                        }
                    }

                    break;
                    default:
                        break;
                }
            }
        };

        startCameraPreview(cameraOptions);
    }

    /**
     * Without camera permission no core is created, so every core call in this class is skipped
     * and startPublish cannot enable video. hasFlashLight is set from the permission result.
     */
    private void startCameraPreview(CameraOptions cameraOptions) {
        if (!hasPermission(getContext(), "android.permission.CAMERA")) {
            Log.e(TAG, "CAMERA permission is missing");
            cameraOptions.hasFlashLight = false;
        } else {
            cameraOptions.hasFlashLight = true;
            mCameraTextureCore = new CameraTextureCore(cameraOptions);
            mCameraTextureCore.setSurfaceTexture(mOutputSurfaceTexture, mOutputSurfaceTextureWidth, mOutputSurfaceTextureHeight);
        }
    }

    private void stopCameraPreview() {
        if (mCameraTextureCore != null) {
            // Nulling the core after Finalize makes later core calls no-ops.
            mCameraTextureCore.Finalize();
            mCameraTextureCore = null;
        }
    }

    public void setFilter(int type, String filterName) {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setFilter(type, filterName);
        }
    }

    public void setDisplayScalingMode(int mode) {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setDisplayScalingMode(mode);
        }
    }

    public void switchCameraFlashLight() {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.switchCameraFlashLight();
        }
    }

    public void switchCamera() {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.switchCamera();
        }
    }

    /**
     * getBitmap copies what the TextureView currently shows; it returns null when no surface is
     * available.
     */
    public Bitmap takePhoto() {
        return getBitmap();
    }

    public void setListener(CameraTextureViewListener cameraTextureViewListener) {
        mCameraTextureViewListener = cameraTextureViewListener;
    }

    /**
     * Returns false only when neither video nor audio can be enabled. Example: bitRate 800 with
     * video gives videoBitRate 800 - 64 = 736, and audio gets 64.
     */
    public boolean startPublish(PublishStreamOptions publishStreamOptions) {
        videoOptions = new VideoOptions();
        audioOptions = new AudioOptions();

        if (publishStreamOptions.hasVideo) {
            // Video needs a core, so it is turned off when the camera could not be started.
            if (mCameraTextureCore != null) {
                videoOptions.hasVideo = true;
            } else {
                videoOptions.hasVideo = false;
            }
        } else {
            videoOptions.hasVideo = false;
        }

        if (videoOptions.hasVideo) {
            // Encode type 0 selects the MediaCodec path where the core encodes; 1 selects the
            // MediaStreamer path.
            if (publishStreamOptions.enableMediaCodecEncoder) {
                videoOptions.videoEncodeType = 0;
            } else {
                videoOptions.videoEncodeType = 1;
            }

            videoOptions.videoWidth = publishStreamOptions.videoWidth;
            videoOptions.videoHeight = publishStreamOptions.videoHeight;
            videoOptions.videoFps = publishStreamOptions.videoFps;
            videoOptions.videoProfile = 0;

            videoOptions.videoBitRate = publishStreamOptions.bitRate - DEFAULT_AUDIO_BITRATE;

            // The raw frame type is paired with the encode type: 1 for the MediaStreamer path, 3
            // for the MediaCodec path.
            if (videoOptions.videoEncodeType == 1) {
                videoOptions.videoRawType = 1;
            } else {
                videoOptions.videoRawType = 3;
            }
            videoOptions.encodeMode = 1;
            videoOptions.quality = 0;
            // A key frame at least every 5000 ms, that is every five seconds.
            videoOptions.maxKeyFrameIntervalMs = 5000;
            videoOptions.bStrictCBR = true;
            videoOptions.deblockingFilterFactor = 0;
        }

        audioOptions.hasAudio = publishStreamOptions.hasAudio;
        if (audioOptions.hasAudio) {
            // Audio is fixed at 44100 Hz, one channel, 64 bitrate units, whatever the publish
            // options hold.
            audioOptions.audioSampleRate = 44100;
            audioOptions.audioNumChannels = 1;
            audioOptions.audioBitRate = DEFAULT_AUDIO_BITRATE;
        }

        if (!videoOptions.hasVideo && !audioOptions.hasAudio) {
            return false;
        }

        // The MediaCodec path hands options, URL and this listener to the core. Every other case,
        // including audio only, creates a MediaStreamer.
        if (videoOptions.hasVideo && videoOptions.videoEncodeType == 0) {
            mCameraTextureCore.startEncodeSurfaceCore(videoOptions, audioOptions, publishStreamOptions.publishUrl, this);
        } else {
            mMediaStreamer = new MediaStreamer(getContext());
            mMediaStreamer.setMediaStreamerListener(this);
            // The streamer receives the video options as returned by the core's
            // makeVideoEncodeSize for the current surface size, along with the audio options, URL
            // and reconnect count.
            mMediaStreamer.Start(mCameraTextureCore.makeVideoEncodeSize(videoOptions, mOutputSurfaceTextureWidth,
                    mOutputSurfaceTextureHeight), audioOptions, publishStreamOptions.publishUrl,
                    publishStreamOptions.reConnectTimes);
        }

        // Only the MediaStreamer path registers for raw frames, so onHandleCameraFrame is called
        // only when there is a streamer to feed.
        if (videoOptions.hasVideo && videoOptions.videoEncodeType == 1) {
            if (mCameraTextureCore != null) {
                mCameraTextureCore.setListener(this);
            }
        }

        return true;
    }

    /**
     * Detaching the frame listener stops frames before the streamer pauses.
     */
    public void pausePublish() {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setListener(null);
        }
        if (mMediaStreamer != null) {
            mMediaStreamer.Pause();
        }
    }

    /**
     * Must follow a startPublish that has not been stopped, since videoOptions is read here.
     * Frames are re-attached only on the MediaStreamer path, as in startPublish.
     */
    public void resumePublish() {
        if (videoOptions.hasVideo && videoOptions.videoEncodeType == 1) {
            if (mCameraTextureCore != null) {
                mCameraTextureCore.setListener(this);
            }
        }
        if (mMediaStreamer != null) {
            mMediaStreamer.Resume();
        }
    }


    /**
     * Order matters: frames are detached first, then the streamer is stopped and released, then
     * the core's encoder stops. Clearing the queue keeps late status messages from reaching the
     * listener.
     */
    public void stopPublish() {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setListener(null);
        }
        if (mMediaStreamer != null) {
            mMediaStreamer.Stop();
            mMediaStreamer.Release();
            mMediaStreamer = null;
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.stopEncodeSurfaceCore();
        }
        videoOptions = null;
        audioOptions = null;
        if (cameraPublishCallbackHandler != null) {
            cameraPublishCallbackHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Audio and background-music calls go to both the streamer and the core; each is skipped when
     * null, so whichever path is active acts.
     */
    public void enableAudio(boolean isAudioEnable) {
        if (mMediaStreamer != null) {
            mMediaStreamer.EnableAudio(isAudioEnable);
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.enableAudio(isAudioEnable);
        }
    }

    public void mixBGM(String filePath, float volume, int loopCount) {
        if (mMediaStreamer != null) {
            mMediaStreamer.MixBGM(filePath, volume, loopCount);
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.mixBGM(filePath, volume, loopCount);
        }
    }

    public void playBGM() {
        if (mMediaStreamer != null) {
            mMediaStreamer.PlayBGM();
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.playBGM();
        }
    }

    public void pauseBGM() {
        if (mMediaStreamer != null) {
            mMediaStreamer.PauseBGM();
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.pauseBGM();
        }
    }

    public void stopBGM() {
        if (mMediaStreamer != null) {
            mMediaStreamer.StopBGM();
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.stopBGM();
        }
    }

    public void setCameraZoomFactor(float cameraZoomFactor) {

    }

    public void setBGMVolume(float volume) {
        if (mMediaStreamer != null) {
            mMediaStreamer.SetBGMVolume(volume);
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setBGMVolume(volume);
        }
    }

    public void mixSEM(String filePath, float volume, int loopCount) {
        if (mMediaStreamer != null) {
            mMediaStreamer.MixSEM(filePath, volume, loopCount);
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.mixSEM(filePath, volume, loopCount);
        }
    }

    /**
     * Same teardown as stopPublish, plus stopping the preview and nulling the handler so later
     * streamer callbacks are ignored.
     */
    public void release() {
        if (mCameraTextureCore != null) {
            mCameraTextureCore.setListener(null);
        }
        if (mMediaStreamer != null) {
            mMediaStreamer.Stop();
            mMediaStreamer.Release();
            mMediaStreamer = null;
        }
        if (mCameraTextureCore != null) {
            mCameraTextureCore.stopEncodeSurfaceCore();
        }
        videoOptions = null;
        audioOptions = null;

        stopCameraPreview();

        if (cameraPublishCallbackHandler != null) {
            cameraPublishCallbackHandler.removeCallbacksAndMessages(null);
            cameraPublishCallbackHandler = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs release during garbage collection; super.finalize still runs if release throws.
            release();
        } finally {
            super.finalize();
        }
    }

    //CameraTextureCoreListener
    @Override
    public void onHandleCameraFrame(byte[] bytes, int width, int height) {
        if (mMediaStreamer != null) {
            // Passes each raw frame and its size to the streamer, with fixed trailing arguments 0
            // and 5.
            mMediaStreamer.InputPreviewFrame(bytes, width, height, 0, 5);
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerConnecting() {
        if (cameraPublishCallbackHandler != null) {
            // Each streamer callback only posts a message; the handler in initialize does the work
            // on its looper thread.
            cameraPublishCallbackHandler.obtainMessage(0, 0, 0).sendToTarget();
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerConnected() {
        if (cameraPublishCallbackHandler != null) {
            cameraPublishCallbackHandler.obtainMessage(1, 0, 0).sendToTarget();
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerStreaming() {
        if (cameraPublishCallbackHandler != null) {
            cameraPublishCallbackHandler.obtainMessage(2, 0, 0).sendToTarget();
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerError(int errorType) {
        if (cameraPublishCallbackHandler != null) {
            // errorType travels in arg1 and is read back by case 3.
            cameraPublishCallbackHandler.obtainMessage(3, errorType, 0).sendToTarget();
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerInfo(int infoType, int infoValue) {
        if (cameraPublishCallbackHandler != null) {
            // infoType goes in arg1 and infoValue in arg2, matching case 4.
            cameraPublishCallbackHandler.obtainMessage(4, infoType, infoValue).sendToTarget();
        }
    }

    //MediaStreamerListener
    @Override
    public void onMediaStreamerEnd() {
        if (cameraPublishCallbackHandler != null) {
            cameraPublishCallbackHandler.obtainMessage(5, 0, 0).sendToTarget();
        }
    }

    /**
     * Checks the permission for this process's pid and uid; true only when it is granted.
     */
    private static boolean hasPermission(final Context ctx, final String permission) {
        return ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
