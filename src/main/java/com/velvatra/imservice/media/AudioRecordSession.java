/*
 * Declares a recording session set up through setters for file task, path, maximum duration and
 * sample rate, and queried for recording state, start time and duration.
 */
package com.velvatra.imservice.media;

public interface AudioRecordSession {
    AudioFileTask getAudioFile();

    void setMaxDuration(int maxDuration);

    void setAudioFile(AudioFileTask file);

    void setFilePath(String meidaFile);

    void startRecording();

    void setSampleRate(int sampleRate);

    boolean isRecording();

    long getStartTime();

    long getDuration();
}
