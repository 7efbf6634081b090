/*
 * Declares what a texture-backed video view offers its users: setup and initialization, data
 * source and prepare calls, playback and seek control, audio and video effects, recording, and
 * queries such as duration, position and player state. Many method names match
 * MediaPlayerInterface as SystemMediaPlayer implements it. Output, however, goes to a
 * SurfaceTexture rather than a Surface or SurfaceHolder. Events come through one VideoViewListener
 * rather than per-event listeners.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;

import java.util.Map;

public interface VideoTextureViewInterface {
    public void Setup();

    public void Finalize();

    public void setSoundLevelListener(SoundLevelListener listener);
    public void setVideoMaskMode(int mMaskAlpha);
    public void setMediaDataListener(MediaDataListener listener);
    public void prepareAsyncToPlay() throws IllegalStateException;

    public void setFilter(int type, String params);

    public void initialize(String options, OnNativeCrashListener onNativeCrashListener, Context context);

    /**
     * The second overload also takes MediaPlayer.MediaPlayerOptions, the same options type that
     * TextureMediaPlayer's constructor receives.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions smOptions, String options, OnNativeCrashListener onNativeCrashListener, Context context);

    public void release();

    public void setAssetDataSource(Context context, String filepath);

    /**
     * The setDataSource overloads add one argument at a time; the last also takes a Context and
     * request headers.
     */
    public void setDataSource(String filepath, int msec);

    public void setDataSource(String filepath, int msec, int flag);

    public void setDataSource(String filepath, int msec, int flag, int accurate);

    public void setDataSource(Context context, String filepath, int msec, int flag, Map<String, String> headers);

    public void setMultiDataSource(MediaSource[] mediaSourceList, int option);

    public void resetDataSource();

    public void prepareAsyncWithStartPos(int msec);

    public void prepareAsyncWithStartPos(int msec, boolean accurateSeek);

    public void prepare();

    public void prepareAsync();

    public void start();

    public void pause();

    public void stop(boolean keepLastFrame);

    public void reset();

    public boolean isPlaying();

    public void seekTo(int msec);

    public void seekTo(int msec, boolean nearBy);

    public void seekToAsync(int msec);

    public void seekToAsync(int msec, boolean interruptWait);

    public void seekToAsync(int msec, boolean interruptWait, boolean nearBy);

    public void seekToSource(int idx);

    public void setVolume(float volume);

    public void setPlayRate(float rate);

    public void setAGC(int agc);

    public void setLooping(boolean looping);

    public void setNetReconnect(boolean netReconnect);

    public void setVariablePlayRateOn(boolean bEnable);

    public void setVideoScaleRate(float scale);

    public void setVideoScalingMode(int mode);

    public void setVideoRotationMode(int degree);

    public void resizeSurfaceTexture(SurfaceTexture sTexture, int width, int height);

    /**
     * Unlike resizeSurfaceTexture, this also passes an OES texture id, the kind of external
     * texture that TextureMediaPlayer creates for its input.
     */
    public void setSurfaceTexture(SurfaceTexture sTexture, int oesTextureId, int viewholderkind);

    public void preLoadDataSource(String url, int msec);

    public void backWardForWardRecordStart() throws IllegalStateException;

    public void backWardForWardRecordEndAsync(String path) throws IllegalStateException;

    public void backWardRecordAsync(String path) throws IllegalStateException;

    public void accurateRecordStart(String path);

    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions);

    public void accurateRecordStop(boolean end);

    public void setAudioEqualizerStyle(int style);

    public void setAudioReverbStyle(int style);

    public void setAudioPitchSemiTones(int style);

    public void setAudioUserDefinedEffect(int effect);

    public void enableVAD(boolean is_anchor);

    public int getCurrentDB();

    public void grabDisplayShot(String savePath);

    public long getDownLoadSize();

    public int getDuration();

    public int getCurrentPosition();

    public void setMute(boolean isMute);

    public int getPlayerState();


    /**
     * One listener object takes the place of the per-event listener setters found on the players.
     */
    public void setListener(VideoViewListener videoViewListener);
}
