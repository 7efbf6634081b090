package com.tg.imagepicker.album;

/**
 * Bundle keys for video data.
 *
 */
public class VideoIntentKeys {

    /**
     * Key for the path to a video.
     * Type: String
     */
    public final static String KEY_VIDEO_PATH = "VIDEO_PATH";
    /**
     * Key for the path to ffmpeg library.
     * Type: String
     */
    public final static String KEY_FFMPEG_PATH = "video_ffmpeg_path";

    /**
     * Key for the current playback position.
     */
    public final static String KEY_CURRENT_POSITION = "current_position";

    /**
     * Key for the video duration.
     */
    public final static String KEY_VIDEO_DURATION = "VIDEO_DURATION";
}
