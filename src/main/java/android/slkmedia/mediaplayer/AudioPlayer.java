/*
 * Wraps a MediaPlayer built on the private player core in an audio-only facade. Each control call
 * is forwarded only while the player exists, and player events are relayed to one
 * AudioPlayerListener. Both constructors configure the player identically and register the five
 * callback fields declared at the end. The options constructor can also take over the system
 * AudioManager, saving the previous mode and music volume so that release can put them back. The
 * usual order is setDataSource, then prepare or one of the async prepare calls, then play, pause
 * or seek, and finally release. After release the player reference is null, every forwarding
 * method does nothing and the getters return their defaults.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.media.AudioManager;

import java.io.IOException;

public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /**
     * Becomes null only in release; every forwarding method checks it, so calls made after release
     * are silently ignored.
     */
    private MediaPlayer mMediaPlayer = null;
    private Context mContext = null;
    // 设置新的AudioMode模式，并且记录下之前的模式，用于恢复
    private int oldAudioMode = -1;
    //保存媒体音量大小
    private int oldAudioVolume = 0;
    // 参数设置
    private AudioPlayerOptions mAudioPlayerOptions = null;
    // 声音大小的监听
    private SoundLevelListener soundLevelListener = null;
    /**
     * Single receiver of the relayed player events. It is read each time an event fires, so it can
     * be set or replaced at any time, and events that arrive while it is null are dropped.
     */
    private AudioPlayerListener audioPlayerListener = null;

    // 映射dB最大最小值
    private final static int MIN_DB = 40;
    private final static int MAX_DB = 80;

    /**
     * mContext is still null here, so the player is created without a context and the system audio
     * settings are never touched. The listener fields declared further down are already set,
     * because Java runs all field initializers before a constructor body.
     */
    public AudioPlayer() {
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.isThrowIllegalStateException = false;
        mMediaPlayer = new MediaPlayer(options, null,null,0,mContext);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * options may be null. In that case, or with a null context or isControlAudioManger false, no
     * audio settings are saved or changed, and release leaves them alone too.
     */
    public AudioPlayer(Context pContext, AudioPlayerOptions options) {
        this.mContext = pContext;
        this.mAudioPlayerOptions = options;
        // 其它配置处理
        if(options != null && options.isControlAudioManger) {
            if(mContext != null){
                AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                //保存模式和audiomanager背景音量
                oldAudioMode = am.getMode();
                //设置模式和audiomanager背景音量为正常
                am.setMode(AudioManager.MODE_NORMAL);
                // The previous music volume is saved before it is raised to the stream maximum;
                // release writes back both this value and oldAudioMode.
                oldAudioVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),AudioManager.FLAG_PLAY_SOUND);
            }
        }

        MediaPlayer.MediaPlayerOptions opt = new MediaPlayer.MediaPlayerOptions();
        opt.isUseNewPrivateMediaPlayerCore = true;
        opt.isThrowIllegalStateException = false;
        mMediaPlayer = new MediaPlayer(opt, null, null, 0, mContext);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Returns the core player's state code, or -1 once released.
     */
    public int getPlayerState() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlayerState();
        }
        return -1;
    }

    public void setListener(AudioPlayerListener listener) {
        audioPlayerListener = listener;
    }

    /**
     * The listener is handed straight to the player, which calls it directly, so sound level
     * events do not pass through this class. If it is set after release, it is stored but never
     * reaches a player.
     */
    public void setSoundLevelListener(SoundLevelListener soundLevelListener) {
        this.soundLevelListener = soundLevelListener;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnSoundLevelListener(soundLevelListener);
        }
    }

    public void setIsParsingSecondaryMediaInfo(boolean isParsingSecondaryMediaInfo) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setIsParsingSecondaryMediaInfo(isParsingSecondaryMediaInfo);
        };
    }

    public void setNetReconnect(boolean netReconnect) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setNetReconnect(netReconnect);
        }
    }

    public void setMute(boolean isMute) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setMute(isMute);
        }
    }

    public void setSoundLevelCycle(int soundLevelCycle) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSoundLevelCycle(soundLevelCycle);
        }
    }

    /**
     * Plays on the music stream. Argument, security and IO errors are printed and swallowed, so
     * the caller gets no failure signal from this call.
     */
    public void setDataSource(String url) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(url, AudioManager.STREAM_MUSIC);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDataSource(String url, int streamType){
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(url, streamType);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous prepare; state and IO errors are printed and swallowed in the same way as in
     * setDataSource.
     */
    public void prepare() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    public void prepareAsyncToPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsyncToPlay();
        }
    }

    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop(false);
        }
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * Both the position getter and the duration getter return 0 when there is no player.
     */
    public int getCurrentPositionMs() {
        int currentPositionMs = 0;
        if (mMediaPlayer != null) {
            currentPositionMs = mMediaPlayer.getCurrentPosition();
        }
        return currentPositionMs;
    }

    public int getDurationMs() {
        int durationMs = 0;
        if (mMediaPlayer != null) {
            durationMs = mMediaPlayer.getDuration();
        }
        return durationMs;
    }

    /**
     * Reads the player's current level and clamps it into MIN_DB..MAX_DB. For example, 95 gives 80
     * and 12 gives 40, and with no player the result stays at 40.
     */
    public int getPcmDB() {
        int pcmDB = MIN_DB;
        if (mMediaPlayer != null) {
            pcmDB = mMediaPlayer.getCurrentDB();
        }
        if (pcmDB < MIN_DB) {
            pcmDB = MIN_DB;
        }
        if (pcmDB > MAX_DB) {
            pcmDB = MAX_DB;
        }
        return pcmDB;
    }

    public void setVolume(float value) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(value);
        }
    }

    public void setPlayRate(float scale) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(scale);
        }
    }

    public void setLooping(boolean loop) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    public void setAudioUserDefinedEffect(int audioUserDefinedEffect) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioUserDefinedEffect(audioUserDefinedEffect);
        }
    }

    public void setAudioEqualizerStyle(int audioEqualizerStyle) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioEqualizerStyle(audioEqualizerStyle);
        }
    }

    public void resetDataSource() {
        if (mMediaPlayer != null) {
            mMediaPlayer.resetDataSource();
        }
    }

    public void setAudioReverbStyle(int audioReverbStyle) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioReverbStyle(audioReverbStyle);
        }
    }

    public void setAudioPitchSemiTones(int audioPitchSemiTones) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioPitchSemiTones(audioPitchSemiTones);
        }
    }

    /**
     * The player reference is nulled so that later calls become no-ops. The AudioManager restore
     * below is outside that check and depends only on the options and context fixed at
     * construction.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // 恢复原先模式
        if(mAudioPlayerOptions != null && mAudioPlayerOptions.isControlAudioManger) {
            if(mContext != null) {
                AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                am.setMode(oldAudioMode);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, oldAudioVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Calls release when the object is collected, so the player and audio settings are handed back
     * even if the owner never called release. super.finalize runs even if release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        }finally {
            super.finalize();
        }
    }


    /**
     * Each of the callbacks below relays its event to audioPlayerListener without the MediaPlayer
     * argument.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onPrepared();
            }
        }
    };

    /**
     * Forwards both error codes unchanged and returns true whether or not a listener is set.
     */
    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onError(framework_err, impl_err);
            }
            return true;
        }
    };

    /**
     * Info events are forwarded the same way. The video SEI callback is required by the interface
     * and does nothing here.
     */
    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onInfo(what, extra);
            }
            return true;
        }

        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] sei, int len) { }
    };

    /**
     * Completion and seek-complete events carry no data and are passed on only when a listener is
     * set.
     */
    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onCompletion();
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.OnSeekComplete();
            }
        }
    };

}
