/*
 * Wraps one underlying MediaMuxerInterface, either AndroidMediaMuxer or FFMediaMuxer, chosen from
 * the mux type, output format and API level. It only starts that muxer once every track required
 * by the track mode has been added. Until then, writes are dropped, and in video modes they are
 * also dropped until the first key frame. A single ReentrantLock guards the track, start and
 * key-frame state across addTrack, start, stop, release, writeSampleData and
 * getPublishDelayTimeMs. Events from the inner muxer arrive through MediaMuxerListener and are
 * passed unchanged to the caller's listener.
 */
package android.slkmedia.mediastreamer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SLKMediaMuxer is a wrapper class for MediaMuxer.
 * it supports an FFmpeg muxer and also the Android MediaMuxer;
 */

public class SLKMediaMuxer implements MediaMuxerInterface, MediaMuxerListener {
    private static final String TAG = "SLKMediaMuxer";

    public final static class OutputFormat {
        public final static int MUXER_OUTPUT_MPEG_4 = 0;
        public final static int MUXER_OUTPUT_FLV = 1;
    }

    public final static int SYSTEM_MEDIAMUXER_TYPE = 1;
    public final static int FFMPEG_MEDIAMUXER_TYPE = 2;

    public final static int ONLY_AUDIO_TRACK = 0;
    public final static int ONLY_VIDEO_TRACK = 1;
    public final static int AUDIO_VIDEO_TRACK = 2;

    public final static int CALLBACK_MEDIA_MUXER_ERROR_CONNECT_FAIL = 0;
    public final static int CALLBACK_MEDIA_MUXER_ERROR_MUX_FAIL = 1;
    public final static int CALLBACK_MEDIA_MUXER_ERROR_POOR_NETWORK = 2;
    public final static int CALLBACK_MEDIA_MUXER_ERROR_UNKNOWN = -1;

    public final static int CALLBACK_MEDIA_MUXER_INFO_PUBLISH_DELAY_TIME = 1;
    public final static int CALLBACK_MEDIA_MUXER_INFO_PUBLISH_REAL_BITRATE = 2;
    public final static int CALLBACK_MEDIA_MUXER_INFO_PUBLISH_REAL_FPS = 3;
    public final static int CALLBACK_MEDIA_MUXER_INFO_PUBLISH_TIME = 4;

    public final static int CALLBACK_MEDIA_MUXER_CONNECTING = 0;
    public final static int CALLBACK_MEDIA_MUXER_CONNECTED = 1;
    public final static int CALLBACK_MEDIA_MUXER_STREAMING = 2;
    public final static int CALLBACK_MEDIA_MUXER_ERROR = 3;
    public final static int CALLBACK_MEDIA_MUXER_INFO = 4;
    public final static int CALLBACK_MEDIA_MUXER_END = 5;

    /**
     * Guards every field below, because writes, track setup and shutdown may be called from
     * different threads.
     */
    private Lock         mMediaMuxerLock = null;
    private MediaMuxerInterface mMediaMuxer = null;
    /**
     * One of ONLY_AUDIO_TRACK, ONLY_VIDEO_TRACK or AUDIO_VIDEO_TRACK; it decides which tracks
     * addTrack accepts and which are needed before start() takes effect.
     */
    private int            mTrack = AUDIO_VIDEO_TRACK;
    private MediaMuxerListener mMediaMuxerListener = null;
    private boolean        gotAudioTrack = false;
    private boolean        gotVideoTrack = false;
    private int            mVideoTrackIndex = -1;
    private int            mAudioTrackIndex = -1;
    private boolean        isMediaMuxerStarted = false;
    /**
     * Set by the first sample flagged as a key frame; reset by stop() and release() so a restarted
     * muxer again waits for one.
     */
    private boolean        isGotFirstVideoKeyFrame = false;

    public SLKMediaMuxer(int muxType, String path, int format, int track) {
        mMediaMuxerLock = new ReentrantLock();
        // System muxing uses AndroidMediaMuxer only for MP4 on API 24 or newer; FLV or older
        // devices fall back to FFMediaMuxer. A muxType other than the two constants leaves
        // mMediaMuxer null.
        if (muxType == SYSTEM_MEDIAMUXER_TYPE) {
            if (Build.VERSION.SDK_INT >= 24
                    && format == OutputFormat.MUXER_OUTPUT_MPEG_4) {
                mMediaMuxer = new AndroidMediaMuxer(path, OutputFormat.MUXER_OUTPUT_MPEG_4);
                mMediaMuxer.setMediaMuxerListener(this);
            }
            else {
                mMediaMuxer = new FFMediaMuxer(path, format);
                mMediaMuxer.setMediaMuxerListener(this);
            }
        }
        else if (muxType == FFMPEG_MEDIAMUXER_TYPE){
            mMediaMuxer = new FFMediaMuxer(path, format);
            mMediaMuxer.setMediaMuxerListener(this);
        }
        mTrack = track;
    }

    public SLKMediaMuxer(int muxType, String path, int format, int track, int android_mp4_style) {
        mMediaMuxerLock = new ReentrantLock();
        if (muxType == SYSTEM_MEDIAMUXER_TYPE) {
            // In this overload a caller on an API below 24 can still get AndroidMediaMuxer for MP4
            // by passing MUXER_OUTPUT_MPEG_4 as android_mp4_style; any other format always goes to
            // FFMediaMuxer.
            if (format == OutputFormat.MUXER_OUTPUT_MPEG_4) {
                if (Build.VERSION.SDK_INT >= 24
                        || android_mp4_style == OutputFormat.MUXER_OUTPUT_MPEG_4) {
                    mMediaMuxer = new AndroidMediaMuxer(path, OutputFormat.MUXER_OUTPUT_MPEG_4);
                    mMediaMuxer.setMediaMuxerListener(this);
                } else {
                    mMediaMuxer = new FFMediaMuxer(path, format);
                    mMediaMuxer.setMediaMuxerListener(this);
                }
            }
            else {
                mMediaMuxer = new FFMediaMuxer(path, format);
                mMediaMuxer.setMediaMuxerListener(this);
            }
        }
        else if (muxType == FFMPEG_MEDIAMUXER_TYPE) {
            mMediaMuxer = new FFMediaMuxer(path, format);
            mMediaMuxer.setMediaMuxerListener(this);
        }
        mTrack = track;
    }

    @Override
    public void setMediaMuxerListener(MediaMuxerListener listener) {
        mMediaMuxerListener = listener;
    }

    /**
     * Adds the given track (specified through a {@link MediaFormat}) to the output.
     * Because MediaMuxer will sort out video/audio, so add Video/Audio Track order do not care.
     *
     * @param format The media format for the track.  This must not be an empty
     *               MediaFormat.
     * @return return video track index or audio track index.
     */
    @Override
    public int addTrack(MediaFormat format) {
        mMediaMuxerLock.lock();
        // Tracks cannot be added after the inner muxer has started, so -1 is returned then.
        if (isMediaMuxerStarted) {
            mMediaMuxerLock.unlock();
            return -1;
        }

        int trackIndex = -1;
        // Any MIME type not starting with "video/" is treated as audio.
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            if (mTrack == ONLY_AUDIO_TRACK) {
                mMediaMuxerLock.unlock();
                Log.w(TAG, "only support audio track, but add video track now");
                return -1;
            }
            // A second video format returns the earlier index instead of adding another track to
            // the inner muxer.
            if (gotVideoTrack) {
                trackIndex = mVideoTrackIndex;
                mMediaMuxerLock.unlock();
                Log.w(TAG, "add video track twice");
                return trackIndex;
            }
            trackIndex = mMediaMuxer.addTrack(format);
            mVideoTrackIndex = trackIndex;
            gotVideoTrack = true;
            mMediaMuxerLock.unlock();
            return trackIndex;
        }
        else {
            if (mTrack == ONLY_VIDEO_TRACK) {
                mMediaMuxerLock.unlock();
                Log.w(TAG, "only support video track, but add audio track now");
                return -1;
            }
            // A second audio format returns the earlier index instead of adding another track.
            if (gotAudioTrack) {
                trackIndex = mAudioTrackIndex;
                mMediaMuxerLock.unlock();
                Log.w(TAG, "add audio track twice");
                return trackIndex;
            }
            trackIndex = mMediaMuxer.addTrack(format);
            mAudioTrackIndex = trackIndex;
            gotAudioTrack = true;
            mMediaMuxerLock.unlock();
            return trackIndex;
        }
    }

    /**
     * Make sure you call this when your encoders report they have produced output
     * MediaCodec.INFO_OUTPUT_FORMAT_CHANGED and after you have added all the
     * tracks based on the media type
     */
    @Override
    public void start() {
        mMediaMuxerLock.lock();
        if (isMediaMuxerStarted) {
            mMediaMuxerLock.unlock();
            return;
        }
        // Example: in AUDIO_VIDEO_TRACK mode with only the audio track added, nothing happens and
        // the muxer stays unstarted, so start() must be called again after the video track is
        // added. Until then writeSampleData drops everything.
        if ((mTrack == ONLY_AUDIO_TRACK && gotAudioTrack)
                || (mTrack == ONLY_VIDEO_TRACK && gotVideoTrack)
                || (mTrack == AUDIO_VIDEO_TRACK && gotAudioTrack && gotVideoTrack)) {
            mMediaMuxer.start();
            isMediaMuxerStarted = true;
        }
        mMediaMuxerLock.unlock();
    }

    /**
     * Make sure you call this after your last packet has been sent through
     * writeSampleData
     */
    @Override
    public void stop() {
        mMediaMuxerLock.lock();
        if (!isMediaMuxerStarted) {
            mMediaMuxerLock.unlock();
            return;
        }
        // Stop is forwarded only if start actually reached the inner muxer.
        mMediaMuxer.stop();
        isGotFirstVideoKeyFrame = false;
        isMediaMuxerStarted = false;
        mMediaMuxerLock.unlock();
    }

    @Override
    public void release() {
        mMediaMuxerLock.lock();
        if (mMediaMuxer != null) {
            // After this mMediaMuxer is null; since isMediaMuxerStarted is also cleared, stop,
            // writeSampleData and getPublishDelayTimeMs return early instead of touching it.
            mMediaMuxer.release();
            mMediaMuxer = null;
        }
        isGotFirstVideoKeyFrame = false;
        isMediaMuxerStarted = false;
        mMediaMuxerLock.unlock();
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        mMediaMuxerLock.lock();
        if (!isMediaMuxerStarted) {
            mMediaMuxerLock.unlock();
            return;
        }
        // Audio-only output has no key frames to wait for, so every sample is written as soon as
        // the muxer is started.
        if (mTrack == ONLY_AUDIO_TRACK) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
        else {
            // The key-frame flag is checked on every sample, whatever its track index. In video
            // modes, samples of any track written before the first key frame are dropped, and
            // after that all samples pass. This keeps the output from beginning with video frames
            // that cannot be decoded on their own.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                isGotFirstVideoKeyFrame = true;
            }
            if (isGotFirstVideoKeyFrame) {
                mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
            }
        }
        mMediaMuxerLock.unlock();
    }

    @Override
    public long getPublishDelayTimeMs() {
        // Reports 0 when the muxer is not started or has been released.
        long ret = 0;
        mMediaMuxerLock.lock();
        if (isMediaMuxerStarted && mMediaMuxer != null) {
            ret = mMediaMuxer.getPublishDelayTimeMs();
        }
        mMediaMuxerLock.unlock();
        return ret;
    }

    /*implement MediaMuxerListener*/
    @Override
    public void onMediaMuxerConnecting() {
        // Forwarded without taking the lock, on whatever thread the inner muxer reports from.
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerConnecting();
        }
    }

    @Override
    public void onMediaMuxerConnected() {
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerConnected();
        }
    }

    @Override
    public void onMediaMuxerStreaming() {
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerStreaming();
        }
    }

    @Override
    public void onMediaMuxerError(int errorType) {
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerError(errorType);
        }
    }

    @Override
    public void onMediaMuxerInfo(int infoType, int infoValue) {
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerInfo(infoType, infoValue);
        }
    }

    @Override
    public void onMediaMuxerEnd() {
        if (mMediaMuxerListener != null) {
            mMediaMuxerListener.onMediaMuxerEnd();
        }
    }
}
