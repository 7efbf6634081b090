/*
 * Wraps a native audio remux job and turns its asynchronous native events into listener calls on a
 * private handler thread. start hands the input and output URLs, a time range and a weak reference
 * to itself to native code, which reports back through postEventFromNative. That method queues a
 * Message on the handler, and handleMessage maps the event code to one listener method. pause,
 * resume and stop reach native code only when the started and paused flags allow it, all under one
 * lock. release comes last: it stops the job, drains the handler queue, waits for that, and ends
 * the thread.
 */
package android.slkmedia.mediaeditengine;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioRemuxer
{
    private native static final void Native_Init ();

    static
    {
        // Both libraries are loaded before Native_Init runs, because a native method cannot be
        // bound until its library is in memory.
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");

        Native_Init ();
    }

    /**
     * Event codes native code passes as what: handleMessage sends 0 to onAudioRemuxerStart, 1 to
     * onAudioRemuxerError, 2 to onAudioRemuxerInfo and 3 to onAudioRemuxerEnd, and ignores any
     * other value.
     */
    public static final int CALLBACK_AUDIO_REMUXER_STREAMING      = 0;
    public static final int CALLBACK_AUDIO_REMUXER_ERROR          = 1;
    public static final int CALLBACK_AUDIO_REMUXER_INFO           = 2;
    public static final int CALLBACK_AUDIO_REMUXER_END            = 3;

    /**
     * Values for an ERROR event's arg1; handleMessage forwards arg1 to onAudioRemuxerError
     * unchanged and never checks it against this set.
     */
    public static final int CALLBACK_AUDIO_REMUXER_ERROR_UNKNOWN               = -1;
    public static final int CALLBACK_AUDIO_REMUXER_ERROR_NO_INPUT_MATERIAL     = 1;
    public static final int CALLBACK_AUDIO_REMUXER_ERROR_OPEN_INPUT_MATERIAL_FAIL= 2;
    public static final int CALLBACK_AUDIO_REMUXER_ERROR_DEMUX_FAIL            = 3;
    public static final int CALLBACK_AUDIO_REMUXER_ERROR_MUX_FAIL              = 4;


    private final static String TAG = "AudioRemuxer";

    private long mNativeContext = 0;

    /**
     * One lock guards the lifecycle flags across start, pause, resume, stop and release; its
     * condition lets release wait for the handler thread to drain its queue.
     */
    private Lock mAudioRemuxerLock = null;
    private Condition mAudioRemuxerCondition = null;
    private HandlerThread  mHandlerThread = null;

    private Handler audioRemuxerCallbackHandler = null;

    private AudioRemuxerListener  mAudioRemuxerListener = null;

    /**
     * isStarted holds from a successful start to the next stop and isPaused only while started;
     * once isReleased is set, start, pause, resume, stop and release only log and return.
     */
    private boolean  isStarted = false;
    private boolean  isPaused = false;
    private boolean  isReleased = false;
    /**
     * Set on the handler thread by the runnable release posts; release loops on it because a timed
     * await can return before the signal.
     */
    private boolean  isFinishAllCallbacksAndMessages = false;

    public AudioRemuxer()
    {
        mAudioRemuxerLock = new ReentrantLock();
        mAudioRemuxerCondition = mAudioRemuxerLock.newCondition();

        // Listener callbacks run on this dedicated thread, not on the caller's thread or whichever
        // thread posts the event.
        mHandlerThread = new HandlerThread("AudioRemuxerHandlerThread");
        mHandlerThread.start();

        audioRemuxerCallbackHandler = new Handler(mHandlerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case CALLBACK_AUDIO_REMUXER_END:
                        // The listener field is read when the message is handled, so a listener
                        // set or cleared after an event was queued decides whether that event is
                        // seen.
                        if (mAudioRemuxerListener != null)
                            mAudioRemuxerListener.onAudioRemuxerEnd();
                        break;
                    case CALLBACK_AUDIO_REMUXER_INFO:
                        if (mAudioRemuxerListener != null)
                            mAudioRemuxerListener.onAudioRemuxerInfo(msg.arg1, msg.arg2);
                        break;
                    case CALLBACK_AUDIO_REMUXER_ERROR:
                        if (mAudioRemuxerListener != null)
                            mAudioRemuxerListener.onAudioRemuxerError(msg.arg1);
                        break;
                    case CALLBACK_AUDIO_REMUXER_STREAMING:
                        if (mAudioRemuxerListener != null)
                            mAudioRemuxerListener.onAudioRemuxerStart();
                        break;
                }
            }
        };
    }

    /**
     * Called from native code when an event happens.  This method
     * posts the event to the callback handler thread.
     * The native side holds a weak reference to this object (the one
     * passed to Native_Start), so it is safe if the object goes away.
     */
    private static void postEventFromNative(Object weakThiz,
                                            int what, int arg1, int arg2, Object obj)
    {
        // If the AudioRemuxer has been garbage collected, get() yields null and the event is
        // dropped without a callback.
        AudioRemuxer audioRemuxer = (AudioRemuxer)((WeakReference)weakThiz).get();
        if (audioRemuxer == null)
            return;

        if (audioRemuxer.audioRemuxerCallbackHandler != null)
        {
            // obtainMessage takes a pooled Message carrying what, arg1, arg2 and obj; sendMessage
            // appends it, so events reach the listener in posting order.
            Message m = audioRemuxer.audioRemuxerCallbackHandler.
                    obtainMessage(what, arg1, arg2, obj);

            audioRemuxer.audioRemuxerCallbackHandler.sendMessage(m);
        }
    }

    public void setAudioRemuxerListener(AudioRemuxerListener l)
    {
        mAudioRemuxerListener = l;
    }

    public void start(AudioRemuxerOptions options)
    {
        mAudioRemuxerLock.lock();

        // A released instance no longer has a running handler thread to deliver events, so
        // starting is refused.
        if (isReleased)
        {
            Log.w(TAG, "AudioRemuxer has released!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        // A second start while running only logs, without calling Native_Start again; stop must
        // come first.
        if (isStarted)
        {
            Log.w(TAG, "AudioRemuxer has started!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        // A fresh WeakReference lets native events reach postEventFromNative without keeping this
        // object alive; startPosMs, endPosMs and isRemuxAll pass through unchecked.
        Native_Start (options.inputUrl, options.startPosMs, options.endPosMs,  options.isRemuxAll, options.outputUrl, new WeakReference<AudioRemuxer>(this));

        isStarted = true;
        isPaused = false;
        mAudioRemuxerLock.unlock();
    }

    public void pause()
    {
        mAudioRemuxerLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "AudioRemuxer has released!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "AudioRemuxer has not started!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        // Repeated pause calls reach Native_Pause once; the flag turns the rest into no-ops.
        if (!isPaused)
        {
            Native_Pause ();
            isPaused = true;
        }
        mAudioRemuxerLock.unlock();
    }

    public void resume()
    {
        mAudioRemuxerLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "AudioRemuxer has released!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "AudioRemuxer has not started!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        // Native_Resume is sent only after a matching pause, so resume on a running job does
        // nothing.
        if (isPaused)
        {
            Native_Resume();
            isPaused = false;
        }
        mAudioRemuxerLock.unlock();
    }

    public void stop (boolean cancelOutput)
    {
        mAudioRemuxerLock.lock();

        if (isReleased)
        {
            Log.w(TAG, "AudioRemuxer has released!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "AudioRemuxer has stopped");
            mAudioRemuxerLock.unlock();
            return;
        }

        // cancelOutput goes to native code as is; the flags reset so the same instance can run
        // again, e.g. start, stop(true), start.
        Native_Stop (cancelOutput);

        isStarted = false;
        isPaused = false;
        mAudioRemuxerLock.unlock();
    }

    public void release ()
    {
        // Halts any running job with cancelOutput false; on an instance that was never started,
        // already stopped or already released this only logs.
        stop (false);

        mAudioRemuxerLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "AudioRemuxer has released!!");
            mAudioRemuxerLock.unlock();
            return;
        }

        // The runnable joins the back of the queue, so events queued before it are still
        // delivered; when it runs it removes everything queued behind it and signals the caller.
        audioRemuxerCallbackHandler.post((new Runnable()
        {
            @Override
            public void run()
            {
                // Remove all other callbacks and messages
                audioRemuxerCallbackHandler.removeCallbacksAndMessages(null);
                mAudioRemuxerLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mAudioRemuxerCondition.signalAll();
                mAudioRemuxerLock.unlock();
            }
        }));

        try
        {
            // await gives up the lock while waiting, which lets the runnable take it to set the
            // flag; the 10 ms timeout makes the loop recheck the flag regularly.
            while (!isFinishAllCallbacksAndMessages)
            {
                mAudioRemuxerCondition.await(10, TimeUnit.MILLISECONDS); //one moment check is or not release completely
            }
        }
        catch (InterruptedException e)
        {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // quitSafely, available from API 18, lets messages already due finish before the looper
        // stops; older systems fall back to quit, which drops them.
        if (Build.VERSION.SDK_INT >= 18) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }

        // Set last, under the lock, so other control calls see either a live instance or a fully
        // released one.
        isReleased = true;
        mAudioRemuxerLock.unlock();
        Log.d(TAG, "Finish AudioRemuxer Release");
    }

    //Native Interface
    private native void Native_Start (String inputUrl, int startPosMs, int endPosMs, boolean isRemuxAll, String OutputUrl, Object weak_this);
    private native void Native_Pause ();
    private native void Native_Resume ();
    private native void Native_Stop (boolean cancelOutput);
}
