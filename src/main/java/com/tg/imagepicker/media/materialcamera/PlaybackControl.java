package com.tg.imagepicker.media.materialcamera;

/**
 * 播放控制接口
 */
public interface PlaybackControl {

    /**
     * 设置数据源
     */
    void setDataSource(Object dataSource);

    /**
     * 设置播放地址
     * @param path
     */
    void setPath(String path);

    /**
     * 设置播放地址
     * @param path
     * @param isLoop bool
     */
    void setPathAndLoop(String path, boolean isLoop);

    /**
     * Gets the position in the video.
     */
    long getCurrentPosition();

    /**
     * Gets the duration of the video.
     */
    long getDuration();

    /**
     * Gets whether or not the video is playing.
     */
    boolean isPlaying();

    /**
     * Seek to a position.
     */
    void seekTo(long position);

    /**
     * Updates the title.
     */
    void setTitle(String title);

    /**
     * Set the start position.
     * @param position long
     */
    void setStartPosition(long position);

    /**
     * 获取播放器
     * @return
     */
    Object getPlayer();

    /**
     * 获取播放状态
     * @return
     */
    int getState();

    /**
     * 是循环播放
     * @return boolean
     */
    boolean isLooping();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 设置静音
     * @param isMuted boolean
     */
    void setMuted(boolean isMuted);

    /**
     * 获取视频宽度
     * @return
     */
    int getVideoWidth();

    int getVideoHeight();

    /**
     * 获取媒体文件info
     * @return
     */
    Object getMediaInfo();

    /**
     * 设置接口
     * @param object
     */
    void setListener(Object object);

    boolean isPrepared();

    boolean isCompleted();

    boolean isBuffering();

    boolean isSeekable();

    boolean isReleased();

    float getSpeed();

    int getRotation();

    /**
     * 得到缓存进度
     * @return long
     */
    long getBufferedPosition();

    int getVolumeLevel();

    long getTimestamp();

    int getErrorCode();

    int getWindowIndex();

    int getRepeatMode();

    int getAudioSessionId();

    int getAudioStreamType();

    int getCodecType();

    int getTrackCount();

    /**
     * @param index int
     * @return int
     */
    int getTrackInfo(int index);

    /**
     * @param index int
     * @return int
     */
    int getSampleRate(int index);

    /**
     * @param index int
     * @return int
     */
    int getFrameCount(int index);

    Object getSurface();

    /**
     * 跳转到指定进度
     */
    public void setProgress(int time);
}
