/*
 * Adapts the platform MediaMuxer to MediaWriterInterface by forwarding track registration, start,
 * sample writes, stop and release to it. If the muxer cannot be created, the field stays null and
 * every later call returns -1, returns false or does nothing.
 */
package android.slkmedia.mediaprocesser;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AndroidMediaWriter implements MediaWriterInterface {
    private MediaMuxer          mSystemMediaMuxer       = null;
    /**
     * Set by the first successful write. stop calls the muxer's stop only once this is true, and
     * both stop and release clear it again.
     */
    private boolean             haveWrittenMediaData    = false;
    public AndroidMediaWriter(String path, int format) {
        try {
            mSystemMediaMuxer = new MediaMuxer(path, format);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int addTrack(MediaFormat format) {
        if (mSystemMediaMuxer != null)
            return mSystemMediaMuxer.addTrack(format);

        return -1;
    }

    @Override

    public boolean start() {
        if (mSystemMediaMuxer != null) {
            mSystemMediaMuxer.start();
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        if (mSystemMediaMuxer != null && haveWrittenMediaData) {
            mSystemMediaMuxer.stop();
            haveWrittenMediaData = false;
        }
    }

    @Override
    public void release() {
        if (mSystemMediaMuxer != null) {
            mSystemMediaMuxer.release();
            // Nulling the field turns any later call into a no-op rather than a call on a released
            // muxer.
            mSystemMediaMuxer = null;
        }
        haveWrittenMediaData = false;
    }

    @Override
    public boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (mSystemMediaMuxer != null) {
            mSystemMediaMuxer.writeSampleData(trackIndex, buffer, info);
            if (!haveWrittenMediaData)
                haveWrittenMediaData = true;
            return true;
        }

        return false;
    }
}
