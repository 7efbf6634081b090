/*
 * Wraps a native audio player loaded through SoLoader and keeps a Java-side state that gates the
 * playback calls before they reach the native methods. Native events arrive through
 * postEventFromNative. They are queued to a Handler that construct builds on the creating thread's
 * looper, or on the main looper, and that Handler updates the state and calls the listeners. The
 * expected order is setDataSource, then a prepare variant, then play, pause, seekTo or stop, and
 * finally release, which frees the native player and marks it END. With AudioPlayerOptions the
 * player can also take over the AudioManager mode and music volume, and in dubbing mode it mutes
 * itself while no headset is connected.
 */
package android.slkmedia.mediaeditengine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AudioPlayer {

  public interface AudioPrepareListener {
    void onAudioPrepareComplete();
  }

  private long mNativeContext = 0;

  public static final int UNKNOWN = -1;
  public static final int IDLE = 0;
  public static final int INITIALIZED = 1;
  public static final int PREPARING = 2;
  public static final int PREPARED = 3;
  public static final int STARTED = 4;
  public static final int STOPPED = 5;
  public static final int PAUSED = 6;
  public static final int END = 8;
  public static final int ERROR = 9;
  /**
   * Set synchronously by the control methods and asynchronously by the callback handler; it starts
   * as UNKNOWN and becomes IDLE when construct finishes.
   */
  private int currentPlayState = UNKNOWN;

  private Handler audioPlayerCallbackHandler = null;

  private static final String TAG = "AudioPlayer";

  /**
   * Values of msg.what that handleMessage switches on; any other value is ignored.
   */
  private static final int CALLBACK_AUDIO_PLAYER_PREPARED = 0;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR = 1;
  private static final int CALLBACK_AUDIO_PLAYER_INFO = 2;
  private static final int CALLBACK_AUDIO_PLAYER_PLAYBACK_COMPLETE = 3;
  private static final int CALLBACK_AUDIO_PLAYER_SEEK_COMPLETE = 4;

  private static final int CALLBACK_AUDIO_PLAYER_ERROR_UNKNOWN = -1;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_NO_MEMORY = 0;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_OPEN_PLAY_URL_FAIL = 1;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_FIND_STREAM_INFO_FAIL = 2;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_NO_AUDIO_STREAM = 3;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_AUDIO_DECODER_NOT_FOUND = 4;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_ALLOCATE_AUDIO_DECODER_CONTEXT_FAIL = 5;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_COPY_AUDIO_STREAM_CODEC_PARAM_TO_AUDIO_DECODER_CONTEXT_FAIL = 6;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_OPEN_AUDIO_DECODER_FAIL = 7;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_OPEN_AUDIO_FILTER_FAIL = 8;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_CREATE_AUDIO_RENDER_FAIL = 9;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_INIT_AUDIO_RENDER_FAIL = 10;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_DEMUXER_READ_FAIL = 11;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_AUDIO_FILTER_INPUT_FAIL = 12;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_AUDIO_FILTER_OUTPUT_FAIL = 13;
  private static final int CALLBACK_AUDIO_PLAYER_ERROR_UPDATE_AUDIO_FILTER_FAIL = 14;

  /**
   * Bounds used by getPcmDB: native readings are clamped to the range 40 to 80, and 40 is also the
   * answer outside the playable states.
   */
  private static final int MAX_DB = 80;
  private static final int MIN_DB = 40;

  private Context mContext = null;
  /**
   * Mode and STREAM_MUSIC volume captured by the options constructor before it changes them, so
   * that release can restore both.
   */
  private int oldAudioMode = -1;
  private int oldAudioVolume = 0;

  private AudioPlayerOptions mAudioPlayerOptions = null;
  private AudioPrepareListener prepareListener;
  private HeadSetReceiver mHeadSetReceiver = null;

  /**
   * Mutes the owning player when a wired or Bluetooth headset disconnects and restores full volume
   * when one connects; only the dubbing-mode constructor registers it.
   */
  public class HeadSetReceiver extends BroadcastReceiver {
    private AudioPlayer mAudioPlayer = null;
    public HeadSetReceiver(AudioPlayer audioPlayer) {
      mAudioPlayer = audioPlayer;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Reads the adapter's current headset profile state instead of the intent extras;
        // intermediate states such as connecting leave the volume unchanged.
        int state = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
          Log.d(TAG, "Bluetooth headset is now disconnected");
          if (mAudioPlayer != null) {
            mAudioPlayer.setVolume((float)0.0);
          }
        } else if (BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
          Log.d(TAG, "Bluetooth headset is now connected");
          if (mAudioPlayer != null) {
            mAudioPlayer.setVolume((float)1.0);
          }
        }
      } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
        // ACTION_HEADSET_PLUG reports state 0 for unplugged and 1 for plugged; an intent without
        // the extra changes nothing.
        if (intent.hasExtra("state")) {
          if (intent.getIntExtra("state", 0) == 0) {
            Log.d(TAG, "headset not connected");
            if (mAudioPlayer != null) {
              mAudioPlayer.setVolume((float)0.0);
            }
          } else if (intent.getIntExtra("state", 0) == 1){
            Log.d(TAG, "headset connected");
            if (mAudioPlayer != null) {
              mAudioPlayer.setVolume((float)1.0);
            }
          }
        }
      }
    }
  }

  private AudioPlayerListener audioPlayerListener = null;

  static {
    // The two libraries load before Native_Init runs, so class initialization fails if either one
    // cannot be loaded.
    SoLoader.loadLibrary("ffmpeg_ypp");
    SoLoader.loadLibrary("MediaStreamer");
    Native_Init();
  }

  public void setAudioPrepareListener(AudioPrepareListener listener) {
    this.prepareListener = listener;
  }

  /**
   * No mix buffer, so construct takes the Native_Setup path with zero channels and sample rate.
   */
  public AudioPlayer() {
    construct(false, 0, 0);
  }

  /**
   * A true enableProcessBuffer makes construct call Native_SetupWithMixOptions with this channel
   * count and sample rate.
   */
  public AudioPlayer(boolean enableProcessBuffer, int nChannels, int nSampleRate) {
    construct(enableProcessBuffer, nChannels, nSampleRate);
  }

  /**
   * Always sets up without mix options. When isControlAudioManger is set and a context is given,
   * the current mode and music volume are saved, the mode becomes normal and STREAM_MUSIC is
   * raised to its maximum before the native player exists; release restores both values.
   */
  public AudioPlayer(Context context, AudioPlayerOptions options) {
    mContext = context;
    mAudioPlayerOptions = options;
    boolean enableProcessBuffer = false;
    int nChannels = 0;
    int nSampleRate = 0;
    if (mAudioPlayerOptions != null) {
      if (mAudioPlayerOptions.isControlAudioManger && context != null) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        oldAudioMode = mAudioManager.getMode();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
          oldAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          mAudioManager.setStreamVolume(
                  AudioManager.STREAM_MUSIC,
                  mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                  AudioManager.FLAG_PLAY_SOUND);
      }
    }
    construct(enableProcessBuffer, nChannels, nSampleRate);
    // The dubbing block runs after construct because setVolume needs the native player. Only a
    // wired headset is checked at this point; later plug and Bluetooth changes reach the receiver
    // registered on mContext.
    if (mAudioPlayerOptions != null) {
      if (mAudioPlayerOptions.isDubbingMode && context != null) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!mAudioManager.isWiredHeadsetOn()) {
          setVolume((float)0.0);
        }
        mHeadSetReceiver = new HeadSetReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(mHeadSetReceiver, intentFilter);
      }
    }
  }

  /**
   * Takes the weak reference handed to the native setup calls, so this path does not keep the
   * player alive. A collected player or a missing handler drops the event; otherwise it is queued
   * so the listeners run on the handler's looper thread.
   */
  private static void postEventFromNative(Object weakSelf, int what,
                                          int arg1, int arg2, Object obj) {
    AudioPlayer player = (AudioPlayer) ((WeakReference) weakSelf).get();
    if (player == null) {
      return;
    }
    if (player.audioPlayerCallbackHandler != null) {
      player.audioPlayerCallbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
  }

  /**
   * The handler is created before native setup, so postEventFromNative has a target as soon as the
   * native side can post. The state becomes IDLE only after setup returns.
   */
  private void construct(boolean enableProcessBuffer, int nChannels, int nSampleRate) {
    Looper looper = null;
    // Callbacks run on the creating thread when that thread has a looper, otherwise on the main
    // thread.
    if ((looper = Looper.myLooper()) == null) {
      looper = Looper.getMainLooper();
    }
    audioPlayerCallbackHandler = new Handler(looper) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case CALLBACK_AUDIO_PLAYER_PREPARED:
            // An arg1 of 1 moves straight to STARTED and skips prepareListener; any other value
            // sets PREPARED and notifies it. audioPlayerListener.onPrepared runs in both cases.
            if (msg.arg1 == 1) {
              currentPlayState = STARTED;
            } else {
              currentPlayState = PREPARED;
              if (prepareListener != null) {
                prepareListener.onAudioPrepareComplete();
              }
            }
            if (audioPlayerListener != null) {
              audioPlayerListener.onPrepared();
            }
            break;
          case CALLBACK_AUDIO_PLAYER_ERROR:
            // From ERROR, setDataSource, the prepare variants, stop and release are still
            // accepted.
            currentPlayState = ERROR;
            if (audioPlayerListener != null) {
              audioPlayerListener.onError(msg.arg1, msg.arg2);
            }
            break;
          case CALLBACK_AUDIO_PLAYER_INFO:
            if (audioPlayerListener != null) {
              audioPlayerListener.onInfo(msg.arg1, msg.arg2);
            }
            break;
          case CALLBACK_AUDIO_PLAYER_PLAYBACK_COMPLETE:
            if (audioPlayerListener != null) {
              audioPlayerListener.onCompletion();
            }
            break;
          case CALLBACK_AUDIO_PLAYER_SEEK_COMPLETE:
            if (audioPlayerListener != null) {
              audioPlayerListener.OnSeekComplete();
            }
            break;
        }
      }
    };
    if (enableProcessBuffer) {
      Native_SetupWithMixOptions(new WeakReference<AudioPlayer>(this), nChannels, nSampleRate);
    } else {
      Native_Setup(new WeakReference<AudioPlayer>(this));
    }
    currentPlayState = IDLE;
  }

  public int getPlayState() {
    return currentPlayState;
  }

  public void setListener(AudioPlayerListener listener) {
    this.audioPlayerListener = listener;
  }

  public void setDataSource(String url) throws IllegalStateException {
    // The raw values 0, 5 and 9 are IDLE, STOPPED and ERROR. In any other state the call is logged
    // and ignored, and nothing is thrown.
    if (currentPlayState != 0 && currentPlayState != 5 && currentPlayState != 9) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }

    Native_SetDataSource(url);
    currentPlayState = INITIALIZED;
  }

  public void prepare() throws IllegalStateException {
    if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }

    // Synchronous: PREPARED is set as soon as Native_Prepare returns, without checking its
    // outcome; a later error callback can still move the state to ERROR.
    currentPlayState = PREPARING;
    Native_Prepare();
    currentPlayState = PREPARED;
  }

  public void prepareAsync() throws IllegalStateException {
    if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }

    // Stays PREPARING until the handler receives the prepared callback, which sets PREPARED or
    // STARTED, or an error, which sets ERROR.
    currentPlayState = PREPARING;
    Native_PrepareAsync();
  }

  public void prepareAsyncToPlay() throws IllegalStateException {
    if (currentPlayState != INITIALIZED && currentPlayState != STOPPED && currentPlayState != ERROR) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }

    // Same gate and state as prepareAsync; the prepared callback decides between PREPARED and
    // STARTED from its arg1.
    currentPlayState = PREPARING;
    Native_PrepareAsyncToPlay();
  }

  public void play() throws IllegalStateException {
    // A second play while STARTED does nothing; only PREPARED or PAUSED reach Native_Play.
    if (currentPlayState == STARTED) return;
    else if (currentPlayState != PREPARED && currentPlayState != PAUSED) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }

    Native_Play();
    currentPlayState = STARTED;
  }

  public boolean isPlaying() throws IllegalStateException {
    boolean isPlaying = false;
    // Native code is asked only while the Java state is STARTED; every other state answers false
    // without a native call.
    if (currentPlayState == STARTED) {
      isPlaying = Native_IsPlaying();
    }
    return isPlaying;
  }

  public void pause() throws IllegalStateException {
    if (currentPlayState == PAUSED) return;
    else if (currentPlayState != STARTED) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }
    Native_Pause();
    currentPlayState = PAUSED;
  }

  public void stop() throws IllegalStateException {
    // PREPARING is accepted so a pending asynchronous prepare can be stopped; IDLE, INITIALIZED,
    // END and UNKNOWN are rejected.
    if (currentPlayState == STOPPED) return;
    else if (currentPlayState != PREPARING && currentPlayState != PREPARED
        && currentPlayState != STARTED && currentPlayState != PAUSED && currentPlayState != ERROR) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }
    Native_Stop();
    currentPlayState = STOPPED;
    Log.d(TAG, "Finish AudioPlayer Stop");
  }

  public void seekTo(int msec) throws IllegalStateException {
    if (currentPlayState != STARTED && currentPlayState != PAUSED
        && currentPlayState != PREPARED) {
      Log.e(TAG, "Error State: " + currentPlayState);
      return;
    }
    // The state is left unchanged; the handler reports the seek-complete event through
    // OnSeekComplete.
    Native_SeekTo(msec);
  }

  /**
   * Outside PREPARED, STARTED and PAUSED this returns 0, including during PREPARING, STOPPED and
   * ERROR.
   */
  public int getCurrentPositionMs() {
    if (currentPlayState != PREPARED && currentPlayState != STARTED
        && currentPlayState != PAUSED) {
      return 0;
    }
    return Native_GetPlayTimeMs();
  }

  public int getDurationMs() {
    if (currentPlayState != PREPARED && currentPlayState != STARTED
        && currentPlayState != PAUSED) {
      return 0;
    }
    return Native_GetDurationMs();
  }

  public int getPcmDB() {
    if (currentPlayState != PREPARED && currentPlayState != STARTED
        && currentPlayState != PAUSED) {
      return MIN_DB;
    }
    // For example, a native reading of 25 returns 40, 95 returns 80, and 63 passes through
    // unchanged.
    int db = Native_GetPcmDB();
    db = db < MIN_DB ? MIN_DB : db;
    db = db > MAX_DB ? MAX_DB : db;
    return db;
  }

  /**
   * Only END is rejected, so the volume can be set from IDLE onward; the dubbing constructor and
   * the headset receiver rely on this.
   */
  public void setVolume(float volume) {
    if (currentPlayState == END) {
      return;
    }
    Native_SetVolume(volume);
  }

  public void setPlayRate(float playrate) {
    if (currentPlayState == END) {
      return;
    }
    Native_SetPlayRate(playrate);
  }

  public void setLooping(boolean is_looping) {
    if (currentPlayState == END) {
      return;
    }
    Native_SetLooping(is_looping);
  }

  /**
   * array() needs a heap buffer with an accessible backing array. A size of 0 or less means the
   * whole backing array, so with a 4096-byte array the native mix covers 4096 bytes from
   * arrayOffset(). The buffer itself is returned, and no state is checked.
   */
  public ByteBuffer MixWithExternal(ByteBuffer audioFrame, int size) {
    byte[] dataArray = audioFrame.array();
    Native_MixWithExternal(dataArray, audioFrame.arrayOffset(), (size <= 0 ? dataArray.length : size));
    return audioFrame;
  }

  public void MixWithExternalData(byte[] data, int offset, int size) {
    Native_MixWithExternal(data, offset, size);
  }

  /**
   * Stops native playback when it may be running, then finalizes the native player. After that it
   * drops queued callbacks so no listener fires after release, restores the AudioManager settings,
   * unregisters the headset receiver and sets END, so later calls return immediately.
   */
  public void release() {
    if (currentPlayState == END) {
      return;
    }

    if (currentPlayState == PREPARING || currentPlayState == PREPARED ||
            currentPlayState == STARTED || currentPlayState == PAUSED || currentPlayState == ERROR) {
      Native_Stop();
    }
    Native_Finalize();
    audioPlayerCallbackHandler.removeCallbacksAndMessages(null);
    if (mAudioPlayerOptions != null) {
      if (mAudioPlayerOptions.isControlAudioManger && mContext != null) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setMode(oldAudioMode);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldAudioVolume, AudioManager.FLAG_PLAY_SOUND);
      }
    }
    if (mAudioPlayerOptions != null) {
      if (mAudioPlayerOptions.isDubbingMode && mContext != null) {
        if (mHeadSetReceiver != null) {
          mContext.unregisterReceiver(mHeadSetReceiver);
          mHeadSetReceiver = null;
        }
      }
    }
    currentPlayState = END;
    Log.d(TAG, "Finish AudioPlayer Release");
  }

  /**
   * Releases a player that was never released explicitly; after an explicit release, the END check
   * makes this return at once.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } finally {
      super.finalize();
    }
  }

  /**
   * The setup calls receive a WeakReference to this player, the type postEventFromNative
   * dereferences as weakSelf.
   */
  private final native void Native_Setup(Object AudioPlayer_this);

  private final native void Native_SetupWithMixOptions(Object AudioPlayer_this, int nChannels, int nSampleRate);

  private native void Native_SetDataSource(String staticName);

  private native void Native_Prepare();

  private native void Native_PrepareAsync();

  private native void Native_PrepareAsyncToPlay();

  private native void Native_Play();

  private native boolean Native_IsPlaying();

  private native void Native_Pause();

  private native void Native_Stop();

  private native void Native_SeekTo(int msec);

  private native int Native_GetPlayTimeMs();

  private native int Native_GetPcmDB();

  private native int Native_GetDurationMs();

  private native void Native_SetVolume(float volume);

  private native void Native_SetPlayRate(float playrate);

  private native void Native_SetLooping(boolean is_looping);

  /**
   * Called once from the static initializer after both libraries are loaded.
   */
  private static final native void Native_Init();

  private native void Native_MixWithExternal(byte[] data, int offset, int size);

  private final native void Native_Finalize();

}
