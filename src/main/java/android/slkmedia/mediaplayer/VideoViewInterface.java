/*
 * Declares, with no bodies, the methods a video view type must supply: setup from
 * MediaPlayer.MediaPlayerOptions, access to an Android View, listener registration, data-source
 * and preparation calls, playback and seek control, duration, position and state queries, and
 * audio and video effect settings. The interface fixes no call order or behavior; each
 * implementing class decides those.
 */
package android.slkmedia.mediaplayer;

import android.view.View;

import java.util.Map;

/**
 * An implementing class must define every method below, including each overload, because none has
 * a default body.
 */
public interface VideoViewInterface {
    void initialize(MediaPlayer.MediaPlayerOptions options);
    View getView();
    void refreshViewContainer(int left, int top);

    void setMediaDataListener(MediaDataListener listener);

    void setListener(VideoViewListener listener);
    void prepare();
    void prepareAsync();
    void prepareAsyncToPlay();
    /**
     * The array and its count are passed separately, so nothing in this signature ties size to the
     * array's length.
     */
    void setMultiDataSource(MediaSource[] multiDataSource, int size);
    void setDataSource(String path, int type);
    void setDataSource(String path, int type, int poolCode);
    void setDataSource(String path, int type, int poolCode, int finishAction);
    void setDataSource(String path, int type, int decodeMode, Map<String, String> httpHeaders);
    void resetDataSource();
    void backWardForWardRecordStart();
    void backWardForWardRecordEndAsync(final String outPath);
    void backWardRecordAsync(final String outPath);
    void setAssetDataSource(String name);
    void prepareAsyncWithStartPos(int startPos);
    void prepareAsyncWithStartPos(int startPos, boolean mute);
    void start();
    void pause();
    void stop(boolean keepLastFrame);
    void release();
    /**
     * A no-argument overload, distinct from the initialize that takes MediaPlayerOptions.
     */
    void initialize();
    void reset();
    boolean isPlaying();
    /**
     * Seeking comes in six forms, synchronous and asynchronous, which differ by flags for keeping
     * the last frame and for flushing.
     */
    void seekTo(int msec);
    void seekToAsync(int msec);
    void seekToAsync(int msec, boolean keepLastFrame);
    void seekToAsync(int msec, boolean flush, boolean keepLastFrame);
    void seekTo(int msec, boolean keeyLastFrame);
    void seekToSource(int msec);
    int getDuration();
    int getCurrentPosition();
    void setLooping(boolean looping);
    int getPlayerState();
    void setPlayRate(float rate);
    void setVolume(float volume);
    void setFilter(int inputNum, String shaderPath);
    void enableVAD(boolean enabled);
    void setAGC(int level);
    int getCurrentDB();
    void setAudioReverbStyle(int style);
    void setAudioEqualizerStyle(int style);
    void setAudioUserDefinedEffect(int userDefinedEffect);
    void setAudioPitchSemiTones(int semiTones);
    void setVideoScaleRate(float videoScaleRate);
    void setVideoScalingMode(int videoScalingMode);
    void setVideoMaskMode(int mMaskMode);
    void setVideoRotationMode(int videoRotationMode);
    void grabDisplayShot(String path);
    long getDownLoadSize();
    boolean isSupportH265();

    /**
     * The overload without preSize leaves any default amount to the implementing class.
     */
    void preLoadDataSource(String path, int preSize);
    void preLoadDataSource(String path);

    void setVariablePlayRateOn(boolean on);
}
