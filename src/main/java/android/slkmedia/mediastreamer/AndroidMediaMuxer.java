/*
 * Adapts Android's MediaMuxer to MediaMuxerInterface and writes an MPEG-4 file at the given path.
 * The system muxer is created on the first addTrack or start, so tracks are added before start.
 * Samples are dropped until start has run and again after stop. Listener callbacks play the part
 * of connection events: a failed open reports a connect failure, start reports connecting and then
 * connected, and stop reports end, preceded by a mux failure if the system stop throws.
 */
package android.slkmedia.mediastreamer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Writes the tracks to a local MP4 file through Android's MediaMuxer; reports the file as the connection. */
public class AndroidMediaMuxer implements MediaMuxerInterface {
    private final String mPath;
    private MediaMuxer mMuxer;
    private MediaMuxerListener mListener;
    /**
     * True only between a successful start and the next stop; it gates start, stop and
     * writeSampleData.
     */
    private boolean mStarted;

    public AndroidMediaMuxer(String path, int format) {
        mPath = path;
    }

    @Override
    public void setMediaMuxerListener(MediaMuxerListener listener) {
        mListener = listener;
    }

    private boolean open() {
        // Reuses an open muxer, so addTrack and start share one MediaMuxer.
        if (mMuxer != null) return true;
        try {
            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (IOException | RuntimeException e) {
            if (mListener != null) mListener.onMediaMuxerError(SLKMediaMuxer.CALLBACK_MEDIA_MUXER_ERROR_CONNECT_FAIL);
            return false;
        }
    }

    @Override
    public int addTrack(MediaFormat format) {
        return open() ? mMuxer.addTrack(format) : -1;
    }

    @Override
    public void start() {
        if (mStarted || !open()) return;
        if (mListener != null) mListener.onMediaMuxerConnecting();
        mMuxer.start();
        mStarted = true;
        if (mListener != null) mListener.onMediaMuxerConnected();
    }

    @Override
    public void stop() {
        if (!mStarted) return;
        // Cleared before the system stop, so a throwing stop still leaves later writes and stops
        // as no-ops.
        mStarted = false;
        try {
            mMuxer.stop();
        } catch (RuntimeException e) {
            if (mListener != null) mListener.onMediaMuxerError(SLKMediaMuxer.CALLBACK_MEDIA_MUXER_ERROR_MUX_FAIL);
        }
        if (mListener != null) mListener.onMediaMuxerEnd();
    }

    @Override
    public void release() {
        // After this, mMuxer is null, so a later addTrack or start opens a new MediaMuxer on the
        // same path.
        if (mMuxer != null) mMuxer.release();
        mMuxer = null;
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mStarted) mMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    @Override
    public long getPublishDelayTimeMs() {
        return 0;
    }
}
