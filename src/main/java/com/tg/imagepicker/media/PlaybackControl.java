package com.tg.imagepicker.media;

/**
 * 音频播放控制器
 */
public interface PlaybackControl {

    /**
     * 暂停音频播放
     */
    void pause();

    /**
     * 恢复音频播放
     */
    void resume();

    /**
     * 释放资源
     */
    void release();
}
