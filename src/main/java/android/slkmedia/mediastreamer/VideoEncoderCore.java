/*
 * Wraps an H.264 MediaCodec encoder that takes frames from an input Surface and passes the encoded
 * samples to an SLKMediaMuxer. The constructor configures and starts the codec, so getInputSurface
 * is ready as soon as construction ends. Callers render into that surface and call drainEncoder
 * repeatedly to move output into the muxer, passing true once at the end to flush through
 * end-of-stream. The video track is added to the muxer, and the muxer is started, only when the
 * codec first reports its output format, so that happens before any sample is written.
 * adjustVideoBitrate changes the rate while encoding, and release stops and frees the codec.
 */
package android.slkmedia.mediastreamer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoderCore  {
    private static final String TAG = "VideoEncoderCore";
    private static final boolean VERBOSE = false;

    // parameters for the encoder
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video Coding

    private SLKMediaMuxer mMediaMuxer = null;
    private Surface mInputSurface = null;
    private MediaCodec mEncoder = null;
    private MediaCodec.BufferInfo mBufferInfo = null;

    private int mVideoTrackIndex = -1;
    private boolean mMediaMuxerStarted = false;

    public VideoEncoderCore(VideoOptions videoOptions, SLKMediaMuxer mediaMuxer) {
        mBufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, videoOptions.videoWidth, videoOptions.videoHeight);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // videoBitRate is in units of 1024 bits per second: 1000 becomes 1,024,000 bps.
        // adjustVideoBitrate uses the same scale.
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoOptions.videoBitRate * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, videoOptions.videoFps);
        // Integer division to whole seconds: 3000 ms gives 3, and any value under 1000 gives 0.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoOptions.maxKeyFrameIntervalMs / 1000);

        try {
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The order is fixed: the input surface can only be created after configure and before
        // start.
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();

        mMediaMuxer = mediaMuxer;

        mVideoTrackIndex = -1;
        mMediaMuxerStarted = false;
    }

    public Surface getInputSurface() { return mInputSurface; }

    public void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    public void adjustVideoBitrate(int videoBitrate) {
        // Runtime bitrate changes through setParameters need API 19 or later; on older devices,
        // and after release, the call does nothing.
        if (Build.VERSION.SDK_INT >= 19 && mEncoder != null) {
            Bundle bitrateBundle = new Bundle();
            bitrateBundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, videoBitrate * 1024);
            mEncoder.setParameters(bitrateBundle);
        }
    }

    /**
     * Extracts all pending data from the encoder and forwards it to the muxer.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     */
    public void drainEncoder(boolean endOfStream) {
        // Each dequeue waits at most 5000 microseconds, that is 5 ms.
        final int TIMEOUT_USEC = 5000;

        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus;
            try {
                // If the codec is not in a state to dequeue, for example after it has been
                // stopped, the drain ends instead of propagating the exception.
                encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            } catch (IllegalStateException e) {
                break;
            }
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    // Without end-of-stream, an empty output queue means everything pending has
                    // been drained. With it, the loop keeps polling until the EOS-flagged buffer
                    // appears.
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should only happen once
                if (mMediaMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = mEncoder.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + newFormat);

                // The track index is kept for every later writeSampleData call. The muxer is
                // started here because the output format is only known at this point.
                mVideoTrackIndex = mMediaMuxer.addTrack(newFormat);
                mMediaMuxer.start();
                mMediaMuxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // Buffers flagged as codec config are released without being written; their
                // content is already part of the format passed to addTrack.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not written as a sample.
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    if (!mMediaMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                    mMediaMuxer.writeSampleData(mVideoTrackIndex, encodedData, mBufferInfo);
                    // Resets the buffer's position and limit before it is returned to the codec.
                    encodedData.clear();
                }

                // Every dequeued buffer is handed back, including zero-size ones, so the codec
                // does not run out of output buffers.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    }
                    break;      // out of while
                }
            }
        }
    }
}
