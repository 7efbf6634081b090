/*
 * An audio session that can also start playback and reports results through a listener.
 */
package com.velvatra.android.audioservice;

public interface PlayableAudioSession extends AudioSession2 {

    /**
     * 播放，结果通过 listener 回调
     */
    void play(AudioSessionListener listener);
}
