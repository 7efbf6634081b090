/*
 * Holds player state only. play sets PLAY, while prepare and stop reset to IDLE with position
 * zero. pause and resume move between PLAY and PAUSE. seekTo and setVolume just store their
 * values.
 */
package com.velvatra.sona.component.internel.audio.zego;

import com.velvatra.sona.component.audio.IAudioPlayer;

/**
 * The game voice's effect player on the RTC engine: keeps the track, its state and position; the
 * engine mixes the sound (none travels here).
 */
public class ZegoAudioPlayer implements IAudioPlayer {
    private Status status = Status.IDLE;
    private String url;
    private long position;
    private int volume = 100;

    @Override
    public void play(String url, PlayPattern pattern) {
        this.url = url;
        position = 0;
        status = Status.PLAY;
    }

    @Override
    public void prepare(String url, PlayPattern pattern) {
        this.url = url;
        position = 0;
        status = Status.IDLE;
    }

    @Override
    public void pause() {
        // pause in IDLE, and resume in IDLE or PLAY, leave the state unchanged.
        if (status == Status.PLAY) status = Status.PAUSE;
    }

    @Override
    public void resume() {
        if (status == Status.PAUSE) status = Status.PLAY;
    }

    @Override
    public void stop() {
        position = 0;
        status = Status.IDLE;
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public long getDuration() {
        // No duration is kept here, so 0 is returned for any track.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void release() {
        // stop resets state and position before the url is dropped.
        stop();
        url = null;
    }
}
