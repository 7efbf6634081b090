/*
 * Wraps android.media.MediaExtractor so that a failed setDataSource is recorded instead of thrown.
 * After a failure getTrackCount reports 0, so a loop over the tracks does nothing. Every other
 * method passes straight through.
 */
package android.slkmedia.mediaprocesser;

import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The remuxer's extractor: Android's MediaExtractor, where an input that can't be opened has no tracks. */
public class MediaExtractor {
    private final android.media.MediaExtractor mExtractor = new android.media.MediaExtractor();
    private boolean mOpened;

    public void setDataSource(String path) {
        try {
            mExtractor.setDataSource(path);
            mOpened = true;
        } catch (IOException | RuntimeException e) {
            mOpened = false;
        }
    }

    /**
     * The 0 on failure keeps callers from touching a source that never opened.
     */
    public int getTrackCount() { return mOpened ? mExtractor.getTrackCount() : 0; }
    /**
     * This is not guarded by mOpened, so call it only for indices below getTrackCount().
     */
    public MediaFormat getTrackFormat(int index) { return mExtractor.getTrackFormat(index); }
    public void selectTrack(int index) { mExtractor.selectTrack(index); }
    public int readSampleData(ByteBuffer buffer, int offset) { return mExtractor.readSampleData(buffer, offset); }
    public int getSampleTrackIndex() { return mExtractor.getSampleTrackIndex(); }
    public long getSampleTime() { return mExtractor.getSampleTime(); }
    public int getSampleFlags() { return mExtractor.getSampleFlags(); }
    public boolean advance() { return mExtractor.advance(); }
    public void release() { mExtractor.release(); }
}
