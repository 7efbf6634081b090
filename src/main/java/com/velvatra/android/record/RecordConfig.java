package com.velvatra.android.record;

import android.util.Size;

/**
 * Output file and encoder settings of one recording (read by MediaRecorderWrapper).
 */
public class RecordConfig {
    private final String outputPath;
    private final int maxDuration = 0;
    private final int audioChannels = 1;
    private final int audioSampleRate = 44100;
    private final int audioBitRate = 96 * 1000;
    private final Size videoSize = new Size(1280, 720);
    private final int videoBitRate = 2 * 1000 * 1000;

    private RecordConfig(String outputPath) {
        this.outputPath = outputPath;
    }

    /** A recording into outputPath with the default 720p / AAC settings and no time limit. */
    public static RecordConfig create(String outputPath) {
        return new RecordConfig(outputPath);
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }
}
