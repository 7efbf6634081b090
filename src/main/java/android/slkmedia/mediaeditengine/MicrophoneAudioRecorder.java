/*
 * Wraps a native microphone recorder and audio player: initialize must run first to set up the
 * native side with sample rate, channel count and work folder, after which recording, playback,
 * level metering and WAV conversion pass straight through to native methods. When the options ask
 * for it and a Context was given, initialize saves the audio mode and music volume, switches to
 * normal mode at full volume, and restores the saved values if native setup fails or on terminate.
 * convertToM4a writes the recording to a WAV beside the target path and hands it to a
 * MediaDubbingProducer to encode. finalize calls terminate.
 */
package android.slkmedia.mediaeditengine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Process;
import android.slkmedia.mediastreamer.utils.FolderUtils;
import android.util.Log;

import com.facebook.soloader.SoLoader;

public class MicrophoneAudioRecorder {

    private final static String TAG = "MicrophoneAudioRecorder";
    private static final int MAX_DB = 80;
    private static final int MIN_DB = 40;

    private long mNativeContext = 0; // accessed by native methods
    private Context mContext = null;
    /**
     * Audio mode and music volume seen before initialize changed them, written back when audio
     * control is undone.
     */
    private int oldAudioMode = -1;
    private int oldAudioVolume = 0;
    private MicrophoneAudioRecorderOptions mMicrophoneAudioRecorderOptions = null;

    static {
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");
        Native_Init();
    }

    private static final native void Native_Init();

    public MicrophoneAudioRecorder() {
        super();
        mContext = null;
    }

    public MicrophoneAudioRecorder(Context context) {
        super();
        mContext = context;
    }

    /**
     * Fills a missing workDir with a folder under external storage; the folder is only checked,
     * never created, so it must already exist. Returns false before touching audio settings when
     * it is missing or when audio control is requested without RECORD_AUDIO permission.
     */
    public boolean initialize(MicrophoneAudioRecorderOptions microphoneAudioRecorderOptions) {
        mMicrophoneAudioRecorderOptions = microphoneAudioRecorderOptions;
        if (mMicrophoneAudioRecorderOptions.workDir == null) {
            Log.w(TAG, "MicrophoneAudioRecorderOptions WorkDir is Null, So Set ExternalStorageDirectory to WorkDir");
            mMicrophoneAudioRecorderOptions.workDir = Environment.getExternalStorageDirectory().getPath() + "/YPPMediaStreamer";
        }

        if (!FolderUtils.isFolderExists(mMicrophoneAudioRecorderOptions.workDir)) {
            Log.e(TAG, "MicrophoneAudioRecorderOptions WorkDir is not exist");
            return false;
        }

        // Audio control needs both the options flag and a Context; with the no-argument
        // constructor this block and every restore are skipped.
        if (mMicrophoneAudioRecorderOptions.isControlAudioManger && mContext != null) {
            if (!hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                Log.e(TAG, "RECORD_AUDIO permission is missing");
                return false;
            }

            AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
            oldAudioMode = audioManager.getMode();
            audioManager.setMode(audioManager.MODE_NORMAL);
            oldAudioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
        }

        boolean ret = Native_Initialize(mMicrophoneAudioRecorderOptions.sampleRate, mMicrophoneAudioRecorderOptions.numChannels, mMicrophoneAudioRecorderOptions.workDir);
        // Rolls back the mode and volume change so a failed native setup does not leave the device
        // altered.
        if (!ret && mMicrophoneAudioRecorderOptions.isControlAudioManger && mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
            audioManager.setMode(oldAudioMode);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldAudioVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        return ret;
    }

    public boolean startRecord() {
        return Native_StartRecord();
    }

    public boolean startRecordWithStartPos(int startPosMs) {
        return Native_StartRecordWithStartPos(startPosMs);
    }

    public boolean isRecording() {
        return Native_IsRecording();
    }

    public void stopRecord() {
        Native_StopRecord();
    }

    public void enableEarReturn(boolean isEnabled) {
        Native_EnableEarReturn(isEnabled);
    }

    public void enableNoiseSuppression(boolean isEnabled) {
        Native_EnableNoiseSuppression(isEnabled);
    }

    public int getRecordTimeMs() {
        return Native_GetRecordTimeMs();
    }

    /**
     * Clamps the native level into 40..80 dB, so a reading of 25 comes back as 40 and 95 as 80.
     */
    public int getRecordPcmDB() {
        int db = Native_GetRecordPcmDB();
        if (db < 40) db = 40;
        if (db > 80) db = 80;
        return db;
    }

    public boolean openAudioPlayer() {
        return Native_OpenAudioPlayer();
    }

    public boolean startAudioPlay() {
        return Native_StartAudioPlay();
    }

    public boolean seekAudioPlay(int positionMs) {
        return Native_SeekAudioPlay(positionMs);
    }

    public void pauseAudioPlay() {
        Native_PauseAudioPlay();
    }

    public void closeAudioPlayer() {
        Native_CloseAudioPlayer();
    }

    public int getPlayTimeMs() {
        return Native_GetPlayTimeMs();
    }

    public int getPlayDurationMs() {
        return Native_GetPlayDurationMs();
    }

    /**
     * Same 40..80 clamp as getRecordPcmDB, applied to the playback level.
     */
    public int getPlayPcmDB() {
        int db = Native_GetPlayPcmDB();
        if (db < 40) db = 40;
        if (db > 80) db = 80;
        return db;
    }

    public boolean backDelete(long duration) {
        return Native_BackDelete(duration);
    }

    /**
     * Overwrites the last three characters with wav, so out/take.m4a becomes out/take.wav in the
     * same folder; a path shorter than three characters makes the array index fail.
     */
    private String getWAVPath(String path) {
        char[] m4aPath = path.toCharArray();
        m4aPath[m4aPath.length - 3] = 'w';
        m4aPath[m4aPath.length - 2] = 'a';
        m4aPath[m4aPath.length - 1] = 'v';
        String wavPath = String.valueOf(m4aPath);
        return wavPath;
    }

    /**
     * volatile because the producer's callbacks may write it from a thread other than the
     * caller's.
     */
    private volatile boolean isWavToM4aSuccess;

    /**
     * Gives the WAV to MediaDubbingProducer as bgmUrl with the M4A as productUrl; the outcome
     * reaches the caller through listener.onEnd or listener.onError, each of which also updates
     * isWavToM4aSuccess.
     */
    private boolean convertWavToM4a(String wavPath, String m4aPath, MediaConvertM4aListener listener) {
        isWavToM4aSuccess = false;
        MediaDubbingProducer mediaDubbingProducer = new MediaDubbingProducer(0);
        MediaDubbingProducerOptions mediaDubbingProducerOptions = new MediaDubbingProducerOptions();
        //======= wav
        mediaDubbingProducerOptions.bgmUrl = wavPath;
        mediaDubbingProducerOptions.productUrl = m4aPath;
        mediaDubbingProducer.start(mediaDubbingProducerOptions);

        mediaDubbingProducer.setMediaDubbingProducerListener(new MediaDubbingProducerListener() {
            @Override
            public void onDubbingStart(int callbackId) {
                Log.d("MediaDubbing===", "" + callbackId);
            }

            @Override
            public void onDubbingError(int callbackId, int errorId) {
                isWavToM4aSuccess = false;
                if (listener != null) listener.onError(callbackId, errorId);
                Log.d("MediaDubbing===", callbackId + "====" + errorId);
            }

            @Override
            public void onDubbingInfo(int callbackId, int infoId, int info) {
                Log.d("MediaDubbing===", callbackId + "=====" + infoId + "====" + info);
            }

            @Override
            public void onDubbingEnd(int callbackId) {
                isWavToM4aSuccess = true;
                if (listener != null) listener.onEnd(callbackId);
                Log.d("MediaDubbing===", "" + callbackId);
            }
        });
        return isWavToM4aSuccess;
    }

    /**
     * Calls onStart, writes the recording to the derived WAV path, and only if that write succeeds
     * starts the M4A encode; a failed WAV write fires no further listener call.
     */
    public void convertToM4a(String m4aPath, boolean enableNS, MediaConvertM4aListener listener) {
        String wavPath = getWAVPath(m4aPath);
        if (listener != null) listener.onStart();
        boolean isSuccess = convertToWav(wavPath);
        enableNoiseSuppression(enableNS);
        if (isSuccess) {
            convertWavToM4a(wavPath, m4aPath, listener);
        }
    }

    public boolean convertToWav(String url) {
        return Native_ConvertToWav(url);
    }

    public boolean convertToWavWithOffset(String url, long startMs) {
        return Native_ConvertToWavWithOffset(url, startMs);
    }

    /**
     * Static, so these file helpers can be called without creating or initializing a recorder.
     */
    public static native boolean PCMToWAV(String pcm_url, long sampleRate, long channels, String wav_url);

    public static native boolean OffsetWav(String in_url, String out_url, long offsetMS);

    public static native boolean NoiseSuppressionWav(String in_url, String out_url);

    public static native boolean AudioRenderWav(String in_url, String out_url, int numChannels, int sampleRate, int bitsPerSample);

    private native boolean Native_Initialize(int sample_rate, int num_channels, String workDir);

    private native boolean Native_StartRecord();

    private native boolean Native_StartRecordWithStartPos(int startPosMs);

    private native void Native_StopRecord();

    private native boolean Native_BackDelete(long duration);

    private native boolean Native_IsRecording();

    private native void Native_EnableEarReturn(boolean isOpen);

    private native void Native_EnableNoiseSuppression(boolean isOpen);

    private native boolean Native_ConvertToWav(String out_wav_url);

    private native boolean Native_ConvertToWavWithOffset(String out_wav_url, long offsetMS);

    private native int Native_GetRecordTimeMs();

    private native int Native_GetRecordPcmDB();

    private native boolean Native_OpenAudioPlayer();

    private native boolean Native_StartAudioPlay();

    private native boolean Native_SeekAudioPlay(int time_ms);

    private native void Native_CloseAudioPlayer();

    private native void Native_PauseAudioPlay();

    private native int Native_GetPlayTimeMs();

    private native int Native_GetPlayDurationMs();

    private native int Native_GetPlayPcmDB();

    private native void Native_Terminate();

    /**
     * Shuts down the native side, then restores mode and volume under the same conditions
     * initialize used to change them. finalize calls it again when the object is collected, so it
     * can run twice on one instance.
     */
    public void terminate() {

        Native_Terminate();

        if (mMicrophoneAudioRecorderOptions != null && mMicrophoneAudioRecorderOptions.isControlAudioManger && mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
            audioManager.setMode(oldAudioMode);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldAudioVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

}
