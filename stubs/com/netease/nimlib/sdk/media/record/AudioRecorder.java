package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: records a voice message from the microphone with the platform MediaRecorder into the app's cache, up to the given seconds. */
public class AudioRecorder {
    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.type = type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "audio-" + System.currentTimeMillis() + (type == RecordType.AMR ? ".amr" : ".aac"));
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(type == RecordType.AMR ? MediaRecorder.OutputFormat.AMR_NB : MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(type == RecordType.AMR ? MediaRecorder.AudioEncoder.AMR_NB : MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            callback.onRecordFail();
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, type);
        if (maxSeconds > 0) {
            handler.postDelayed(() -> {
                if (recorder != null) {
                    callback.onRecordReachedMaxTime(maxSeconds);
                    completeRecord(false);
                }
            }, maxSeconds * 1000L);
        }
    }

    /** Ends the recording: kept and handed on, or dropped when cancelled. */
    public void completeRecord(boolean cancel) {
        handleEndRecord(cancel, (int) (SystemClock.elapsedRealtime() - startedAt));
    }

    /** Ends the recording with its length; it is handed on unless cancelled. */
    public void handleEndRecord(boolean cancel, int lengthMs) {
        boolean keep = !cancel;
        if (recorder == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        try {
            recorder.stop();
        } catch (RuntimeException nothingRecorded) {
            keep = false;
        }
        release();
        if (keep) {
            callback.onRecordSuccess(file, lengthMs, type);
        } else {
            file.delete();
            callback.onRecordCancel();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            release();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
