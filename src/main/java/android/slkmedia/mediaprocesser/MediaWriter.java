/*
 * Acts as a front for the two writers: it picks the platform muxer or FFMediaWriter at
 * construction, then forwards calls to it while keeping its own started flag and per-track timing.
 * Sample timestamps are rebased so that each track starts near zero. The largest rebased timestamp
 * written is kept for getWriteTimeUs, which callers use to measure progress. One ReentrantLock
 * serialises every method. After release the inner writer is null, so later calls return -1, false
 * or 0.
 */
package android.slkmedia.mediaprocesser;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaWriter implements MediaWriterInterface {
    private static final String     TAG                                 = "MediaWriter";
    public static final int         SYSTEM_MEDIA_WRITER_TYPE            = 0;
    public static final int         FFMPEG_MEDIA_WRITER_TYPE            = 1;
    private Lock                    mMediaWriterLock                    = null;
    private MediaWriterInterface    mMediaWriterInterface               = null;
    /**
     * Output indices returned by the inner writer. writeSampleData uses them to decide which
     * baseline applies; each is -1 until its kind is added.
     */
    private int                     mVideoTrackIndex                    = -1;
    private int                     mAudioTrackIndex                    = -1;

    private boolean                 isStarted                           = false;
    private boolean                 mGotFirstVideoSample                = false;
    /**
     * Subtracted from every later timestamp of its track; the first sample of that track fixes it.
     */
    private long                    mVideoSamplePresentationTimeUsBaseLine
                                                                        = 0L;
    private long                    mVideoSamplePresentationTimeUs      = 0L;
    private boolean                 mGotFirstAudioSample                = false;
    private long                    mAudioSamplePresentationTimeUsBaseLine
                                                                        = 0L;
    private long                    mAudioSamplePresentationTimeUs      = 0L;
    /**
     * Largest rebased timestamp seen across both tracks.
     */
    private long                    mLastPresentationTimeUs             = 0L;

    public static final class OutputFormat {
        public static final int MUXER_OUTPUT_MPEG_4                     = 0;
        public static final int MUXER_OUTPUT_FLV                        = 1;
    }

    public MediaWriter(int type, String path, int format) {
        mMediaWriterLock = new ReentrantLock();
        if (type == SYSTEM_MEDIA_WRITER_TYPE) {
            // The platform muxer is used only from API N on and only for format 0 (MPEG-4). FLV,
            // or any older API level, falls back to FFMediaWriter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && format == 0)
                mMediaWriterInterface = new AndroidMediaWriter(
                        path,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            else mMediaWriterInterface = new FFMediaWriter(path, format);
        } else {
            mMediaWriterInterface = new FFMediaWriter(path, format);
        }
    }

    /**
     * Makes the same choice as the system type in the constructor above, without the type
     * argument.
     */
    public MediaWriter(String path, int format) {
        mMediaWriterLock = new ReentrantLock();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && format == 0)
            mMediaWriterInterface = new AndroidMediaWriter(
                    path,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        else mMediaWriterInterface = new FFMediaWriter(path, format);
    }

    public MediaWriter(String path) {
        mMediaWriterLock = new ReentrantLock();
        // Always uses FFMediaWriter writing MPEG-4.
        mMediaWriterInterface = new FFMediaWriter(path, MediaWriter.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    public int addTrack(MediaFormat format) {
        mMediaWriterLock.lock();
        if (isStarted) {
            mMediaWriterLock.unlock();
            return -1;
        }

        int ret = -1;

        if (mMediaWriterInterface != null) {
            // Only AVC and AAC formats reach the inner writer; anything else returns -1 and leaves
            // both indices untouched. Adding a kind again overwrites its stored index with the new
            // result.
            if (format.getString(MediaFormat.KEY_MIME).startsWith(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                ret = mVideoTrackIndex = mMediaWriterInterface.addTrack(format);
            } else if (format.getString(MediaFormat.KEY_MIME).startsWith(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                ret = mAudioTrackIndex = mMediaWriterInterface.addTrack(format);
            }
        }

        mMediaWriterLock.unlock();

        return ret;
    }

    @Override
    public boolean start() {
        mMediaWriterLock.lock();
        // A writer that is already started counts as success. isStarted is set only when the inner
        // start succeeds, so a failed start can be retried.
        if (isStarted) {
            mMediaWriterLock.unlock();
            return true;
        }

        boolean res = false;
        if (mMediaWriterInterface != null) {
            res = mMediaWriterInterface.start();
            if (res)
                isStarted = true;
        }
        mMediaWriterLock.unlock();
        return res;
    }

    @Override
    public void stop() {
        mMediaWriterLock.lock();
        if (!isStarted) {
            mMediaWriterLock.unlock();
            return;
        }

        if (mMediaWriterInterface != null)
            mMediaWriterInterface.stop();
        isStarted = false;
        mMediaWriterLock.unlock();
    }

    @Override
    public void release() {
        mMediaWriterLock.lock();
        // Stops first if started, then releases and nulls the inner writer; calling release again
        // finds nothing to do.
        if (isStarted) {
            if (mMediaWriterInterface != null)
                mMediaWriterInterface.stop();
            isStarted = false;
        }

        if (mMediaWriterInterface != null) {
            mMediaWriterInterface.release();
            mMediaWriterInterface = null;
        }
        mMediaWriterLock.unlock();
    }

    @Override
    public boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        mMediaWriterLock.lock();
        boolean writeSampleDataRes = false;

        if (!isStarted) {
            mMediaWriterLock.unlock();
            return false;
        }

        if (mMediaWriterInterface != null) {
            // The -1 check stops a -1 track index from matching a kind that was never added.
            if (trackIndex == mVideoTrackIndex
                    && mVideoTrackIndex != -1) {
                if (!mGotFirstVideoSample) {
                    mGotFirstVideoSample = true;
                    // The first sample's timestamp becomes the baseline only if it lies within 0
                    // to 1 s. Otherwise it is set to 0 and the baseline is 0, leaving later times
                    // unchanged. For example, a first time of 400000 gives a baseline of 400000,
                    // and a later 433333 is written as 33333. A first time of 5000000 is written
                    // as 0, and a later 5033333 stays 5033333.
                    if (info.presentationTimeUs < 0L
                            || info.presentationTimeUs > 1000000L)
                        info.presentationTimeUs = 0L;
                    mVideoSamplePresentationTimeUsBaseLine = info.presentationTimeUs;
                }
                // The caller's BufferInfo is changed in place, so after the call it holds the
                // rebased time.
                info.presentationTimeUs -= mVideoSamplePresentationTimeUsBaseLine;
                mVideoSamplePresentationTimeUs = info.presentationTimeUs;
                if (mVideoSamplePresentationTimeUs > mLastPresentationTimeUs)
                    mLastPresentationTimeUs = mVideoSamplePresentationTimeUs;
                writeSampleDataRes = mMediaWriterInterface.writeSampleData(trackIndex, buffer, info);
            } else if (trackIndex == mAudioTrackIndex
                    && mAudioTrackIndex != -1) {
                // Audio follows the same rules with its own baseline, so each track is rebased
                // independently.
                if (!mGotFirstAudioSample) {
                    mGotFirstAudioSample = true;
                    if (info.presentationTimeUs < 0L
                            || info.presentationTimeUs > 1000000L)
                        info.presentationTimeUs = 0L;
                    mAudioSamplePresentationTimeUsBaseLine = info.presentationTimeUs;
                }
                info.presentationTimeUs -= mAudioSamplePresentationTimeUsBaseLine;
                mAudioSamplePresentationTimeUs = info.presentationTimeUs;
                if (mAudioSamplePresentationTimeUs > mLastPresentationTimeUs)
                    mLastPresentationTimeUs = mAudioSamplePresentationTimeUs;
                writeSampleDataRes = mMediaWriterInterface.writeSampleData(trackIndex, buffer, info);
            }
        }

        mMediaWriterLock.unlock();

        return writeSampleDataRes;
    }

    public long getWriteTimeUs() {
        mMediaWriterLock.lock();
        // Returns 0 while the writer is not started, including after stop or release.
        if (!isStarted) {
            mMediaWriterLock.unlock();
            return 0L;
        }
        long time = mLastPresentationTimeUs;
        mMediaWriterLock.unlock();
        return time;
    }
}
