/*
 * Adapts the SDK's AudioPlayer to the AudioRecordSession interface, so callers drive playback
 * through that interface's method names. The constructor creates one player per wrapper.
 * setFilePath supplies the data source, setAudioFile installs a listener that reports to a file
 * task, setSampleRate starts playback with the given value, and startRecording stops it. Each
 * method tolerates a null player by doing nothing or by returning null, false or 0, and brackets
 * its work with AppMethodBeat.i and o calls under one id.
 */
package com.velvatra.nimlib.model.wrapper;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.velvatra.imservice.media.AudioFileTask;
import com.velvatra.imservice.media.AudioRecordSession;
import com.netease.nimlib.sdk.media.player.AudioPlayer;

import app.player.PlayListenerAdapter;

public class AudioPlayerWrapper implements AudioRecordSession {
    /**
     * Created in the constructor and not reassigned here; every method checks it for null before
     * use.
     */
    private AudioPlayer player;

    public AudioPlayerWrapper(Context context) {
        AppMethodBeat.i(21573);
        player = new AudioPlayer(context);
        AppMethodBeat.o(21573);
    }

    /**
     * Passes the value straight to seekTo as a playback position.
     */
    @Override
    public void setMaxDuration(int maxDuration) {
        AppMethodBeat.i(21574);
        if (null != player) {
            player.seekTo(maxDuration);
        }
        AppMethodBeat.o(21574);
    }

    @Override
    public void setAudioFile(AudioFileTask fileTask) {
        AppMethodBeat.i(21575);
        if (null != player) {
            player.setOnPlayListener(new PlayListenerAdapter(fileTask));
        }
        AppMethodBeat.o(21575);
    }

    /**
     * Recovers the task by reading the listener back. It returns a target only when the current
     * listener is the PlayListenerAdapter installed by setAudioFile, and null when no listener or
     * a different one is set.
     */
    @Override
    public AudioFileTask getAudioFile() {
        AppMethodBeat.i(21576);
        // Every early return calls AppMethodBeat.o with the same id first, so each i stays paired
        // with an o.
        if (null == player) {
            AppMethodBeat.o(21576);
            return null;
        }

        OnPlayListener listener = player.getOnPlayListener();
        if (listener instanceof PlayListenerAdapter) {
            AudioFileTask fileTask = ((PlayListenerAdapter)listener).getTarget();
            AppMethodBeat.o(21576);
            return fileTask;
        }

        AppMethodBeat.o(21576);
        return null;
    }

    @Override
    public void setFilePath(String audioPath) {
        AppMethodBeat.i(21577);
        if (null != player) {
            player.setDataSource(audioPath);
        }
        AppMethodBeat.o(21577);
    }

    @Override
    public void setSampleRate(int sampleRate) {
        AppMethodBeat.i(21578);
        if (null != player) {
            player.start(sampleRate);
        }
        AppMethodBeat.o(21578);
    }

    @Override
    public void startRecording() {
        AppMethodBeat.i(21579);
        if (null != player) {
            player.stop();
        }
        AppMethodBeat.o(21579);
    }

    @Override
    public boolean isRecording() {
        AppMethodBeat.i(21580);
        if (null == player) {
            AppMethodBeat.o(21580);
            return false;
        }

        boolean result = player.isPlaying();
        AppMethodBeat.o(21580);
        return result;
    }

    @Override
    public long getStartTime() {
        AppMethodBeat.i(21581);
        if (null == player) {
            AppMethodBeat.o(21581);
            return 0;
        }

        long startTime = player.getCurrentPosition();
        AppMethodBeat.o(21581);
        return startTime;
    }

    @Override
    public long getDuration() {
        AppMethodBeat.i(21582);
        if (null == player) {
            AppMethodBeat.o(21582);
            return 0;
        }
        long duration = player.getDuration();
        AppMethodBeat.o(21582);
        return duration;
    }
}
