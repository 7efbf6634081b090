package com.velvatra.android.h5container.plugin.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into an AAC (.m4a) file in the activity's cache folder: start, pause and
 * resume, stop. The path of the last recording stays readable after it stopped.
 */
public class AudioController {
    private final Activity activity;
    private MediaRecorder recorder;
    private String recordPath;
    private boolean paused;

    public AudioController(Activity activity) {
        this.activity = activity;
    }

    public void startRecord() {
        reset();
        File file = new File(activity.getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        recordPath = file.getAbsolutePath();
        paused = false;
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was written: the file holds nothing usable
        }
        recorder.release();
        recorder = null;
        paused = false;
    }

    public void togglePause() {
        if (recorder == null) {
            return;
        }
        if (paused) {
            recorder.resume();
        } else {
            recorder.pause();
        }
        paused = !paused;
    }

    /** True while a recording runs or is paused. */
    public boolean isBusy() {
        return recorder != null;
    }

    /** Stops a running recording; the path of the last one stays. */
    public void reset() {
        stopRecord();
    }

    public String getRecordPath() {
        return recordPath;
    }
}
