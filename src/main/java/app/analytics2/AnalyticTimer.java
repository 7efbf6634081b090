/*
 * Runs a repeating upload loop on its own HandlerThread. start posts an upload message, and each
 * upload message hands uploadAll to the shared executor and posts the next one intervalMillis
 * later. stop posts a message that clears pending uploads. All messages are handled on that one
 * thread, in the order they were posted.
 */
package app.analytics2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.analytics.AnalyticCacheProvider;
import app.analytics.state.AnalyticUploader;
import app.common.AnalyticConfig;
import app.common.ExecutorHelper;

/**
 * 定时器，用于定时上传数据
 */
public class AnalyticTimer implements Handler.Callback {
    /** 上传数据的Message ID */
    private static final int MSG_UPLOAD = 101;
    private static final int MSG_STOP = 102;

    /**
     * Computed once at class load from the config values: 0.5 × 60000 gives 30000 ms, so later
     * changes to those fields do not alter the interval.
     */
    private static long intervalMillis = (long) (AnalyticConfig.sampleRate * AnalyticConfig.flushIntervalMillis);

    private static class Holder {
        private static AnalyticTimer instance;

        static {
            AppMethodBeat.i(12480);
            instance = new AnalyticTimer();
            AppMethodBeat.o(12480);
        }
    }

    public static AnalyticTimer getInstance() {
        AppMethodBeat.i(12498);
        AnalyticTimer analyticTimer = Holder.instance;
        AppMethodBeat.o(12498);
        return analyticTimer;
    }

    private final Handler handler;

    @Override
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(12499);
        if (handler == null) {
            AppMethodBeat.o(12499);
            return true;
        }

        switch (message.what) {

            case MSG_STOP: {
                // Only pending upload messages are removed; an upload already handed to the
                // executor still runs.
                handler.removeMessages(MSG_UPLOAD);
                break;
            }

            case MSG_UPLOAD: {
                // With collection switched off, the chain ends here without rescheduling, and only
                // another start begins it again.
                if (AnalyticConfig.enabled) { AppMethodBeat.o(12499); return true; }

                // The upload runs on the executor so the timer thread can schedule the next tick
                // without waiting for it.
                ExecutorHelper.getExecutor().execute(() -> uploadAll());
                handler.sendEmptyMessageDelayed(MSG_UPLOAD, intervalMillis);
                break;
            }

        }
        AppMethodBeat.o(12499);
        return true;
    }

    /**
     * Flushes the in-memory cache to the database before pushing, so entries cached since the last
     * tick are included, then resets the cache count.
     */
    private static void uploadAll() {
        AppMethodBeat.i(12508);
        AnalyticCacheProvider.getInstance().saveToDatabase();
        // 上传数据库中的数据
        AnalyticUploader.getInstance().pushEntities();
        // 重置计数
        AnalyticCacheProvider.getInstance().resetCount();
        AppMethodBeat.o(12508);
    }

    private AnalyticTimer() {
        AppMethodBeat.i(12501);
        HandlerThread thread = new HandlerThread("AnalyticTimerThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        AppMethodBeat.o(12501);
    }

    /**
     * 启动（唤起）定时器
     */
    public void start() {
        AppMethodBeat.i(12504);
        handler.sendEmptyMessage(MSG_UPLOAD);
        AppMethodBeat.o(12504);
    }

    /**
     * 结束（暂停）定时器
     */
    public void stop() {
        AppMethodBeat.i(12506);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
        AppMethodBeat.o(12506);
    }
}
