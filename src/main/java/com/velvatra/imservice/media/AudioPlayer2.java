/*
 * Declares a player with play and stop, looping and speaker or type options, and a playing-state
 * query.
 */
package com.velvatra.imservice.media;

public interface AudioPlayer2 {
    void play();

    void setLooping(boolean looping);

    void setPlaybackOption(boolean useSpeaker, int playAudioType);

    void stop();

    boolean isPlaying();
}
