/*
 * Wraps an AudioPlayer that plays one audio file at a time and mixes its decoded audio into PCM
 * buffers supplied by the caller. Each playAudioFile overload stops the current file, drops any
 * listener callbacks still queued, and starts asynchronous preparation of the new source. Player
 * events reach this class through AudioPlayerListener and are reposted to the handler thread
 * before MixAudioFilePluginListener is told. The mixWith* methods pass caller buffers to the
 * player's mixer; one variant copies through a reusable direct buffer. After release() the player
 * is null: only the null-checked methods stay usable.
 */
package android.slkmedia.mediastreamer;

import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaeditengine.AudioPlayer;
import android.slkmedia.mediaeditengine.AudioPlayerListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MixAudioFilePlugin implements AudioPlayerListener {
    public interface MixAudioFilePluginListener {
        void onMixAudioFilePluginStart();
        void onMixAudioFilePluginEnd();
        void onMixAudioFilePluginError();
    }

    private static final String TAG = "MixAudioFilePlugin";
    private AudioPlayer mAudioPlayer = null;
    /**
     * Bound to the constructing thread's looper, or to the main looper when that thread has none,
     * so plugin listener calls run on that thread.
     */
    private Handler mhandler = null;
    /**
     * Direct scratch buffer for mixWithExternalByteBuffer, sized sampleRate * channelCount * 2
     * bytes (44100 Hz stereo gives 176400 bytes).
     */
    private ByteBuffer mMixByteBuffer = null;

    private MixAudioFilePluginListener mMixAudioFilePluginListener = null;

    public MixAudioFilePlugin(int bsampleRate, int bchannelCount) {
        // Looper.myLooper() returns null on a plain worker thread, so the main looper is the
        // fallback.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        mhandler = new Handler(looper);

        mAudioPlayer = new AudioPlayer(true, bsampleRate, bchannelCount);
        mAudioPlayer.setListener(this);
        mMixByteBuffer = ByteBuffer.allocateDirect(bsampleRate * bchannelCount * 2);
    }

    public void setMixAudioFilePluginListener(MixAudioFilePluginListener listener) {
        this.mMixAudioFilePluginListener = listener;
    }

    public int getDurationMs() {
        // Returns -1 once release() has cleared the player.
        if (mAudioPlayer != null)
            return mAudioPlayer.getDurationMs();
        else
            return -1;
    }

    /*
        position == -1, will play audio from the begining
     */
    public void playAudioFile(String path, final int position, float volume) {
        // stop() may throw IllegalStateException when the player is in no stoppable state, such as
        // before the first file; that case is ignored so the new file can still load.
        try {
            mAudioPlayer.stop();
        } catch (IllegalStateException e) {

        }
        // Drops start, end or error notifications still queued for the previous file, so they are
        // not reported against the new one.
        mhandler.removeCallbacksAndMessages(null);
        mAudioPlayer.setDataSource(path);
        mAudioPlayer.setVolume(volume);
        mAudioPlayer.prepareAsync();
        mAudioPlayer.setAudioPrepareListener(new AudioPlayer.AudioPrepareListener() {
            @Override
            public void onAudioPrepareComplete() {
                // With -1 playback starts wherever the freshly prepared player begins; any other
                // value is a seek target in milliseconds, applied before play().
                if (position != -1)
                    mAudioPlayer.seekTo(position);
                mAudioPlayer.play();
            }
        });
    }

    public void seekTo(int positionMs) {
        if (mAudioPlayer != null) {
            mAudioPlayer.seekTo(positionMs);
        }
    }

    public int getCurrentPositionMs() {
        if (mAudioPlayer != null)
            return mAudioPlayer.getCurrentPositionMs();
        return -1;
    }

    /**
     * Unlike the positioned overload, prepareAsyncToPlay leaves starting playback to the player
     * itself; the current volume is kept.
     */
    public void playAudioFile(String path) {
        try {
            mAudioPlayer.stop();
        } catch (IllegalStateException e) {

        }
        mhandler.removeCallbacksAndMessages(null);
        mAudioPlayer.setDataSource(path);
        mAudioPlayer.prepareAsyncToPlay();
    }

    public void playAudioFile(String path, float volume) {
        try {
            mAudioPlayer.stop();
        } catch (IllegalStateException e) {

        }
        mhandler.removeCallbacksAndMessages(null);
        mAudioPlayer.setDataSource(path);
        mAudioPlayer.setVolume(volume);
        mAudioPlayer.prepareAsyncToPlay();
    }

    public void resume() {
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.play();
            }
        } catch (IllegalStateException e) {

        }
    }

    public void pause() {
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
        } catch (IllegalStateException e) {

        }
    }

    public void stop() {
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
        } catch (IllegalStateException e) {

        }
    }

    public void setVolume(float gain) {
        try {
            if (mAudioPlayer != null) {
                mAudioPlayer.setVolume(gain);
            }
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Reports false both after release() and when the player throws IllegalStateException.
     */
    public boolean isPlaying() {
        try {
            if (mAudioPlayer != null) {
                return mAudioPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {

        }
        return false;
    }

    /**
     * Mixes in place into the caller's buffer and returns that same buffer; the player must not
     * have been released.
     */
    public ByteBuffer mixWithExternal(ByteBuffer buffer, int nb_samples) {
        mAudioPlayer.MixWithExternal(buffer, nb_samples);
        return buffer;
    }

    /**
     * Here nb_samples is used as a byte count for the buffer limits, so it must not exceed the
     * capacity of the caller's buffer or of mMixByteBuffer (put and limit throw otherwise). The
     * first nb_samples bytes are copied into the little-endian scratch buffer and mixed there,
     * then copied back into the caller's buffer from index 0.
     */
    public ByteBuffer mixWithExternalByteBuffer(ByteBuffer buffer, int nb_samples) {
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(nb_samples);
        ((Buffer) mMixByteBuffer).clear();
        mMixByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) mMixByteBuffer).rewind();
        mMixByteBuffer.put(buffer);
        // The scratch buffer's position now sits after the copied bytes; the next two lines reset
        // it to 0..nb_samples so exactly the mixed bytes are copied back.
        mAudioPlayer.MixWithExternal(mMixByteBuffer, nb_samples);
        ((Buffer) mMixByteBuffer).position(0);
        ((Buffer) mMixByteBuffer).limit(nb_samples);
        ((Buffer) buffer).clear();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).rewind();
        buffer.put(mMixByteBuffer);
        return buffer;
    }

    public void mixWithExternalData(byte[] data, int size, int nb_samples) {
        mAudioPlayer.MixWithExternalData(data, size, nb_samples);
    }

    /**
     * Leaves the plugin unusable for playback and mixing; the null-checked getters return -1 or
     * false afterwards.
     */
    public void release() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        if (mhandler != null) {
            // Clears posted callbacks so no start, end or error notification reaches the listener
            // after release.
            mhandler.removeCallbacksAndMessages(null);
        }

        if (mMixByteBuffer != null) {
            ((Buffer) mMixByteBuffer).clear();
            mMixByteBuffer = null;
        }
    }

    //implementation of AudioPlayerListener
    @Override
    public void OnSeekComplete() {
        return;
    }

    @Override
    public void onPrepared() {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMixAudioFilePluginListener != null) {
                    mMixAudioFilePluginListener.onMixAudioFilePluginStart();
                }
            }
        });
    }

    @Override
    public void onError(final int what, final int extra) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread, so the player is stopped there before the listener
                // hears about the error.
                mAudioPlayer.stop();
                if (mMixAudioFilePluginListener != null) {
                    mMixAudioFilePluginListener.onMixAudioFilePluginError();
                }
            }
        });
    }

    @Override
    public void onInfo(int what, int extra) { return; }

    @Override
    public void onCompletion() {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // The player is stopped after completion, so a later resume() does not restart
                // this file without a new playAudioFile call.
                mAudioPlayer.stop();
                if (mMixAudioFilePluginListener != null) {
                    mMixAudioFilePluginListener.onMixAudioFilePluginEnd();
                }
            }
        });
    }
}
