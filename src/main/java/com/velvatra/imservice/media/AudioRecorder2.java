/*
 * Declares a recorder with start, stop and cancel, plus saving or loading a record as a File
 * tagged with a RecordType.
 */
package com.velvatra.imservice.media;

import java.io.File;

public interface AudioRecorder2 {
    void start();

    void setMaxDuration(int maxDuration);

    void saveRecord(File roomVoice, long duration, RecordType recordType);

    void loadRecord(File roomVoice, RecordType recordType);

    void stop();

    void cancel();
}
