package android.slkmedia.mediaprocesser;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** A writer of encoded tracks to an output file or URL. */
public interface MediaWriterInterface {
    int addTrack(MediaFormat format);

    boolean start();

    void stop();

    void release();

    boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info);
}
