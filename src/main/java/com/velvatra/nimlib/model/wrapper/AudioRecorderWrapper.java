/*
 * Exposes the SDK's AudioRecorder through the AudioPlayer2 interface. play starts recording,
 * setLooping completes it, setPlaybackOption ends it with a cancel flag and a time, stop destroys
 * the recorder, and isPlaying reports whether it is recording. Recording events flow back through
 * an AudioRecordCallbackWrapper to the AudioRecorder2 given at construction.
 */
package com.velvatra.nimlib.model.wrapper;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.velvatra.imservice.media.AudioPlayer2;
import com.velvatra.imservice.media.AudioRecorder2;
import com.velvatra.imservice.media.RecordType;
import app.attachment.NimModelConverter;

public class AudioRecorderWrapper implements AudioPlayer2 {
    private AudioRecorder recorder;

    /**
     * Converts the app's record type to the SDK one and wraps the callback so SDK events reach it;
     * maxDuration is passed unchanged.
     */
    public AudioRecorderWrapper(Context context, RecordType recordType, int maxDuration, AudioRecorder2 callback) {
        AppMethodBeat.i(21614);
        recorder = new AudioRecorder(context, NimModelConverter.toNimRecordType(recordType), maxDuration,
                new AudioRecordCallbackWrapper(callback));
        AppMethodBeat.o(21614);
    }

    @Override
    public void play() {
        AppMethodBeat.i(21616);
        if (null != recorder) {
            recorder.startRecord();
        }

        AppMethodBeat.o(21616);
    }

    /**
     * The boolean is forwarded as completeRecord's cancel argument.
     */
    @Override
    public void setLooping(boolean cancel) {
        AppMethodBeat.i(21619);
        if (null != recorder) {
            recorder.completeRecord(cancel);
        }
        AppMethodBeat.o(21619);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(21621);
        if (null != recorder) {
            recorder.destroyAudioRecorder();
        }
        AppMethodBeat.o(21621);
    }

    /**
     * Returns false when no recorder exists.
     */
    @Override
    public boolean isPlaying() {
        AppMethodBeat.i(21623);
        if (null != recorder) {
            boolean result = recorder.isRecording();
            AppMethodBeat.o(21623);
            return result;
        }
        AppMethodBeat.o(21623);
        return false;
    }

    @Override
    public void setPlaybackOption(boolean cancel, int msec) {
        AppMethodBeat.i(21625);
        if (null != recorder) {
            recorder.handleEndRecord(cancel, msec);
        }
        AppMethodBeat.o(21625);
    }
}
