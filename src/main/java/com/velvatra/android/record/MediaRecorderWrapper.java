/*
 * Records either microphone audio alone or camera video with audio into the file path from a
 * RecordConfig, using one lazily created MediaRecorder. The mode depends only on whether a
 * CameraSource was passed in: with none the output must end in .m4a, otherwise in .mp4. start
 * checks the path, then prepareAndStart resets the recorder and applies the audio or video
 * settings, an optional max duration and an error logger, then prepares and starts it. The
 * volatile recording flag stops a second start or stop from acting. stop and release both clear
 * it, and on a stop failure other than IllegalStateException they delete the partly written file.
 */
package com.velvatra.android.record;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class MediaRecorderWrapper {
    private static final String TAG = "YppMediaRecorder";

    /**
     * Created on the first start and reused by later starts; only release sets it back to null.
     */
    private MediaRecorder recorder;
    private CameraSource cameraSource;
    private RecordConfig config;
    /**
     * Volatile so that a change made on one thread is seen by isRecording on another. It is set
     * before configuration so a second start returns early, and it is cleared again if
     * configuration or start throws.
     */
    private volatile boolean recording = false;

    public MediaRecorderWrapper(CameraSource cameraSource, RecordConfig config) {
        this.cameraSource = cameraSource;
        this.config = config;
    }

    /**
     * Audio record only
     */
    public MediaRecorderWrapper(RecordConfig config) {
        this.config = config;
    }

    public void start() {
        // With an empty path or the wrong extension for the mode, start only logs and never
        // touches the recorder.
        if (!isOutputFileValid()) {
            Log.e(TAG, "record file should endsWith .m4a for audio or mp4 for video");
            return;
        }

        prepareAndStart();
    }

    /**
     * MediaRecorder.resume Api >= Build.VERSION_CODES.N
     */
    public void resume() {
        // Does nothing if start was never called or the device is below API 24, where
        // MediaRecorder has no resume. A call in the wrong recorder state is printed, not
        // rethrown.
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                recorder.resume();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaRecorder.pause Api >= Build.VERSION_CODES.N
     */
    public void pause() {
        // The same guards as resume apply: no recorder or an API level below 24 makes this a
        // no-op.
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                recorder.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        // Cleared before stopping, so even a failing stop leaves the wrapper ready for another
        // start.
        recording = false;

        if (recorder != null) {
            try {
                recorder.stop();
                // reset returns the recorder to its idle state so the next start can configure the
                // same instance. It is skipped when stop throws.
                recorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                // stop error, delete output file
                deleteOutputFile();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void toggleCamera() {
        // Ignored in audio-only mode and during a recording. Otherwise back becomes front and any
        // other facing becomes back.
        if (isAudioOnly() || recording) {
            return;
        }
        int newFacing = (cameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK)
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraSource.setCameraFacing(newFacing);
    }

    public void resetRecorder() {
        if (recorder != null) {
            recorder.reset();
        }
    }

    /**
     * Stops any running session and tolerates failures, then frees the native recorder and drops
     * the reference so the next start builds a new one. The finally block clears recording even if
     * release throws.
     */
    public void release() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // stop error, delete output file
                    deleteOutputFile();
                }
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recording = false;
        }
    }

    private boolean isAudioOnly() {
        return cameraSource == null;
    }

    /**
     * For example, "clip.mp4" passes only when a CameraSource was given, and "voice.m4a" only when
     * none was. The match is case-sensitive, so "clip.MP4" fails.
     */
    private boolean isOutputFileValid() {
        String outputFilePath = config.getOutputPath();
        if (TextUtils.isEmpty(outputFilePath)) return false;
        if (isAudioOnly()) {
            return outputFilePath.endsWith(".m4a");
        }
        return outputFilePath.endsWith(".mp4");
    }

    private void prepareAndStart() {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // A start during an active recording ends here and leaves that session untouched.
            if (recording) {
                return;
            }
            recording = true;
            // Drops settings left from any earlier session before the new ones are applied.
            resetRecorder();

            if (isAudioOnly()) {
                configureAudio();
            } else {
                configureVideo();
            }

            // A max duration of zero or less leaves the recording without a time limit.
            if (config.getMaxDuration() > 0) {
                recorder.setMaxDuration(config.getMaxDuration());
            }
            recorder.setOnErrorListener(MediaRecorderWrapper::onRecorderError);

            recorder.prepare();
            recorder.start();
        } catch (Throwable e) {
            Log.e(TAG, "MediaRecorder config failed, reason: " + e.getMessage());
            recording = false;
        }
    }

    /**
     * Logs only the what code. extra is ignored and the recording flag is left unchanged.
     */
    private static void onRecorderError(MediaRecorder recorder, int what, int extra) {
        Log.e(TAG, "MediaRecorder onError, what: " + what);
    }

    private void configureAudio() {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioChannels(config.getAudioChannels()); // 通道数目
        recorder.setAudioSamplingRate(config.getAudioSampleRate()); // 采样率
        recorder.setAudioEncodingBitRate(config.getAudioBitRate());
        recorder.setOutputFile(config.getOutputPath());
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
    }

    private void configureVideo() {
        if (!cameraSource.unlock()) {
            Log.e(TAG, "unlock camera failed");
            return;
        }

        recorder.setCamera(cameraSource.getCamera());

        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        CamcorderProfile camcorderProfile;
        // Starts from the device's 720p profile when one exists, otherwise from its
        // highest-quality profile. The lines below then override codecs, bitrates, audio format
        // and frame size with values from the config.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }

        if (camcorderProfile == null) {
            return;
        }

        camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.HE_AAC;
        camcorderProfile.audioBitRate = config.getAudioBitRate();
        camcorderProfile.audioSampleRate = config.getAudioSampleRate();
        camcorderProfile.audioChannels = config.getAudioChannels();

        camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
        camcorderProfile.videoFrameWidth = config.getVideoSize().getWidth();
        camcorderProfile.videoFrameHeight = config.getVideoSize().getHeight();
        camcorderProfile.videoBitRate = config.getVideoBitRate();

        recorder.setProfile(camcorderProfile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            recorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh,
                    MediaCodecInfo.CodecProfileLevel.AVCLevel1b);
        }

        recorder.setOutputFile(config.getOutputPath());
        // The orientation hint is stored in the output file as rotation metadata. It does not
        // rotate the encoded frames.
        recorder.setOrientationHint(cameraSource.getOrientationHint());
        recorder.setPreviewDisplay(cameraSource.getPreviewDisplay());
    }

    /**
     * Returns true only when the file existed and was removed. Both callers ignore the result.
     */
    private boolean deleteOutputFile() {
        File output = new File(config.getOutputPath());
        if (output.exists()) {
            return output.delete();
        }
        return false;
    }
}
