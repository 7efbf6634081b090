/*
 * Encodes PCM to AAC-LC with a MediaCodec that the constructor configures and starts, then passes
 * the output to an SLKMediaMuxer. The caller queues input through getMediaCodec and calls
 * drainEncoder again and again. The output-format event adds the track and starts the muxer, and
 * samples are written only after that. release stops and frees the codec.
 */
package android.slkmedia.mediastreamer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/** An AAC MediaCodec encoder whose output goes to an SLKMediaMuxer track; PCM is queued by EncodeAudioCore. */
public class AudioEncoderCore {
    private final MediaCodec mEncoder;
    private final SLKMediaMuxer mMuxer;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mTrackIndex = -1;

    public AudioEncoderCore(AudioOptions audioOptions, SLKMediaMuxer muxer) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioOptions.audioSampleRate, audioOptions.audioNumChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // The options give kbps, scaled by 1024: the default 64 becomes 65536 bps.
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioOptions.audioBitRate * 1024);
        mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
        mMuxer = muxer;
    }

    public MediaCodec getMediaCodec() {
        return mEncoder;
    }

    /** Moves the encoded output to the muxer; with endOfStream, until the end flag. */
    public void drainEncoder(boolean endOfStream) {
        while (true) {
            // The timeout is in microseconds, so each poll waits at most 5 ms.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, 5000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // During normal streaming an empty poll returns to the caller. At end of stream
                // the loop keeps polling until the end flag arrives.
                if (!endOfStream) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                // Codec-config buffers, empty buffers and anything that comes before the track
                // exists are not written.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mBufferInfo.size > 0 && mTrackIndex >= 0) {
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Each dequeued buffer goes back to the codec, whether or not it was written.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    public void release() {
        mEncoder.stop();
        mEncoder.release();
    }
}
