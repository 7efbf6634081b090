/*
 * Watches a path and forwards file events to a Handler as message 155 carrying the event's path,
 * while dropping any event that comes less than 10 seconds after the last forwarded one or after
 * construction. FileObserver calls onEvent on its own background thread, and the Handler passes
 * the message to its own looper's thread. setHandler must be called before events arrive.
 */
package app.trace;

import android.os.FileObserver;
import android.os.Handler;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Calendar;

public class TraceFileObserver extends FileObserver {
    private Handler handler = null;
    /**
     * Wall-clock time in ms of the last forwarded event; both constructors set it to the creation
     * time, so the quiet window starts at once.
     */
    long lastEventTime = Calendar.getInstance().getTimeInMillis();

    public TraceFileObserver(String path) {
        super(path);
        AppMethodBeat.i(7080);
        lastEventTime = Calendar.getInstance().getTimeInMillis();
        AppMethodBeat.o(7080);
    }

    public TraceFileObserver(String path, int mask) {
        super(path, mask);
        AppMethodBeat.i(7082);
        lastEventTime = Calendar.getInstance().getTimeInMillis();
        AppMethodBeat.o(7082);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(int event, String path) {
        AppMethodBeat.i(7085);
        // 距上次事件不足10秒的回调忽略
        long current = Calendar.getInstance().getTimeInMillis();

        // Example: events at 3 s and 12 s after creation drop the first (3 s < 10 s) and forward
        // the second, which restarts the window from 12 s.
        if (current - lastEventTime < 10*1000) {//10s
            AppMethodBeat.o(7085);
            return;
        } else {
            lastEventTime = current;
        }

        handler.obtainMessage(155, path).sendToTarget();
        AppMethodBeat.o(7085);
    }

}
