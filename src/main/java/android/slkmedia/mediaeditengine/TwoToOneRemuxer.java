/*
 * Runs on a worker thread started by start(). It opens both inputs with MediaExtractor, adds the
 * first video track and the first audio track (if any) to one MP4 MediaMuxer, then copies the
 * video samples followed by the audio samples in the chosen window. release() sets a flag that
 * stops the copy loops, then waits for the thread to finish. The stage variable decides which
 * error code a failure reports.
 */
package android.slkmedia.mediaeditengine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Writes one MP4 from the video track of one file and the audio track (a time window, moved to
 * start at 0) of another, on its own thread. Errors: 0 an input can't be read, 1 writing failed.
 */
public class TwoToOneRemuxer {
    public static final int ERROR_INPUT = 0;
    public static final int ERROR_MUX = 1;

    private TwoToOneRemuxerListener mListener;
    private Thread mThread;
    /**
     * volatile so the flag set by release() on another thread is seen by the copy loops.
     */
    private volatile boolean mBreak;

    public void setTwoToOneRemuxerListener(TwoToOneRemuxerListener listener) {
        mListener = listener;
    }

    public void start(final TwoToOneRemuxerOptions options) {
        mBreak = false;
        mThread = new Thread(() -> run(options), "TwoToOneRemuxer");
        mThread.start();
    }

    /**
     * Selects and returns the first track whose MIME type starts with the prefix, or -1 when none
     * does; only that track is read afterwards.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    private void run(TwoToOneRemuxerOptions o) {
        if (mListener != null) mListener.onTwoToOneRemuxerStart();
        MediaExtractor video = new MediaExtractor(), audio = new MediaExtractor();
        MediaMuxer muxer = null;
        // Starts as the input error and switches to the mux error once both inputs are open and a
        // video track is found, so a failure reports the step it happened in.
        int stage = ERROR_INPUT;
        try {
            video.setDataSource(o.inputVideoUrl);
            audio.setDataSource(o.inputAudioUrl);
            int v = selectTrack(video, "video/"), a = selectTrack(audio, "audio/");
            // A missing audio track is allowed and gives a video-only file, but a missing video
            // track fails the run with ERROR_INPUT.
            if (v < 0) throw new IllegalStateException("no video track");
            stage = ERROR_MUX;
            muxer = new MediaMuxer(o.outputUrl, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outV = muxer.addTrack(video.getTrackFormat(v));
            int outA = a < 0 ? -1 : muxer.addTrack(audio.getTrackFormat(a));
            muxer.start();
            // One 1 MiB buffer is reused for every sample of both tracks; a larger sample makes
            // readSampleData fail and the run ends in ERROR_MUX.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The video is written in full before any audio, so the muxer receives the two tracks
            // one after the other rather than interleaved.
            copy(video, muxer, outV, buffer, info, 0, Long.MAX_VALUE);
            if (outA >= 0) {
                // Milliseconds become microseconds, and an end of 0 or less means the end of the
                // file. For example, a start of 2000 ms gives 2000000 µs.
                long start = o.startPosMsForInputAudioUrl * 1000, end = o.endPosMsForInputAudioUrl > 0 ? o.endPosMsForInputAudioUrl * 1000 : Long.MAX_VALUE;
                // A closest-sync seek can land before the start; copy skips those samples because
                // their time is below startUs.
                audio.seekTo(start, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                copy(audio, muxer, outA, buffer, info, start, end);
            }
            muxer.stop();
            if (!mBreak && mListener != null) mListener.onTwoToOneRemuxerEnd();
        } catch (Exception e) {
            if (!mBreak && mListener != null) mListener.onTwoToOneRemuxerError(stage);
        } finally {
            video.release();
            audio.release();
            if (muxer != null) muxer.release();
        }
    }

    /**
     * Copies samples whose time lies in [startUs, endUs], shifted so startUs becomes 0. With
     * startUs 2000000, a sample at 2040000 µs is written at 40000 µs. The loop ends at end of
     * data, past endUs, or when release() sets the flag.
     */
    private void copy(MediaExtractor in, MediaMuxer muxer, int track, ByteBuffer buffer, MediaCodec.BufferInfo info, long startUs, long endUs) {
        while (!mBreak) {
            int size = in.readSampleData(buffer, 0);
            long time = in.getSampleTime();
            if (size < 0 || time > endUs) break;
            if (time >= startUs) {
                info.set(0, size, time - startUs, in.getSampleFlags());
                muxer.writeSampleData(track, buffer, info);
            }
            in.advance();
        }
    }

    /**
     * Blocks the caller until the worker thread has finished. Because the flag is set first, a run
     * stopped this way reports neither end nor error.
     */
    public void release() {
        mBreak = true;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        mThread = null;
    }
}
