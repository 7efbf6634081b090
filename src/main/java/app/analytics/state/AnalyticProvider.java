/*
 * Accepts event maps and hands each one to an AnalyticTask that runs on the shared executor, off
 * the caller's thread. Both save overloads and saveNow first check isSaveBlocked and then differ
 * only in the flags passed on. save(map) uses false for z, and saveNow passes true as the task's
 * third argument where save passes false.
 */
package app.analytics.state;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Map;
import java.util.concurrent.FutureTask;

import app.analytics2.AnalyticTask;
import app.common.AnalyticConfig;
import app.common.ExecutorHelper;
import app.common.LogUtil;

public class AnalyticProvider {
    private static final String TAG = "YppCustomAnalytic";

    private static class SingletonHolder {
        static AnalyticProvider instance;

        static {
            AppMethodBeat.i(12156);
            instance = new AnalyticProvider();
            AppMethodBeat.o(12156);
        }
    }

    public static AnalyticProvider getInstance() {
        return SingletonHolder.instance;
    }

    private AnalyticProvider() {

    }

    public synchronized void save(Map<String, String> map) {
        AppMethodBeat.i(12160);
        save(map, false);
        AppMethodBeat.o(12160);
    }

    public synchronized void save(Map<String, String> map, boolean z) {
        AppMethodBeat.i(12162);
        if (isSaveBlocked()) {
            AppMethodBeat.o(12162);
            return;
        }
        enqueueSave(map, z, false);
        AppMethodBeat.o(12162);
    }

    public synchronized void saveNow(Map<String, String> map, boolean z) {
        AppMethodBeat.i(12163);
        if (isSaveBlocked()) {
            AppMethodBeat.o(12163);
            return;
        }
        enqueueSave(map, z, true);
        AppMethodBeat.o(12163);
    }

    /**
     * Blocks while AppState.initialized is false, and also whenever AnalyticConfig.enabled is set.
     * Only the remaining case lets a save through.
     */
    private boolean isSaveBlocked() {
        AppMethodBeat.i(12165);
        if (!AppState.initialized) {
            LogUtil.debug(TAG, "AnalyticProvider  application is not init");
            AppMethodBeat.o(12165);
            return true;
        } else if (AnalyticConfig.enabled) {
            LogUtil.debug(TAG, "AnalyticProvider  yppAnalytic has been initialized");
            AppMethodBeat.o(12165);
            return true;
        } else {
            AppMethodBeat.o(12165);
            return false;
        }
    }

    private synchronized void enqueueSave(final Map<String, String> map, final boolean z, final boolean z2) {
        AppMethodBeat.i(12167);
        try {
            AnalyticTask analyticTaskx = new AnalyticTask(map, z, z2);
            // The FutureTask has a null result. Exceptions thrown while the task runs are kept
            // inside the FutureTask and never reach this catch, which only sees failures from
            // building or submitting the task.
            ExecutorHelper.getExecutor().execute(new FutureTask<>(analyticTaskx, null));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "AnalyticProvider  saveEntity error" + e.toString());
        }
        AppMethodBeat.o(12167);
    }
}
