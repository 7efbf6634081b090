package com.velvatra.tg.message.view;

import android.os.Handler;
import android.os.Looper;

/**
 * One countdown on the main thread: after the given time it tells its listener which tag ran out.
 * Starting it again replaces the running countdown.
 */
public class CountdownTimer {

    public interface OnFinishListener {
        void onFinish(String tag);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnFinishListener listener;
    private Runnable pending;

    public CountdownTimer(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start(String tag, long millis) {
        cancel();
        pending = () -> {
            pending = null;
            listener.onFinish(tag);
        };
        handler.postDelayed(pending, millis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
