/*
 * Runs a screen publish. startRender copies the publish options into a VideoOptions and opens a
 * video-only SLKMediaMuxer of the system type. It builds a VideoEncoderCore on that muxer and
 * points the projection's virtual display at the encoder's input surface. A HandlerThread then
 * drains the encoder every 20 ms. mRendering keeps the drain loop alive and makes stopRender act
 * only once. Finalize stops the publish and then quits the thread. Each muxer event is passed on
 * to the matching ScreenStreamerListener event.
 */
package android.slkmedia.mediastreamer;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Publishes the screen: a virtual display of the MediaProjection draws into a MediaCodec encoder
 * (VideoEncoderCore), whose output goes through SLKMediaMuxer to the publish URL (MP4 for a local
 * .mp4 path, FLV otherwise). Muxer events come back as ScreenStreamerListener events.
 */
public class ScreenStreamer implements MediaMuxerListener {
    /**
     * Delay between drains, for example about 50 drains per second.
     */
    private static final int DRAIN_INTERVAL_MS = 20;

    private HandlerThread mThread;
    private Handler mHandler;
    private SLKMediaMuxer mMuxer;
    private VideoEncoderCore mEncoder;
    private VirtualDisplay mVirtualDisplay;
    private ScreenStreamerListener mListener;
    private boolean mRendering;

    private final Runnable mDrain = new Runnable() {
        @Override
        public void run() {
            // Lets the loop end once stopRender clears the flag; the runnable then stops
            // rescheduling itself.
            if (!mRendering) return;
            // Without end of stream the drain returns as soon as no output is ready, so the
            // handler thread is not held.
            mEncoder.drainEncoder(false);
            mHandler.postDelayed(this, DRAIN_INTERVAL_MS);
        }
    };

    public void startRender(MediaProjection projection, PublishStreamOptions options, int dpi, ScreenStreamerListener listener) {
        mListener = listener;
        VideoOptions videoOptions = new VideoOptions();
        videoOptions.videoWidth = options.videoWidth;
        videoOptions.videoHeight = options.videoHeight;
        videoOptions.videoFps = options.videoFps;
        videoOptions.videoBitRate = options.bitRate;
        // A null URL becomes empty, so toLowerCase cannot throw; an empty URL then selects FLV.
        String url = options.publishUrl == null ? "" : options.publishUrl;
        // The check ignores case: a path ending in ".MP4" gives MPEG-4, while an rtmp URL or a
        // .flv path gives FLV.
        int format = url.toLowerCase().endsWith(".mp4") ? SLKMediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4 : SLKMediaMuxer.OutputFormat.MUXER_OUTPUT_FLV;
        try {
            mMuxer = new SLKMediaMuxer(SLKMediaMuxer.SYSTEM_MEDIAMUXER_TYPE, url, format, SLKMediaMuxer.ONLY_VIDEO_TRACK);
            mMuxer.setMediaMuxerListener(this);
            mEncoder = new VideoEncoderCore(videoOptions, mMuxer);
        } catch (RuntimeException e) {
            // Reported as an unknown muxer error. mRendering stays false, so a later stopRender
            // does nothing.
            onMediaMuxerError(SLKMediaMuxer.CALLBACK_MEDIA_MUXER_ERROR_UNKNOWN);
            return;
        }
        // Without a projection nothing draws into the encoder, but the drain loop still starts.
        if (projection != null) {
            mVirtualDisplay = projection.createVirtualDisplay("ScreenStreamer", options.videoWidth, options.videoHeight, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mEncoder.getInputSurface(), null, null);
        }
        mThread = new HandlerThread("ScreenStreamer");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // Set before the first post so the first drain does not return at once.
        mRendering = true;
        mHandler.post(mDrain);
    }

    public void stopRender() {
        if (!mRendering) return;
        mRendering = false;
        // Drops a queued drain; with mRendering false, no further drain is scheduled.
        mHandler.removeCallbacks(mDrain);
        if (mVirtualDisplay != null) mVirtualDisplay.release();
        mVirtualDisplay = null;
        mEncoder.release();
        mMuxer.stop();
        mMuxer.release();
    }

    public void Finalize() {
        stopRender();
        // quitSafely still runs messages already due; any drain among them returns at once because
        // mRendering is false.
        if (mThread != null) mThread.quitSafely();
        mThread = null;
    }

    @Override
    public void onMediaMuxerConnecting() {
        if (mListener != null) mListener.onScreenStreamerConnecting();
    }

    @Override
    public void onMediaMuxerConnected() {
        if (mListener != null) mListener.onScreenStreamerConnected();
    }

    @Override
    public void onMediaMuxerStreaming() {
        if (mListener != null) mListener.onScreenStreamerStreaming();
    }

    @Override
    public void onMediaMuxerError(int errorType) {
        if (mListener != null) mListener.onScreenStreamerError(errorType);
    }

    @Override
    public void onMediaMuxerInfo(int infoType, int infoValue) {
        if (mListener != null) mListener.onScreenStreamerInfo(infoType, infoValue);
    }

    @Override
    public void onMediaMuxerEnd() {
        if (mListener != null) mListener.onScreenStreamerEnd();
    }
}
