/*
 * Runs as a foreground service that owns one ScreenStreamer at a time and exposes itself to a
 * bound client through ScreenStreamerBinder. The client first supplies the media projection, the
 * publish options with a display density, and a listener, then calls startStreaming. The running
 * flag guards every start and stop, so repeated calls return false instead of creating or tearing
 * down twice. Streamer events are forwarded straight to the listener. The exception is errors,
 * which are posted to mMainHander so the streamer is stopped on the main thread before the
 * listener hears of the error.
 */
package android.slkmedia.mediastreamer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class ScreenStreamerService extends Service implements ScreenStreamerListener {
    private static final String TAG = "ScreenStreamerService";

    private Handler mMainHander = null;
    private MediaProjection mMediaProjection = null;
    private PublishStreamOptions mPublishStreamOptions = null;
    private int mVirtualDisplayDpi = 0;

    private ScreenStreamerServiceListener mScreenStreamerServiceListener = null;

    /**
     * True from a successful startStreaming until stopStreaming_l runs, either by a client call or
     * by an error runnable.
     */
    private boolean running = false;
    private ScreenStreamer mScreenStreamer = null;

    /**
     * Runs on the main-thread handler. It tears the streamer down first, so the listener sees the
     * service already stopped, and then clears any other queued error runnables. If two errors are
     * posted back to back, only the first one stops and notifies.
     */
    class ScreenStreamerErrorRunnable implements Runnable {
        private int mErrorType = 0;

        public ScreenStreamerErrorRunnable(int errorType) {
            mErrorType = errorType;
        }

        @Override
        public void run() {
            stopStreaming_l();
            if (mScreenStreamerServiceListener != null) {
                mScreenStreamerServiceListener.onScreenStreamerError(mErrorType);
            }
            mMainHander.removeCallbacksAndMessages(null);
        }
    }

    public class ScreenStreamerBinder extends Binder {
        public ScreenStreamerService getScreenStreamerService () {
            return ScreenStreamerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned on each bind; every binder resolves to this same service
        // instance.
        return new ScreenStreamerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent nfIntent = new Intent(this, ScreenStreamerActivity.class);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setContentTitle("Service") // 设置下拉列表里的标题
                .setContentText("ScreenStreamerService") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND; // 设置为默认的声音

        // Promotes the service to the foreground under notification id 110, which onDestroy
        // removes again with stopForeground(true).
        startForeground(110, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Service.onCreate runs on the main thread, so this handler queues error runnables on that
        // thread.
        mMainHander = new Handler();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);

        super.onDestroy();
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
    }

    public void setPublishStreamOptions(PublishStreamOptions PublishStreamOptions, int virtualDisplayDpi) {
        mPublishStreamOptions = PublishStreamOptions;
        mVirtualDisplayDpi = virtualDisplayDpi;
    }

    public void setScreenStreamerServiceListener(ScreenStreamerServiceListener screenStreamerServiceListener) {
        mScreenStreamerServiceListener = screenStreamerServiceListener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Uses whatever projection, options, dpi and listener were set beforehand; if none were set,
     * it passes null and 0 to startRender.
     */
    public boolean startStreaming() {
        if (running) {
            return false;
        }

        mScreenStreamer = new ScreenStreamer();
        mScreenStreamer.startRender(mMediaProjection, mPublishStreamOptions, mVirtualDisplayDpi, this);
        running = true;

        return true;
    }

    private boolean stopStreaming_l() {
        if (!running) {
            return false;
        }

        if (mScreenStreamer != null) {
            // The render is stopped before Finalize, and the reference is dropped so a later start
            // builds a fresh ScreenStreamer.
            mScreenStreamer.stopRender();
            mScreenStreamer.Finalize();
            mScreenStreamer = null;
        }

        running = false;

        return true;
    }

    public boolean stopStreaming() {
        boolean ret = stopStreaming_l();

        // Clears queued error runnables so an error reported just before a manual stop does not
        // stop or notify a second time.
        mMainHander.removeCallbacksAndMessages(null);

        return ret;
    }

    @Override
    public void onScreenStreamerConnecting() {
        if (mScreenStreamerServiceListener != null) {
            mScreenStreamerServiceListener.onScreenStreamerConnecting();
        }
    }

    @Override
    public void onScreenStreamerConnected() {
        if (mScreenStreamerServiceListener != null) {
            mScreenStreamerServiceListener.onScreenStreamerConnected();
        }
    }

    @Override
    public void onScreenStreamerStreaming() {
        if (mScreenStreamerServiceListener != null) {
            mScreenStreamerServiceListener.onScreenStreamerStreaming();
        }
    }

    @Override
    public void onScreenStreamerError(int errorType) {
        // Deferred rather than handled inline; the streamer is stopped inside the runnable instead
        // of from within its own callback.
        mMainHander.post(new ScreenStreamerErrorRunnable(errorType));
    }

    @Override
    public void onScreenStreamerInfo(int infoType, int infoValue) {
        if (mScreenStreamerServiceListener != null) {
            mScreenStreamerServiceListener.onScreenStreamerInfo(infoType, infoValue);
        }
    }

    @Override
    public void onScreenStreamerEnd() {
        if (mScreenStreamerServiceListener != null) {
            mScreenStreamerServiceListener.onScreenStreamerEnd();
        }
    }
}
