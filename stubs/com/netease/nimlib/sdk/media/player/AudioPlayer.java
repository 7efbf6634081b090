package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: plays a voice-message file with the platform MediaPlayer and tells its listener. */
public class AudioPlayer {
    private final Context context;
    private OnPlayListener listener;
    private String path;
    private MediaPlayer player;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public OnPlayListener getOnPlayListener() {
        return listener;
    }

    /** Plays the file on the given audio stream (AudioManager.STREAM_*). */
    public void start(int audioStreamType) {
        stop();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(audioStreamType).build());
        player.setOnCompletionListener(mp -> {
            release();
            if (listener != null) listener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onError("MediaPlayer error " + what);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepare();
            if (listener != null) listener.onPrepared();
            player.start();
            // The listener gets onPlaying only once, with position 0, right after playback starts.
            // The SDK's own player keeps reporting the position while it plays, so a progress
            // display driven by this callback does not advance here.
            if (listener != null) listener.onPlaying(0);
        } catch (Exception e) {
            release();
            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
        }
    }

    public void stop() {
        if (player != null) {
            release();
            if (listener != null) listener.onInterrupt();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }
}
