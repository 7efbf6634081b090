package android.slkmedia.mediastreamer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** A sink for encoded tracks: the system MP4 muxer or the native FLV/RTMP muxer. */
public interface MediaMuxerInterface {
    void setMediaMuxerListener(MediaMuxerListener listener);

    int addTrack(MediaFormat format);

    void start();

    void stop();

    void release();

    void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);

    long getPublishDelayTimeMs();
}
