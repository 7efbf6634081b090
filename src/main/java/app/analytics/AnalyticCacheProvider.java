/*
 * Buffers analytics events in memory, writes them to the local room cache in batches, and starts a
 * network upload once enough events have arrived. saveEntity converts each bean, queues it in the
 * static pendingBeans queue and increments the static pendingCount. saveToDatabase empties the
 * queue, but the counter resets only after an upload is requested, so the two thresholds run
 * independently. In recording mode on a test environment, both thresholds switch to
 * AnalyticConfig.uploadMode.
 */
package app.analytics;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticCache;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.analytics.state.AnalyticUploader;
import app.common.AnalyticConfig;
import app.common.AppUtil;
import app.common.LogUtil;

public class AnalyticCacheProvider {
    private static final String TAG = "YppCustomAnalytic";
    /**
     * Events accepted since the last upload request. Unlike pendingBeans, it is not cleared by
     * database writes.
     */
    private static final AtomicInteger pendingCount;
    private static ConcurrentLinkedQueue<AnalyticRoomBean> pendingBeans;

    static {
        AppMethodBeat.i(11966);
        pendingCount = new AtomicInteger(0);
        pendingBeans = new ConcurrentLinkedQueue<>();
        AppMethodBeat.o(11966);
    }

    private static class SingletonHolder {
        private static AnalyticCacheProvider instance;

        static {
            AppMethodBeat.i(11951);
            instance = new AnalyticCacheProvider();
            AppMethodBeat.o(11951);
        }
    }

    public static AnalyticCacheProvider getInstance() {
        AppMethodBeat.i(11957);
        AnalyticCacheProvider cacheProvider = SingletonHolder.instance;
        AppMethodBeat.o(11957);
        return cacheProvider;
    }

    /**
     * Passing z forces both the database write and the upload for this event, whatever the
     * thresholds. The database write runs first, so rows just queued are already in the cache when
     * the uploader loads from it. Example with batchSize 10 and maxRetries 5: the 5th event writes
     * five rows, the 10th writes five more and requests an upload, and the counter then returns to
     * 0.
     */
    public synchronized void saveEntity(AnalyticBean analyticBean, boolean z) {
        AppMethodBeat.i(11959);
        if (analyticBean == null) {
            AppMethodBeat.o(11959);
            return;
        }
        int mode = AnalyticConfig.batchSize;
        int cache = AnalyticConfig.maxRetries;
        LogUtil.verbose(TAG, "AnalyticCacheProvider saveEntity == " + analyticBean.toString());
        if (DebugService.getInstance().isRecording() && EnvironmentService.getInstance().isTestEnv()) {
            mode = AnalyticConfig.uploadMode;
            cache = AnalyticConfig.uploadMode;
        }
        incrementCount();
        pendingBeans.add(AnalyticCache.toRoomBean(analyticBean));
        if (pendingBeans.size() >= cache || z) {
            saveToDatabase();
        }
        if (getPendingCount() >= mode || z) {
            AnalyticUploader.getInstance().pushEntities();
            resetCount();
        }
        AppMethodBeat.o(11959);
    }


    public void saveToDatabase() {
        AppMethodBeat.i(11961);
        // When offline, if the cache already holds at least maxCacheSize rows older than now, the
        // queued events are dropped instead of stored.
        if (!AppUtil.isNetworkAvailable() && AnalyticCache.countOlderThan(System.currentTimeMillis()) >= AnalyticConfig.maxCacheSize) {
            LogUtil.verbose(TAG, "丢弃数据 不写入");
            pendingBeans.clear();
            AppMethodBeat.o(11961);
            return;
        }
        LogUtil.verbose(TAG, "saveDB " + pendingBeans.size());
        // Snapshots the concurrent queue into a list for saveAll, then empties the queue.
        LinkedList<AnalyticRoomBean> roomBeans = new LinkedList<>(pendingBeans);
        AnalyticCache.saveAll(roomBeans);
        pendingBeans.clear();
        AppMethodBeat.o(11961);
    }

    private int getPendingCount() {
        AppMethodBeat.i(11962);
        int i = pendingCount.get();
        AppMethodBeat.o(11962);
        return i;
    }

    private void incrementCount() {
        AppMethodBeat.i(11963);
        pendingCount.incrementAndGet();
        AppMethodBeat.o(11963);
    }

    public void resetCount() {
        AppMethodBeat.i(11964);
        pendingCount.set(0);
        AppMethodBeat.o(11964);
    }
}
