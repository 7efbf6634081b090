// Stand-in for the camera device and its GL preview renderer behind CameraTextureView: no camera
// frames, no filters; the MediaCodec publish encodes through VideoEncoderCore and SLKMediaMuxer.
package android.slkmedia.mediastreamer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class CameraTextureCore implements MediaMuxerListener {
    private static final int DRAIN_INTERVAL_MS = 20;
    private final CameraOptions options;
    private CameraTextureCoreListener listener;
    private MediaStreamerListener streamerListener;
    private SLKMediaMuxer muxer;
    private VideoEncoderCore encoder;
    private HandlerThread thread;
    private Handler handler;

    private final Runnable drain = new Runnable() {
        @Override
        public void run() {
            if (encoder == null) return;
            encoder.drainEncoder(false);
            handler.postDelayed(this, DRAIN_INTERVAL_MS);
        }
    };

    public CameraTextureCore(CameraOptions options) {
        this.options = options;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void resizeSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void setListener(CameraTextureCoreListener listener) {
        this.listener = listener;
    }

    public void setFilter(int type, String filterName) {
    }

    public void setDisplayScalingMode(int mode) {
    }

    public void switchCameraFlashLight() {
    }

    public void switchCamera() {
    }

    /** The encode size: the requested size, turned to the view's orientation when the view is laid out. */
    public VideoOptions makeVideoEncodeSize(VideoOptions videoOptions, int viewWidth, int viewHeight) {
        if (viewWidth > 0 && viewHeight > 0 && (viewWidth < viewHeight) != (videoOptions.videoWidth < videoOptions.videoHeight)) {
            int w = videoOptions.videoWidth;
            videoOptions.videoWidth = videoOptions.videoHeight;
            videoOptions.videoHeight = w;
        }
        return videoOptions;
    }

    public void startEncodeSurfaceCore(VideoOptions videoOptions, AudioOptions audioOptions, String publishUrl, MediaStreamerListener listener) {
        streamerListener = listener;
        String url = publishUrl == null ? "" : publishUrl;
        int format = url.toLowerCase().endsWith(".mp4") ? SLKMediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4 : SLKMediaMuxer.OutputFormat.MUXER_OUTPUT_FLV;
        try {
            muxer = new SLKMediaMuxer(SLKMediaMuxer.SYSTEM_MEDIAMUXER_TYPE, url, format, SLKMediaMuxer.ONLY_VIDEO_TRACK);
            muxer.setMediaMuxerListener(this);
            encoder = new VideoEncoderCore(videoOptions, muxer);
        } catch (RuntimeException e) {
            onMediaMuxerError(SLKMediaMuxer.CALLBACK_MEDIA_MUXER_ERROR_UNKNOWN);
            return;
        }
        thread = new HandlerThread("CameraTextureCore");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(drain);
    }

    public void stopEncodeSurfaceCore() {
        if (encoder == null) return;
        VideoEncoderCore stopped = encoder;
        encoder = null;
        handler.removeCallbacks(drain);
        thread.quitSafely();
        stopped.release();
        muxer.stop();
        muxer.release();
        muxer = null;
    }

    public void enableAudio(boolean enable) {
    }

    public void mixBGM(String filePath, float volume, int loopCount) {
    }

    public void playBGM() {
    }

    public void pauseBGM() {
    }

    public void stopBGM() {
    }

    public void setBGMVolume(float volume) {
    }

    public void mixSEM(String filePath, float volume, int loopCount) {
    }

    public void Finalize() {
        stopEncodeSurfaceCore();
        listener = null;
    }

    @Override
    public void onMediaMuxerConnecting() {
        if (streamerListener != null) streamerListener.onMediaStreamerConnecting();
    }

    @Override
    public void onMediaMuxerConnected() {
        if (streamerListener != null) streamerListener.onMediaStreamerConnected();
    }

    @Override
    public void onMediaMuxerStreaming() {
        if (streamerListener != null) streamerListener.onMediaStreamerStreaming();
    }

    @Override
    public void onMediaMuxerError(int errorType) {
        if (streamerListener != null) streamerListener.onMediaStreamerError(errorType);
    }

    @Override
    public void onMediaMuxerInfo(int infoType, int infoValue) {
        if (streamerListener != null) streamerListener.onMediaStreamerInfo(infoType, infoValue);
    }

    @Override
    public void onMediaMuxerEnd() {
        if (streamerListener != null) streamerListener.onMediaStreamerEnd();
    }
}
