/*
 * Collects H.264 and AAC stream parameters from MediaFormat objects, hands them in one call to
 * native code that opens the output at the given URL, then passes each encoded sample to native
 * code as a typed packet. Calls go in this order: addTrack for each stream, then start, then
 * writeSampleData, then stop or release. addTrack is refused once started, and writes are dropped
 * until start succeeds. One ReentrantLock guards all fields and the started flag, and every public
 * method releases it on each return path. The native libraries are loaded and native
 * initialisation is run once, when the class is first initialised.
 */
package android.slkmedia.mediaprocesser;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FFMediaWriter implements MediaWriterInterface {
    /**
     * Packet type codes passed as the last argument of Native_WriteAVPacket. writeSampleData sends
     * the key-frame or P/B-frame code for video and the AAC body code for audio.
     */
    public static final int VIDEO_PACKET_H264_SPS_PPS        = 0;
    public static final int VIDEO_PACKET_H264_KEY_FRAME      = 1;
    public static final int VIDEO_PACKET_H264_P_OR_B_FRAME   = 2;

    public static final int AUDIO_PACKET_AAC_HEADER          = 3;
    public static final int AUDIO_PACKET_AAC_BODY            = 4;

    /**
     * Sample format codes handed to Native_Open. addTrack maps the audio PCM encoding onto U8, FLT
     * or S16.
     */
    public static final int AV_SAMPLE_FMT_NONE               = -1;
    public static final int AV_SAMPLE_FMT_U8                 = 0; // unsigned 8 bits
    public static final int AV_SAMPLE_FMT_S16                = 1; // signed 16 bits
    public static final int AV_SAMPLE_FMT_S32                = 2; // signed 32 bits
    public static final int AV_SAMPLE_FMT_FLT                = 3; // float
    public static final int AV_SAMPLE_FMT_DBL                = 4; // double

    private static final String TAG                          = "FFMediaWriter";
    private long                mNativeContext               = 0;
    private Lock                mMediaWriterLock             = null;
    private String              mPublishUrl                  = null;
    private int                 mFormat                      = 0;
    private int                 mVideoWidth                  = 0;
    private int                 mVideoHeight                 = 0;
    private int                 mVideoFps                    = 0;
    private int                 mVideoRotation               = 0;
    private ByteBuffer          mSps                         = null;
    private ByteBuffer          mPps                         = null;
    private int                 mAudioSamplerate             = 0;
    private int                 mAudioChannels               = 0;
    private int                 mAudioSampleFormat           = AV_SAMPLE_FMT_S16;
    private ByteBuffer          mAsc                         = null;
    /**
     * Last track index handed out. Each new stream kind takes the next value, so the first stream
     * added gets 0 and the second gets 1.
     */
    private int                 mTrackIndex                  = -1;
    private int                 mVideoTrackIndex             = -1;
    private int                 mAudioTrackIndex             = -1;
    private boolean             isStarted                    = false;
    /**
     * Counts video samples written since start; stop resets it to 0.
     */
    private int                 mVideoSampleCount            = 0;



    public FFMediaWriter(String url, int format) {
        mMediaWriterLock = new ReentrantLock();
        mPublishUrl = url;
        mFormat = format;
    }

    @Override
    public int addTrack(MediaFormat format) {
        mMediaWriterLock.lock();
        if (isStarted) {
            mMediaWriterLock.unlock();
            return -1;
        }

        if (format.getString(MediaFormat.KEY_MIME).startsWith(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            // A stream kind added again keeps its first index, but its parameters are overwritten
            // by the newer format.
            if (mVideoTrackIndex == -1)
                mVideoTrackIndex = ++mTrackIndex;
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            // A missing frame-rate key surfaces here as NullPointerException, so the rate falls
            // back to 25 fps.
            try {
                mVideoFps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (NullPointerException ignored) {
                mVideoFps = 25;
            }
            // Below API 21, rotation is forced to 0. From API 21 on, a missing rotation key also
            // gives 0.
            if (Build.VERSION.SDK_INT < 21) {
                mVideoRotation = 0;
            } else {
                try {
                    mVideoRotation = format.getInteger("rotation-degrees");
                } catch (NullPointerException ignored) {
                    mVideoRotation = 0;
                }
            }
            // For an AVC format, csd-0 and csd-1 carry the SPS and PPS that start passes to
            // Native_Open.
            mSps = format.getByteBuffer("csd-0");
            mPps = format.getByteBuffer("csd-1");
            int ret = mVideoTrackIndex;
            mMediaWriterLock.unlock();
            return ret;
        } else if (format.getString(MediaFormat.KEY_MIME).startsWith(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            if (mAudioTrackIndex == -1)
                mAudioTrackIndex = ++mTrackIndex;
            mAudioSamplerate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mAudioChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Below API N the sample format keeps its current value, which is S16 unless an
            // earlier call changed it. From N on, a missing pcm-encoding key counts as 16-bit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
                try {
                    pcmEncoding = format.getInteger("pcm-encoding");
                } catch (NullPointerException ignored) { }

                if (pcmEncoding == AudioFormat.ENCODING_PCM_8BIT)
                    mAudioSampleFormat = AV_SAMPLE_FMT_U8;
                else if (pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT)
                    mAudioSampleFormat = AV_SAMPLE_FMT_FLT;
                else mAudioSampleFormat = AV_SAMPLE_FMT_S16;
            }
            // For AAC, csd-0 holds the AudioSpecificConfig that is passed to Native_Open.
            mAsc = format.getByteBuffer("csd-0");
            int ret = mAudioTrackIndex;
            mMediaWriterLock.unlock();
            return ret;
        }

        // Any mime type other than AVC or AAC is rejected with -1 and consumes no index.
        mMediaWriterLock.unlock();
        return -1;
    }

    @Override
    public boolean start() {
        mMediaWriterLock.lock();
        // A second start does nothing and reports success.
        if (isStarted) {
            mMediaWriterLock.unlock();
            return true;
        }
        // The has-video and has-audio flags depend on whether an index was assigned. The full
        // backing arrays of the SPS, PPS and AudioSpecificConfig buffers are passed along with
        // their array lengths.
        boolean openRes = Native_Open(mPublishUrl,
                mFormat,
                mVideoTrackIndex == -1 ? false : true,
                mVideoWidth,
                mVideoHeight,
                mVideoFps,
                mVideoRotation,
                mSps.array(),
                mSps.array().length,
                mPps.array(),
                mPps.array().length,
                mAudioTrackIndex == -1 ? false : true,
                mAudioSamplerate,
                mAudioChannels,
                mAudioSampleFormat,
                mAsc.array(),
                mAsc.array().length);
        // After a failed open, Native_Close is still called and isStarted stays false, so start
        // can be tried again.
        if (!openRes)
            Native_Close();
        else isStarted = true;
        mMediaWriterLock.unlock();
        return openRes;
    }

    @Override
    public void stop() {
        mMediaWriterLock.lock();
        if (!isStarted) {
            mMediaWriterLock.unlock();
            return;
        }
        Native_Close();
        mVideoSampleCount = 0;
        isStarted = false;
        mMediaWriterLock.unlock();
    }

    @Override
    public void release() {
        // Releasing is stop plus dropping the URL; the track parameters and indices are kept.
        stop();
        mPublishUrl = null;
    }

    @Override
    public boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        mMediaWriterLock.lock();
        boolean res = false;

        // Samples that arrive before start or after stop are dropped with a warning and reported
        // as false.
        if (!isStarted) {
            Log.w(TAG, "FFMediaWriter have not Started, So MediaSample May be droped");
            mMediaWriterLock.unlock();
            return res;
        }

        if (trackIndex == mVideoTrackIndex) {
            ++mVideoSampleCount;
            // Native code receives milliseconds, truncated: 33366 us becomes 33 ms. The same value
            // is sent as both DTS and PTS.
            long presentationTimeMs = info.presentationTimeUs / 1000L;
            // The backing array is passed with info.size as the length. A sample with
            // BUFFER_FLAG_SYNC_FRAME is sent as a key frame; any other sample is sent as a P or B
            // frame.
            res = Native_WriteAVPacket(buffer.array(),
                    info.size,
                    presentationTimeMs,
                    presentationTimeMs,
                    (info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0 ? VIDEO_PACKET_H264_KEY_FRAME : VIDEO_PACKET_H264_P_OR_B_FRAME);
        } else if (trackIndex == mAudioTrackIndex) {
            long presentationTimeMs = info.presentationTimeUs / 1000L;
            res = Native_WriteAVPacket(buffer.array(),
                    info.size,
                    presentationTimeMs,
                    presentationTimeMs,
                    AUDIO_PACKET_AAC_BODY);
        }
        // A track index that matches neither stream writes nothing and returns false.
        mMediaWriterLock.unlock();
        return res;
    }

    private static final native void Native_Init();
    private native boolean Native_Open(String    url,
                                       int       format,
                                       boolean   video,
                                       int       videoWidth,
                                       int       videoHeight,
                                       int       videoFps,
                                       int       rotation,
                                       byte[]    sps,
                                       int       spsSize,
                                       byte[]    pps,
                                       int       ppsSize,
                                       boolean   audio,
                                       int       audioSamplerate,
                                       int       audioChannels,
                                       int       audioSampleFormat,
                                       byte[]    asc,
                                       int       ascSize);
    private native void Native_Close();
    private native boolean Native_WriteAVPacket(byte[] data,
                                                int    size,
                                                long   dts,
                                                long   pts,
                                                int    packetType);

    static {
        // Both libraries are loaded before Native_Init so that its native code can be linked when
        // it runs.
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");
        Native_Init();
    }
}
