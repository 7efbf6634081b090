package com.velvatra.android.audioservice;

/**
 * 音频会话
 */
public interface AudioSession2 {

    /**
     * @return 音频播放是否处于激活状态。注意，即使音频播放处于暂停状态，也可能处于激活状态。
     */
    boolean isActive();

    /**
     * @return 音频是否处于静音状态
     */
    boolean isMuted();

    /**
     * 内部用于判断音频 ID，而非比较 audio-session 对象
     */
    String getAudioId();

    /**
     * @return Audio 的本地片段
     */
    boolean isLocal();

    /**
     * 内部用于判断音频是否相同，而非比较audio-session是否相等
     */
    String getAudioUrl();
}
