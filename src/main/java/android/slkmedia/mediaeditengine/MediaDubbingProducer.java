/*
 * Reads a WAV from bgmUrl into memory, feeds it to a MediaCodec AAC-LC encoder and writes the
 * output through a MediaMuxer to productUrl. The worker thread waits up to a second for a listener
 * before reporting, so setMediaDubbingProducerListener may follow start(). Reading failures end in
 * onDubbingError(…, 0) before any codec exists, and codec or muxer failures end in
 * onDubbingError(…, 1). The codec and muxer are released either way.
 */
package android.slkmedia.mediaeditengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Encodes a 16-bit PCM WAV to AAC in an M4A file on its own thread. The listener may be set just
 * after start(); events are held back until it is. Error 0: the WAV can't be read, 1: encoding failed.
 */
public class MediaDubbingProducer {
    private final int mCallbackId;
    /**
     * volatile because the caller's thread writes it while the worker thread reads it.
     */
    private volatile MediaDubbingProducerListener mListener;

    public MediaDubbingProducer(int callbackId) {
        mCallbackId = callbackId;
    }

    public void setMediaDubbingProducerListener(MediaDubbingProducerListener listener) {
        synchronized (this) {
            mListener = listener;
            // Wakes a worker that is already waiting in listener(), so it stops polling early.
            notifyAll();
        }
    }

    /**
     * Polls in 100 ms waits for at most about 1 s. If no listener arrives, it returns null, and
     * that whole run then reports nothing.
     */
    private MediaDubbingProducerListener listener() {
        synchronized (this) {
            long until = System.currentTimeMillis() + 1000;
            while (mListener == null && System.currentTimeMillis() < until) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once, and whatever listener is set at that
                    // moment is used.
                    break;
                }
            }
            return mListener;
        }
    }

    public void start(final MediaDubbingProducerOptions options) {
        new Thread(() -> produce(options), "MediaDubbingProducer").start();
    }

    private void produce(MediaDubbingProducerOptions o) {
        MediaDubbingProducerListener l = listener();
        if (l != null) l.onDubbingStart(mCallbackId);
        byte[] pcm;
        int sampleRate, channels;
        try (DataInputStream in = new DataInputStream(new FileInputStream(o.bgmUrl))) {
            // Assumes the canonical 44-byte header with the data chunk right after it; a WAV with
            // extra chunks has those bytes encoded as audio.
            byte[] header = new byte[44];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // Standard WAV layout: channel count at byte 22 (16-bit) and sample rate at byte 24
            // (32-bit), little-endian.
            channels = h.getShort(22);
            sampleRate = h.getInt(24);
            // For a FileInputStream, available() gives the bytes left in the file, so this reads
            // the whole rest of it as PCM.
            pcm = new byte[in.available()];
            in.readFully(pcm);
        } catch (IOException | RuntimeException e) {
            if (l != null) l.onDubbingError(mCallbackId, 0);
            return;
        }
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // 64 kbps per channel, for example 128000 for stereo.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(o.productUrl, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Assumes 16-bit samples: 44100 Hz stereo gives 44100 × 2 × 2 = 176400 bytes per
            // second.
            int offset = 0, track = -1, bytesPerSecond = sampleRate * channels * 2;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(index);
                        int n = Math.min(buffer.remaining(), pcm.length - offset);
                        buffer.put(pcm, offset, n);
                        // Timestamp of this buffer's first byte. For example, offset 176400 at the
                        // rate above gives 1000000 µs, exactly 1 s.
                        long pts = offset * 1000000L / bytesPerSecond;
                        offset += n;
                        // The last buffer carries end-of-stream. With empty PCM, the first buffer
                        // is empty and is already flagged end-of-stream.
                        inputDone = offset >= pcm.length;
                        codec.queueInputBuffer(index, 0, n, pts, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can only start after its track is added, and the track format is
                    // known only once the encoder reports it here.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    // Codec-config buffers are dropped because the track format already holds that
                    // data. The track check guards writes before the muxer has started.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    // The loop ends only when the encoder passes end-of-stream to its output.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            muxer.stop();
            if (l != null) l.onDubbingEnd(mCallbackId);
        } catch (IOException | RuntimeException e) {
            if (l != null) l.onDubbingError(mCallbackId, 1);
        } finally {
            if (codec != null) codec.release();
            if (muxer != null) muxer.release();
        }
    }
}
