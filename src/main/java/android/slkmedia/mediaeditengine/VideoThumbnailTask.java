/*
 * Extracts evenly spaced thumbnails from a video file into PNGs named 0.png, 1.png and so on
 * inside an existing folder, on one worker thread. startWork creates the lock, condition and
 * thread. The worker first tries privateRun, which scans sample timestamps with MediaExtractor and
 * then decodes with MediaCodec. It falls back to systemRun, which uses MediaMetadataRetriever, on
 * any negative result except -100, which means cancelled. The listener gets the index, total and
 * path of each PNG. isBreakWorkThread, guarded by mLock, is the only state shared between the
 * caller and the worker, and a successful privateRun keeps the thread alive until release sets it.
 */
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.slkmedia.mediastreamer.utils.FolderUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoThumbnailTask {
    private static final String TAG = "VideoThumbnailTask";

    public interface VideoThumbnailTaskListener {
        void onVideoThumbnail(int index, int total, String fileName);
    }

    private String mVideoFilePath = null;
    private int mPieces = 0;
    private String mOutputPngFileDir = null;
    private int mDstWidth = 0;
    private int mDstHeight = 0;
    private VideoThumbnailTaskListener mListener = null;
    private boolean isWorking = false;

    private Lock mLock = null;
    private Condition mCondition = null;
    private Thread mWorkThread = null;
    private boolean isBreakWorkThread = false;

    /**
     * The output folder must already exist or nothing is written. A result of -100 means release
     * cancelled the work, so the fallback is skipped; -1 means this decoder path could not be
     * used.
     */
    private Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!FolderUtils.isFolderExists(mOutputPngFileDir)) {
                Log.e(TAG, "Output Png File Dir is Not Exist");
                return;
            }
            int ret = privateRun();
            if (ret < 0 && ret != -100) {
                systemRun();
            }
        }
    };

    public VideoThumbnailTask(String videoFilePath, int pieces, String outputPngFileDir, int dstWidth, int dstHeight) {
        mVideoFilePath = videoFilePath;
        mPieces = pieces;
        mOutputPngFileDir = outputPngFileDir;
        mDstWidth = dstWidth;
        mDstHeight = dstHeight;
    }

    public void setVideoThumbnailTaskListenr(VideoThumbnailTaskListener l) {
        mListener = l;
    }

    /**
     * isWorking prevents a second worker. mLock and mCondition are created here and used by the
     * worker, so none of the work can run before startWork.
     */
    public void startWork() {
        if (isWorking) {
            return;
        }
        createWorkThread();
        isWorking = true;
    }

    /**
     * Blocks the caller until the worker thread ends. After a successful decode the worker waits
     * for the break flag, so this call is what lets it finish.
     */
    public void release() {
        if (!isWorking) {
            return;
        }
        deleteWorkThread();
        isWorking = false;
    }

    private void createWorkThread() {
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mWorkThread = new Thread(mWorkRunnable);
        mWorkThread.start();
    }

    /**
     * The flag is set under the same lock the worker polls. signalAll wakes the worker's timed
     * await at once instead of after its 10 ms timeout, and join waits for the worker to release
     * the codec and extractor.
     */
    private void deleteWorkThread() {
        mLock.lock();
        isBreakWorkThread = true;
        mCondition.signalAll();
        mLock.unlock();

        try {
            mWorkThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Finish deleteWorkThread");
    }

    // 用于保存每个片段对应的待提取帧的时间戳
    public static class Piece {
        /**
         * Offset in milliseconds from the first video sample, not an absolute presentation time.
         */
        public long timeMs = 0;
        /**
         * True when a keyframe lies between the previous piece and this one, so the extractor
         * seeks and the codec is flushed. False means plain sequential decoding reaches this
         * piece.
         */
        public boolean isNeedSeek = false;
    }

    private static final int COLOR_FormatI420 = 1;
    private static final int COLOR_FormatNV21 = 2;

    // 在这里执行具体缩略图提取操作，通过解码得到的图片数据，直接写成.png文件
    private int privateRun() {
        // Returns -1 below Lollipop, which routes run to systemRun, because getOutputImage and
        // getInputBuffer need API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }

        int ret = 0;
        long videoDuration = 0;
        int videoRotation = 0;

        LinkedList<Piece> pieces = new LinkedList<>();

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mVideoFilePath);
        } catch (IOException e) {
            ret = -1;
            extractor.release();
            return ret;
        }

        MediaFormat format = null;
        boolean isBreak = false;
        // Selects the first track whose MIME contains "video". format is reset on each non-video
        // track, so a null after the loop means there is no video track.
        int striCount = extractor.getTrackCount();
        for (int i = 0; i < striCount; i++) {
            format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("video")) {
                extractor.selectTrack(i);
                break;
            }
            format = null;
        }
        if (format == null) {
            ret = -1;
            extractor.release();
            return ret;
        }

        // KEY_DURATION is in microseconds. Dividing by 1000 gives milliseconds, matching
        // Piece.timeMs.
        videoDuration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
            videoRotation = format.getInteger(MediaFormat.KEY_ROTATION);
        }

        // Plans the pieces without decoding by walking sample metadata. With a duration of 10000
        // ms and mPieces of 4, pieceDeltaTime is 2500, so the targets are 0, 2500, 5000 and 7500
        // ms. Each target is recorded at the first sample whose offset reaches it.
        if (mPieces > 1 && videoDuration > 0) {
            long pieceDeltaTime = videoDuration / mPieces;
            long firstVideoTimestampUs = extractor.getSampleTime();
            boolean lastPieceNeedSeek = false;
            // the piece index only moves on once a sample reaches that piece's time
            for (int i = 0; i < mPieces; ) {
                boolean breakLoop = false;
                mLock.lock();
                // Checks for cancellation on every sample, because the scan can cover the whole
                // file.
                if (isBreakWorkThread) {
                    breakLoop = true;
                }
                mLock.unlock();
                if (breakLoop) {
                    isBreak = true;
                    break;
                }

                long sampleTime = extractor.getSampleTime();
                // -1 means the extractor ran out of samples, so fewer pieces than mPieces may be
                // planned.
                if (sampleTime == -1) {
                    break;
                }
                boolean isKeyframe = ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0);
                // A keyframe clears the flag, so the next recorded piece gets isNeedSeek true and
                // can skip frames by seeking. If no keyframe appears since the last piece,
                // isNeedSeek is false and decoding simply continues up to that piece.
                if (isKeyframe) {
                    lastPieceNeedSeek = false;
                }

                // Only one piece is recorded per sample. If one sample passes two targets, the
                // second is recorded on the next sample.
                if ((sampleTime - firstVideoTimestampUs) / 1000 >= i * pieceDeltaTime) {
                    Piece piece = new Piece();
                    piece.timeMs = i * pieceDeltaTime;
                    piece.isNeedSeek = !lastPieceNeedSeek;
                    pieces.add(piece);
                    lastPieceNeedSeek = true;
                    i++;
                }
                extractor.advance();
            }
        } else {
            Piece piece = new Piece();
            piece.timeMs = 0;
            piece.isNeedSeek = false;
            pieces.add(piece);
        }

        // Cancelled during the scan. Returning -100 stops run from falling back to systemRun.
        if (isBreak) {
            ret = -100;
            extractor.release();
            pieces.clear();
            return ret;
        }

        // Asks for flexible YUV so that getOutputImage yields YUV_420_888 images, the only format
        // writeImageToDisk converts.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        int imageWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        int imageHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        format.setInteger(MediaFormat.KEY_WIDTH, imageWidth);
        format.setInteger(MediaFormat.KEY_HEIGHT, imageHeight);

        MediaCodec codec = null;
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            ret = -1;
            extractor.release();
            pieces.clear();
            return ret;
        }

        // No output Surface is given, so decoded frames stay in codec buffers and are read as
        // Image objects.
        codec.configure(format, null, null, 0);
        codec.start();

        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        boolean singlePieceFlag = false;
        long firstVideoTimestampUs = 0;
        int totalFrameCount = 0;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer[] codecInputBuffers = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            codecInputBuffers = codec.getInputBuffers();
        }

        // The first planned piece, at offset 0, decides whether to seek before the first sample is
        // fed.
        Piece piece = pieces.removeFirst();
        if (piece.isNeedSeek) {
            extractor.seekTo(piece.timeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        // Feeds one sample and drains one output per pass, with 5 ms timeouts each, and checks for
        // cancellation every pass.
        while (!sawOutputEOS) {
            mLock.lock();
            if (isBreakWorkThread) {
                isBreak = true;
            }
            mLock.unlock();
            if (isBreak) {
                break;
            }

            if (!sawInputEOS) {
                int inputBufIndex = codec.dequeueInputBuffer(5000);
                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dstBuf = codec.getInputBuffer(inputBufIndex);
                    } else {
                        dstBuf = codecInputBuffers[inputBufIndex];
                    }

                    int sampleSize = extractor.readSampleData(dstBuf, 0);

                    if (sampleSize >= 0) {
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, 0);
                        extractor.advance();
                    } else {
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawInputEOS = true;
                        Log.d(TAG, "input EOS");
                    }
                }
            }

            if (!sawOutputEOS) {
                int res = codec.dequeueOutputBuffer(info, 5000);
                if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                        || res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                        || res == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no decoded frame available yet
                } else {
                    int outputBufIndex = res;
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "output EOS");
                        sawOutputEOS = true;
                    }

                    int size = info.size;
                    long presentationTimeUs = info.presentationTimeUs;
                    // The reference timestamp is taken from the first decoded frame and never
                    // reset, so offsets after a seek stay relative to the stream start, like the
                    // planned piece times.
                    if (!singlePieceFlag) {
                        firstVideoTimestampUs = presentationTimeUs;
                        singlePieceFlag = true;
                    }

                    boolean isExtraction = false;
                    // Frames before the current target are released unrendered. The first frame at
                    // or past piece.timeMs becomes the thumbnail for that piece.
                    if ((presentationTimeUs - firstVideoTimestampUs) / 1000 >= piece.timeMs) {
                        isExtraction = true;
                    }
                    // totalFrameCount only grows on a successful write, so a failed write leaves
                    // its index free for the next piece. The piece itself is still consumed below.
                    if (isExtraction && totalFrameCount < mPieces) {
                        Image image = codec.getOutputImage(outputBufIndex);
                        if (image != null) {
                            Image.Plane[] planes = image.getPlanes();
                            if (planes != null && planes[0].getBuffer() != null) {
                                String imageName = mOutputPngFileDir + "/" + totalFrameCount + ".png";
                                if (writeImageToDisk(image, imageName,
                                        mDstWidth, mDstHeight, videoRotation))
                                {
                                    if (mListener != null) {
                                        mListener.onVideoThumbnail(totalFrameCount, mPieces, imageName);
                                    }
                                    totalFrameCount++;
                                }
                            }
                            image.close();
                        }
                    }

                    // Each output buffer goes back to the codec whether or not it was saved. The
                    // Image was closed above, before this release.
                    codec.releaseOutputBuffer(outputBufIndex, isExtraction);

                    // Non-target frames keep decoding without moving on to the next piece.
                    if (!isExtraction) continue;

                    // For a piece that needs a seek, the codec is flushed after the extractor
                    // seek, so frames queued from before the jump are discarded. Once no pieces
                    // remain, decoding stops even before end of stream.
                    if (!pieces.isEmpty()) {
                        piece = pieces.removeFirst();
                        if (piece.isNeedSeek) {
                            extractor.seekTo(piece.timeMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            codec.flush();
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        // Cancelled during decoding: the codec and extractor are freed here and -100 suppresses
        // the fallback.
        if (isBreak) {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            extractor.release();
            pieces.clear();
            return -100;
        }

        // After decoding, the worker blocks here, waking every 10 ms, until release sets
        // isBreakWorkThread. The codec stays allocated until then.
        mLock.lock();
        try {
            while (!isBreakWorkThread) {
                mCondition.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } finally {
            mLock.unlock();
        }

        if (codec != null) {
            codec.stop();
            codec.release();
        }
        extractor.release();
        pieces.clear();

        // The padding runs under the lock and only when no break was requested. It copies the last
        // written PNG to each later index until mPieces files exist; with 3 of 5 written, 2.png is
        // copied to 3.png and 4.png. A failed copy stops it.
        mLock.lock();
        if (!isBreakWorkThread) {
            while (totalFrameCount < mPieces) {
                String oldFileName = mOutputPngFileDir + "/" + (totalFrameCount - 1) + ".png";
                String newFileName = mOutputPngFileDir + "/" + totalFrameCount + ".png";
                boolean isSuccess = FileUtils.copyNio(oldFileName, newFileName);
                if (!isSuccess) {
                    break;
                }
                if (mListener != null) {
                    mListener.onVideoThumbnail(totalFrameCount, mPieces, newFileName);
                }
                totalFrameCount++;
            }
        }
        mLock.unlock();
        return 0;
    }

    /**
     * Picks the converter from the U plane's pixel stride: 1 means separate planar U and V rows
     * (I420), and 2 means interleaved chroma, so only the U buffer is passed (NV12). Width and
     * height come from the crop rectangle, not the padded buffer. Any other layout or format
     * returns false, so the frame is not counted.
     */
    private boolean writeImageToDisk(Image image, String fileName,
                                     int dstWidth, int dstHeight, int rotation)
    {
        if (image.getFormat() == ImageFormat.YUV_420_888) {
            Image.Plane[] planes = image.getPlanes();
            int width = image.getCropRect().width();
            int height = image.getCropRect().height();
            if (planes[1].getPixelStride() == 1) {
                return VideoFileUtils.WriteI420ImageToDisk(
                        planes[0].getBuffer(), planes[0].getRowStride(),
                        planes[1].getBuffer(), planes[1].getRowStride(),
                        planes[2].getBuffer(), planes[2].getRowStride(),
                        width, height, fileName, dstWidth, dstHeight, rotation);
            } else if (planes[1].getPixelStride() == 2) {
                return VideoFileUtils.WriteNV12ImageToDisk(
                        planes[0].getBuffer(), planes[0].getRowStride(),
                        planes[1].getBuffer(), planes[1].getRowStride(),
                        width, height, fileName, dstWidth, dstHeight, rotation);
            } else {
                Log.d(TAG, "Unknown PixelStride For Image Format YUV_420_888");
            }
        } else {
            Log.d(TAG, "Unknown Image Format");
        }
        return false;
    }

    private static boolean isImageFormatSupported(Image image) {
        int format = image.getFormat();
        switch (format) {
            case ImageFormat.NV21:
            case ImageFormat.YUV_420_888:
            case ImageFormat.YV12:
                return true;
        }
        return false;
    }

    private byte[] data = null;
    private byte[] rowData = null;
    private byte[] getDataFromImage(Image image, int colorFormat) {
        if (colorFormat != COLOR_FormatI420 && colorFormat != COLOR_FormatNV21) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 "
                    + "and COLOR_FormatNV21");
        }
        if (!isImageFormatSupported(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        Rect crop = image.getCropRect();
        int dstFormat = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        if (data == null) {
            data = new byte[width * height * ImageFormat.getBitsPerPixel(dstFormat) / 8];
        }

        if (rowData == null) {
            rowData = new byte[planes[0].getRowStride()];
        }

        for (int i = 0; i < planes.length; ++i) {
            int startPos = 0;
            int pixelStride = 1;
            if (i == 0) {
                startPos = 0;
                pixelStride = 1;
            } else if (i == 1) {
                if (colorFormat == COLOR_FormatI420) {
                    startPos = width * height;
                    pixelStride = 1;
                } else if (colorFormat == COLOR_FormatNV21) {
                    startPos = width * height + 1;
                    pixelStride = 2;
                }
            } else if (i == 2) {
                if (colorFormat == COLOR_FormatI420) {
                    startPos = (int) (width * height * 1.25);
                    pixelStride = 1;
                } else if (colorFormat == COLOR_FormatNV21) {
                    startPos = width * height;
                    pixelStride = 2;
                }
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int bytesPerPixel = planes[i].getPixelStride();

            int w = (i == 0) ? width : width / 2;
            int h = (i == 0) ? height : height / 2;

            int bufferPos = (crop.top >> (i == 0 ? 0 : 1)) * rowStride
                    + (crop.left >> (i == 0 ? 0 : 1)) * bytesPerPixel;

            ((Buffer) buffer).position(bufferPos);
            int lineLength = 0;
            for (int line = 0; line < h; line++) {
                if (bytesPerPixel == pixelStride && pixelStride == 1) {
                    lineLength = w;
                    buffer.get(data, startPos, lineLength);
                    startPos += lineLength;
                } else {
                    lineLength = (w - 1) * bytesPerPixel + 1;
                    buffer.get(rowData, 0, lineLength);
                    for (int col = 0; col < w; col++) {
                        data[startPos] = rowData[col * bytesPerPixel];
                        startPos += pixelStride;
                    }
                }
                if (line < h - 1) {
                    ((Buffer) buffer).position((buffer.position() + rowStride - lineLength));
                }
            }
        }

        return data;
    }

    // 直接用系统接口提取视频缩略图
    private void systemRun() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(mVideoFilePath);
            long duration = 0;
            // Duration metadata is a decimal string in milliseconds. If it is absent, duration
            // stays 0 and every piece is requested at time 0.
            String durationString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationString != null) {
                Log.d(TAG, mVideoFilePath + " [ " + durationString + " ] ");
                duration = Long.parseLong(durationString);
            }

            // Rechecks the break flag before each frame, unlocking on both paths, so release
            // interrupts the fallback between frames.
            for (int i = 0; i < mPieces; i++) {
                mLock.lock();
                if (isBreakWorkThread) {
                    mLock.unlock();
                    break;
                }
                mLock.unlock();

                // With a duration of 10000 ms and mPieces of 4, i = 2 gives 2 × 2500 × 1000 =
                // 5,000,000 µs. The integer division floors the step first.
                long timeUs = i * (duration / mPieces) * 1000;
                // OPTION_CLOSEST asks for the frame nearest the time, not just a sync frame, which
                // can require decoding from the previous keyframe.
                Bitmap bitmap = media.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);

                if (bitmap != null) {
                    boolean isSuccess = VideoFileUtils.BitmapToPng(bitmap,
                            mOutputPngFileDir + "/" + i + ".png", mDstWidth, mDstHeight);
                    if (isSuccess) {
                        if (null != mListener) {
                            mListener.onVideoThumbnail(i, mPieces, mOutputPngFileDir + "/" + i + ".png");
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception ex) {
        } finally {
            try { media.release(); } catch (java.io.IOException ignored) { } // throws since API 29
        }
    }
}
