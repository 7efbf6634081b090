/*
 * Drives a native job fed with three input URLs and a work directory, and relays its asynchronous
 * events to a listener on a private handler thread. start requires an existing work directory
 * under external storage, then passes the URLs, that directory and a weak self-reference to native
 * code, which reports back through postEventFromNative. The handler maps each event code to one
 * listener method, and the end event carries a number scaled by ten. pause, resume and stop reach
 * native code only when the flags allow, all under one lock. release stops the job, drains the
 * handler queue, waits for that, and ends the thread.
 */
package android.slkmedia.mediaeditengine;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.slkmedia.mediastreamer.utils.FolderUtils;
import android.util.Log;

import com.facebook.soloader.SoLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DubbingScore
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
     * Event codes native code passes as what: handleMessage sends 0 to onDubbingScoreStart, 1 to
     * onDubbingScoreError, 2 to onDubbingScoreInfo and 3 to onDubbingScoreEnd, and ignores any
     * other value.
     */
    public static final int CALLBACK_DUBBING_SCORE_PROCESSING      = 0;
    public static final int CALLBACK_DUBBING_SCORE_ERROR           = 1;
    public static final int CALLBACK_DUBBING_SCORE_INFO            = 2;
    public static final int CALLBACK_DUBBING_SCORE_END             = 3;

    /**
     * handleMessage passes arg1 and arg2 to onDubbingScoreInfo unchanged and never compares them
     * with these values.
     */
    public static final int CALLBACK_DUBBING_SCORE_INFO_PROCESS_TIMESTAMP                  = 1;
    public static final int CALLBACK_DUBBING_SCORE_INFO_PROCESS_PERCENT                    = 2;


    /**
     * An ERROR event's arg1 is forwarded as is; 0 is itself an error code here, so a listener must
     * not read 0 as success.
     */
    public static final int CALLBACK_DUBBING_SCORE_ERROR_UNKNOWN               = -1;
    public static final int CALLBACK_DUBBING_SCORE_ERROR_ORIGIN_ERROR          = 0;
    public static final int CALLBACK_DUBBING_SCORE_ERROR_BGM_ERROR             = 1;
    public static final int CALLBACK_DUBBING_SCORE_ERROR_OPEN_DUB_FAIL         = 2;
    public static final int CALLBACK_DUBBING_SCORE_ERROR_OPEN_OUTPUT_PRODUCT_FAIL = 3;


    private final static String TAG = "DubbingScore";

    private long mNativeContext = 0;

    /**
     * One lock guards the lifecycle flags; its condition lets release wait until the handler
     * thread has drained its queue.
     */
    private Lock mDubbingScoreLock = null;
    private Condition mDubbingScoreCondition = null;
    private HandlerThread  mHandlerThread = null;

    private Handler dubbingScoreCallbackHandler = null;

    private DubbingScoreListener mDubbingScoreListener = null;

    /**
     * isStarted holds from a successful start to the next stop and isPaused only while started;
     * after isReleased is set, start, pause, resume, stop and release only log and return.
     */
    private boolean  isStarted = false;
    private boolean  isPaused = false;
    private boolean  isReleased = false;
    /**
     * Written by the runnable release posts, under the lock, and polled by release's wait loop.
     */
    private boolean  isFinishAllCallbacksAndMessages = false;

    public DubbingScore()
    {
        mDubbingScoreLock = new ReentrantLock();
        mDubbingScoreCondition = mDubbingScoreLock.newCondition();

        // Listener callbacks run on this dedicated thread, not on the caller's thread or whichever
        // thread posts the event.
        mHandlerThread = new HandlerThread("DubbingScoreHandlerThread");
        mHandlerThread.start();

        dubbingScoreCallbackHandler = new Handler(mHandlerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case CALLBACK_DUBBING_SCORE_END:
                        // arg1 is divided by 10 after the cast to float, so the fraction is kept:
                        // arg1 857 reaches onDubbingScoreEnd as 85.7.
                        if (mDubbingScoreListener != null)
                            mDubbingScoreListener.onDubbingScoreEnd((float)msg.arg1 / 10);
                        break;
                    case CALLBACK_DUBBING_SCORE_INFO:
                        // The listener field is read when the message is handled, so a listener
                        // cleared after an event was queued never sees it.
                        if (mDubbingScoreListener != null)
                            mDubbingScoreListener.onDubbingScoreInfo(msg.arg1, msg.arg2);
                        break;
                    case CALLBACK_DUBBING_SCORE_ERROR:
                        if (mDubbingScoreListener != null)
                            mDubbingScoreListener.onDubbingScoreError(msg.arg1);
                        break;
                    case CALLBACK_DUBBING_SCORE_PROCESSING:
                        if (mDubbingScoreListener != null)
                            mDubbingScoreListener.onDubbingScoreStart();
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
        // If the DubbingScore has been garbage collected, get() yields null and the event is
        // dropped without a callback.
        DubbingScore dubbingScore = (DubbingScore)((WeakReference)weakThiz).get();
        if (dubbingScore == null)
            return;

        if (dubbingScore.dubbingScoreCallbackHandler != null)
        {
            // obtainMessage takes a pooled Message carrying what, arg1, arg2 and obj; sendMessage
            // appends it, so events reach the listener in posting order.
            Message m = dubbingScore.dubbingScoreCallbackHandler.
                    obtainMessage(what, arg1, arg2, obj);

            dubbingScore.dubbingScoreCallbackHandler.sendMessage(m);
        }
    }

    public void setDubbingScoreListener(DubbingScoreListener l)
    {
        mDubbingScoreListener = l;
    }

    public void start(DubbingScoreOptions options)
    {
        mDubbingScoreLock.lock();

        // A released instance no longer has a running handler thread to deliver events, so
        // starting is refused.
        if (isReleased)
        {
            Log.w(TAG, "DubbingScore has released!!");
            mDubbingScoreLock.unlock();
            return;
        }

        // A second start while running only logs, without calling Native_Start again; stop must
        // come first.
        if (isStarted)
        {
            Log.w(TAG, "DubbingScore has started!!");
            mDubbingScoreLock.unlock();
            return;
        }

        // The work directory is fixed to YPPMediaStreamer under the external storage root and is
        // only checked, not created; if it is missing, start logs, leaves isStarted false and
        // sends no error callback.
        String mWorkDir = Environment.getExternalStorageDirectory().getPath() + "/YPPMediaStreamer";
        if (!FolderUtils.isFolderExists(mWorkDir)) {
            Log.e(TAG, "WorkDir is not exist");
            mDubbingScoreLock.unlock();
            return;
        }

        // The three URLs pass through unchecked; the WeakReference lets native events reach
        // postEventFromNative without keeping this object alive.
        Native_Start (options.originUrl, options.bgmUrl,  options.dubUrl, mWorkDir, new WeakReference<DubbingScore>(this));
        isStarted = true;
        isPaused = false;
        mDubbingScoreLock.unlock();
    }

    public void pause()
    {
        mDubbingScoreLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "DubbingScore has released!!");
            mDubbingScoreLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "DubbingScore has not started!!");
            mDubbingScoreLock.unlock();
            return;
        }

        // Repeated pause calls reach Native_Pause once; the flag turns the rest into no-ops.
        if (!isPaused)
        {
            Native_Pause ();
            isPaused = true;
        }
        mDubbingScoreLock.unlock();
    }

    public void resume()
    {
        mDubbingScoreLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "DubbingScore has released!!");
            mDubbingScoreLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "DubbingScore has not started!!");
            mDubbingScoreLock.unlock();
            return;
        }

        // Native_Resume is sent only after a matching pause, so resume on a running job does
        // nothing.
        if (isPaused)
        {
            Native_Resume();
            isPaused = false;
        }
        mDubbingScoreLock.unlock();
    }

    public void stop ()
    {
        mDubbingScoreLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "DubbingScore has released!!");
            mDubbingScoreLock.unlock();
            return;
        }

        if (!isStarted)
        {
            Log.w(TAG, "DubbingScore has stopped");
            mDubbingScoreLock.unlock();
            return;
        }

        // The flags reset after Native_Stop, so the same instance can run again, e.g. start, stop,
        // start.
        Native_Stop ();

        isStarted = false;
        isPaused = false;
        mDubbingScoreLock.unlock();
    }

    public void release()
    {
        // Halts any running job first; on an instance that was never started, already stopped or
        // already released this only logs.
        stop ();

        mDubbingScoreLock.lock();
        if (isReleased)
        {
            Log.w(TAG, "DubbingScore has released!!");
            mDubbingScoreLock.unlock();
            return;
        }

        // The runnable joins the back of the queue, so events queued before it are still
        // delivered; when it runs it removes everything queued behind it and signals the caller.
        dubbingScoreCallbackHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Remove all other callbacks and messages
                dubbingScoreCallbackHandler.removeCallbacksAndMessages(null);
                mDubbingScoreLock.lock();
                isFinishAllCallbacksAndMessages = true;
                mDubbingScoreCondition.signalAll();
                mDubbingScoreLock.unlock();
            }
        });

        try
        {
            // await gives up the lock while waiting, which lets the runnable take it to set the
            // flag; the 10 ms timeout makes the loop recheck the flag regularly.
            while (!isFinishAllCallbacksAndMessages)
            {
                mDubbingScoreCondition.await(10, TimeUnit.MILLISECONDS); //one moment check is or not release completely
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

        // Set under the lock after the thread is told to quit, so other control calls see either a
        // live instance or a fully released one.
        isReleased = true;
        Log.d(TAG, "Finish DubbingScore Release");
        mDubbingScoreLock.unlock();
    }

    //Native Interface
    private native void Native_Start (String originUrl, String bgmUrl, String dubUrl, String workDir, Object weak_this);
    private native void Native_Pause ();
    private native void Native_Resume ();
    private native void Native_Stop ();
}
