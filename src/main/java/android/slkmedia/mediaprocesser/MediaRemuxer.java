/*
 * Copies the first H.264 video track and the first AAC audio track of an input file into a new
 * MPEG-4 file without re-encoding, on whatever thread calls run. It opens the input with
 * MediaExtractor, registers the chosen tracks on a MediaWriter backed by FFMediaWriter, then reads
 * samples one at a time into a single reused buffer and writes each to its output track. Progress
 * goes to the listener once per second of written media, errors go as one of the error codes, and
 * normal completion goes through onMediaRemuxerEnd. interrupt may be called from another thread;
 * the flag it sets is checked under the lock before setup and before every sample.
 */
package android.slkmedia.mediaprocesser;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaRemuxer implements Runnable {
    /**
     * Error and info codes travel through different listener methods, so the codes that share the
     * value 0 are told apart by the method that carries them.
     */
    public static final int CALLBACK_MEDIA_REMUXER_INFO_PUBLISH_TIME            = 0;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_ADD_TRACK_FAIL         = 1;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_NO_INPUT_TRACKs        = 0;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_NO_OUTPUT_TRACKs       = 2;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_UNKNOWN               = -1;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_WRITER_START_FAIL      = 3;
    public static final int CALLBACK_MEDIA_REMUXER_ERROR_MUX_FAIL               = 4;
    private static final String TAG                                             = "MediaRemuxer";
    /**
     * Divisor applied to the raw YUV 4:2:0 frame size to cap the size of the read buffer.
     */
    private int                 minCompressionRatio                             = 2;
    private String              mInputPath                                      = null;
    private String              mOutputPath                                     = null;
    private MediaRemuxerListener
                                mMediaRemuxerListener                           = null;
    private Lock                mLock                                           = new ReentrantLock();
    /**
     * Set by interrupt. Once it is true, run stops before its next sample and skips
     * onMediaRemuxerEnd.
     */
    private boolean             isBreak                                         = false;
    public MediaRemuxer(String input, String output) {
        mInputPath = input;
        mOutputPath = output;
    }

    public void setMediaRemuxerListener(MediaRemuxerListener listener) {
        mMediaRemuxerListener = listener;
    }

    public void interrupt() {
        mLock.lock();
        isBreak = true;
        mLock.unlock();
    }

    @Override
    public void run() {
        mLock.lock();
        // An interrupt that arrives before run starts makes it return without opening anything or
        // calling the listener.
        if (isBreak) {
            mLock.unlock();
            return;
        }
        mLock.unlock();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(mInputPath);
        int trackCount = extractor.getTrackCount();
        if (trackCount <= 0) {
            extractor.release();
            if (mMediaRemuxerListener != null)
                mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_NO_INPUT_TRACKs);
            return;
        }

        // Output always goes through FFMediaWriter as MPEG-4, whatever the platform version.
        MediaWriter mWriter = new MediaWriter(MediaWriter.FFMPEG_MEDIA_WRITER_TYPE, mOutputPath, MediaWriter.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrackIndex = -1;
        int audioTrackIndex = -1;
        // Extractor track numbers of the selected input tracks. They are kept apart from the
        // writer's output indices so that samples can be routed by getSampleTrackIndex.
        int videoTrackIn = -1;
        int audioTrackIn = -1;
        int bufferSize = 0;
        int i = 0;
        while (i < trackCount) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Only the first AVC track and the first AAC track are selected. Other tracks stay
            // unselected, so the extractor returns no samples from them.
            if (mime.startsWith("video/avc")
                    && videoTrackIn == -1) {
                extractor.selectTrack(i);
                int width = format.getInteger(MediaFormat.KEY_WIDTH);
                int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                // The track's max input size is capped at the raw frame size divided by
                // minCompressionRatio. For 1920x1080, 1920*1080*3/2 = 3110400, halved to 1555200,
                // so any larger max input size is cut to that.
                bufferSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                int resBufSize = width * height * 3 / 2;
                if (bufferSize > resBufSize / minCompressionRatio)
                    bufferSize = resBufSize / minCompressionRatio;
                Log.d(TAG, "maxInputSize: " + String.valueOf(bufferSize));
                videoTrackIndex = mWriter.addTrack(format);
                // A failed registration releases both the writer and the extractor before
                // reporting, as every early exit below does.
                if (videoTrackIndex == -1) {
                    mWriter.release();
                    extractor.release();
                    if (mMediaRemuxerListener != null)
                        mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_ADD_TRACK_FAIL);
                    return;
                }
                videoTrackIn = i;
            } else if (mime.startsWith("audio/mp4a-latm")
                    && audioTrackIn == -1) {
                extractor.selectTrack(i);
                audioTrackIndex = mWriter.addTrack(format);
                if (audioTrackIndex == -1) {
                    mWriter.release();
                    extractor.release();
                    if (mMediaRemuxerListener != null)
                        mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_ADD_TRACK_FAIL);
                    return;
                }
                audioTrackIn = i;
            }
            ++i;
        }
        if (videoTrackIndex == -1
                && audioTrackIndex == -1) {
            mWriter.release();
            extractor.release();
            if (mMediaRemuxerListener != null)
                mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_NO_OUTPUT_TRACKs);
            return;
        }

        if (!mWriter.start()) {
            mWriter.release();
            extractor.release();
            if (mMediaRemuxerListener != null)
                mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_WRITER_START_FAIL);
            return;
        }

        // A single buffer, sized from the video track, is reused for every sample of both tracks.
        ByteBuffer sampleBuffer = ByteBuffer.allocate(bufferSize);
        boolean isMediaEnd = false;
        sampleBuffer.position(0);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        long lastPublishTimeUs = 0L;
        while (true) {
            mLock.lock();
            if (isBreak) {
                mLock.unlock();
                break;
            } else {
                mLock.unlock();
                // The buffer is rewound before each read so that readSampleData fills it from the
                // start.
                sampleBuffer.position(0);
                int size = extractor.readSampleData(sampleBuffer, 0);
                // readSampleData returns -1 once no sample remains, which ends the copy as normal
                // completion. A sample of size 0 is not written, but the extractor still advances
                // past it.
                if (size != -1) {
                    if (size > 0) {
                        int trackIndex = extractor.getSampleTrackIndex();
                        if (trackIndex == videoTrackIn) {
                            bufferInfo.presentationTimeUs = extractor.getSampleTime();
                            bufferInfo.size = size;
                            bufferInfo.offset = 0;
                            bufferInfo.flags = extractor.getSampleFlags();
                            sampleBuffer.position(bufferInfo.offset);
                            // The limit marks the sample's end so the writer sees exactly size
                            // bytes. clear afterwards restores the full capacity for the next
                            // read.
                            sampleBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            boolean writeRes = mWriter.writeSampleData(videoTrackIndex, sampleBuffer, bufferInfo);
                            sampleBuffer.clear();
                            // A failed write reports MUX_FAIL and leaves the loop with isMediaEnd
                            // false, so no end callback follows.
                            if (!writeRes) {
                                if (mMediaRemuxerListener != null)
                                    mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_MUX_FAIL);
                                break;
                            }
                        } else if (trackIndex == audioTrackIn) {
                            bufferInfo.presentationTimeUs = extractor.getSampleTime();
                            bufferInfo.size = size;
                            bufferInfo.offset = 0;
                            bufferInfo.flags = extractor.getSampleFlags();
                            sampleBuffer.position(bufferInfo.offset);
                            sampleBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            boolean writeRes = mWriter.writeSampleData(audioTrackIndex, sampleBuffer, bufferInfo);
                            sampleBuffer.clear();
                            if (!writeRes) {
                                if (mMediaRemuxerListener != null)
                                    mMediaRemuxerListener.onMediaRemuxerError(CALLBACK_MEDIA_REMUXER_ERROR_MUX_FAIL);
                                break;
                            }
                        }
                        // The counter advances by at most one second per sample. If the written
                        // time jumps from 0 to 2.5 s, this sample reports 1 and the next sample
                        // reports 2.
                        if (mWriter.getWriteTimeUs() - lastPublishTimeUs >= 1000000L) {
                            lastPublishTimeUs += 1000000L;
                            if (mMediaRemuxerListener != null)
                                mMediaRemuxerListener.onMediaRemuxerInfo(CALLBACK_MEDIA_REMUXER_INFO_PUBLISH_TIME, (int) (lastPublishTimeUs / 1000000L));
                        }
                    }
                    // advance returning false means the last sample has been consumed, which
                    // counts as normal completion.
                    if (!extractor.advance()) {
                        isMediaEnd = true;
                        break;
                    }
                } else {
                    isMediaEnd = true;
                    break;
                }
            }
        }
        // Reached on end, interrupt or write failure. stop runs before release so the output is
        // closed first.
        mWriter.stop();
        mWriter.release();
        extractor.release();
        sampleBuffer.clear();
        // The end callback fires only when the input was read to its end.
        if (isMediaEnd && mMediaRemuxerListener != null)
            mMediaRemuxerListener.onMediaRemuxerEnd();
    }
}
