/*
 * Provides one shared factory that builds media objects on request. createMediaPlayer wraps the
 * Context in an AudioPlayerWrapper. createRecorder and createRecorderWithType both build an
 * AudioRecorderWrapper: the first with fixed settings, the second with settings from the caller.
 * Each method brackets its work between an AppMethodBeat.i and an AppMethodBeat.o call that share
 * one id.
 */
package com.velvatra.nimlib;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.media.AudioPlayer2;
import com.velvatra.imservice.media.AudioRecordSession;
import com.velvatra.imservice.media.AudioRecorder2;
import com.velvatra.imservice.media.RecordType;
import com.velvatra.nimlib.model.wrapper.AudioPlayerWrapper;
import com.velvatra.nimlib.model.wrapper.AudioRecorderWrapper;

public class MediaFactory implements com.velvatra.imservice.base.MediaFactory {

    /**
     * Private so callers must go through getInstance, which hands back the one instance built in
     * InstanceHolder.
     */
    private MediaFactory() { }

    public static MediaFactory getInstance() {
        AppMethodBeat.i(19957);
        MediaFactory factory = InstanceHolder.INSTANCE;
        AppMethodBeat.o(19957);
        return factory;
    }

    @Override
    public AudioRecordSession createMediaPlayer(Context context) {
        AppMethodBeat.i(19958);
        AudioPlayerWrapper instance = new AudioPlayerWrapper(context);
        AppMethodBeat.o(19958);
        return instance;
    }

    @Override
    public AudioPlayer2 createRecorder(Context context, AudioRecorder2 record) {
        AppMethodBeat.i(19959);
        // Uses fixed defaults of RecordType.AAC and 0 for the int argument. createRecorderWithType
        // takes both from the caller instead.
        AudioRecorderWrapper instance = new AudioRecorderWrapper(
                context,
                RecordType.AAC,
                0,
                record
        );
        AppMethodBeat.o(19959);
        return instance;
    }

    @Override
    public AudioPlayer2 createRecorderWithType(Context context, RecordType recordType,
                                               int i, AudioRecorder2 record) {
        AppMethodBeat.i(19960);
        AudioRecorderWrapper instance = new AudioRecorderWrapper(
                context,
                recordType,
                i,
                record);
        AppMethodBeat.o(19960);
        return instance;
    }

    /**
     * Holder idiom: the JVM runs this static initializer once, on the first access from
     * getInstance, so the factory is created lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static final MediaFactory INSTANCE;

        static {
            AppMethodBeat.i(19943);
            INSTANCE = new MediaFactory();
            AppMethodBeat.o(19943);
        }
    }

}
