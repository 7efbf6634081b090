/*
 * Receives the SDK's recording callbacks and forwards each one to an AudioRecorder2: ready maps to
 * start, start to loadRecord, success to saveRecord, failure to stop, cancel to cancel, and
 * reaching the limit to setMaxDuration. Record types are converted to the app's enum through
 * NimModelConverter before forwarding. A null target turns every callback into a no-op.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.velvatra.imservice.media.AudioRecorder2;
import app.attachment.NimModelConverter;

import java.io.File;

public class AudioRecordCallbackWrapper implements IAudioRecordCallback {
    /**
     * May be null, since AudioRecorderWrapper passes its constructor argument through unchecked;
     * every callback tests it first.
     */
    private final AudioRecorder2 callback;

    public AudioRecordCallbackWrapper(AudioRecorder2 callback) {
        this.callback = callback;
    }

    @Override
    public void onRecordReady() {
        AppMethodBeat.i(21584);
        if (null != callback) {
            callback.start();
        }
        AppMethodBeat.o(21584);
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        AppMethodBeat.i(21587);
        if (null != callback) {
            callback.loadRecord(audioFile, NimModelConverter.toImRecordType(recordType));
        }
        AppMethodBeat.o(21587);
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        AppMethodBeat.i(21589);
        if (null != callback) {
            callback.saveRecord(audioFile, audioLength, NimModelConverter.toImRecordType(recordType));
        }
        AppMethodBeat.o(21589);
    }

    @Override
    public void onRecordFail() {
        AppMethodBeat.i(21591);
        if (null != callback) {
            callback.stop();
        }
        AppMethodBeat.o(21591);
    }

    @Override
    public void onRecordCancel() {
        AppMethodBeat.i(21593);
        if (null != callback) {
            callback.cancel();
        }
        AppMethodBeat.o(21593);
    }

    /**
     * The SDK's int argument is forwarded unchanged as the new maximum duration.
     */
    @Override
    public void onRecordReachedMaxTime(int i) {
        AppMethodBeat.i(21595);
        if (null != callback) {
            callback.setMaxDuration(i);
        }
        AppMethodBeat.o(21595);
    }
}
