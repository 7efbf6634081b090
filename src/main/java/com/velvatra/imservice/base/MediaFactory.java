/*
 * Declares factories that build the audio objects from an Android Context: one takes only the
 * Context, two also take an AudioRecorder2, and one of those adds a RecordType and an int
 * duration.
 */
package com.velvatra.imservice.base;

import android.content.Context;

import com.velvatra.imservice.media.AudioPlayer2;
import com.velvatra.imservice.media.AudioRecordSession;
import com.velvatra.imservice.media.AudioRecorder2;
import com.velvatra.imservice.media.RecordType;

public interface MediaFactory {

    AudioRecordSession createMediaPlayer(Context context);

    AudioPlayer2 createRecorderWithType(Context context, RecordType type, int duration, AudioRecorder2 recorder);

    AudioPlayer2 createRecorder(Context context, AudioRecorder2 recorder);
}
