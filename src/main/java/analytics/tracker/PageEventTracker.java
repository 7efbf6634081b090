/*
 * Measures how long pages stay open and reports page and custom events to the uploader selected by
 * UploadControl.YPP. startTiming records a start time per page name in a shared static map.
 * endTiming or endTimingWithEvent must then follow with the same name to compute the duration,
 * upload a page event and clear the entry. The page that finished last becomes the referrer for
 * the next page event and for logEvent output, so the order in which pages end decides each
 * referPage. reportEvent copies a TrackEvent into an AnalyticEvent and uploads it as a custom
 * event.
 */
package analytics.tracker;

import android.app.Application;
import android.os.SystemClock;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.velvatra.analytic.uploader.AnalyticUploadFactory;
import com.velvatra.analytic.uploader.AnalyticUploadFactory.UploadControl;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.model.AnalyticConfig;
import analytics.model.AnalyticEvent;
import analytics.model.TrackEvent;

/**
 * 客户端统计工具类
 *
 */
public class PageEventTracker {

    /**
     * Start times from SystemClock.elapsedRealtime, keyed by page name; an entry lives from
     * startTiming until the matching finishTiming.
     */
    private static final HashMap<String, Long> startTimes;
    /**
     * Name of the page whose timing finished most recently; null until the first finishTiming
     * completes.
     */
    private static String lastPageName;

    static {
        AppMethodBeat.i(11694);
        startTimes = new HashMap<>(2);
        AppMethodBeat.o(11694);
    }

    /**
     * 记录页面log
     *
     * @param event
     */
    public static void logEvent(TrackEvent event) {
        AppMethodBeat.i(11685);
        // Only builds and writes the page log when Logan.isReady() returns true. JSON errors are swallowed
        // so logging never breaks the caller.
        if (Logan.isReady()) {
            JSONObject pageJson = new JSONObject();
            try {
                pageJson.put("eventName", event.getEventName());
                pageJson.put("pageName", event.getPageName());
                // The referrer logged here is the last page whose timing ended, not a value
                // carried by the event.
                pageJson.put("referPageName", lastPageName);
                pageJson.put("properties", event.getProperties());
                Logan.w(pageJson.toString(), 4);
            } catch (Exception e) {
            }
        }
        AppMethodBeat.o(11685);
    }

    private static void finishTiming(String name, TrackEvent event,
                                     UploadControl... uploaders) {
        AppMethodBeat.i(11686);

        // Ending a page that was never started, or was already ended, returns without uploading
        // and leaves lastPageName unchanged.
        if (!startTimes.containsKey(name)) {
            AppMethodBeat.o(11686);
            return;
        }

        Long startTime = startTimes.get(name);
        if (startTime == null) {
            AppMethodBeat.o(11686);
            return;
        }

        // Example: a page started at 10000 ms and ended at 13500 ms gives a duration of 3500 ms.
        long duration = SystemClock.elapsedRealtime() - startTime;

        AnalyticEvent ev = AnalyticEvent.create()
                .setPageName(name)
                .setReferPage(lastPageName)
                .setDuration(duration);

        if (event != null) {
            ev.putProperties(event.getProperties());
        }

        // Only YPP entries trigger an upload, once per occurrence; other control values in the
        // list are skipped.
        for (UploadControl control : uploaders) {
            if (control == UploadControl.YPP) {
                AnalyticUploadFactory.getInstance().getUploader(UploadControl.YPP).uploadPageEvent(ev);
            }
        }

        // Removing the entry makes a second end call for the same page a no-op. lastPageName is
        // updated only after the upload, so this event's referrer is the page that ended before
        // it.
        startTimes.remove(name);
        lastPageName = name;

        AppMethodBeat.o(11686);
    }

    /**
     * 初始化云端分析平台
     *
     * @param application application
     * @param config      AnalyticConfig
     */
    public static void initUploader(Application application, AnalyticConfig config) {
        AppMethodBeat.i(11687);
        AnalyticUploadFactory.getInstance()
                .getUploader(UploadControl.YPP)
                .init(application, config);
        AppMethodBeat.o(11687);
    }

    @Deprecated
    public static void initLegacyUploader(Application application, AnalyticConfig config) {
    }

    /**
     * 统计页面开始时间
     *
     * @param name pageName
     */
    public static void startTiming(String name) {
        AppMethodBeat.i(11688);

        // Calling again with the same name overwrites the earlier start time, so the duration
        // counts from the latest call.
        startTimes.put(name, SystemClock.elapsedRealtime());

        AppMethodBeat.o(11688);
    }

    @Deprecated
    public static void startLegacyPage(String name) {
    }

    /**
     * 统计页面抵达时长
     *
     * @param name pageName
     */
    public static void endTiming(String name) {
        AppMethodBeat.i(11689);

        finishTiming(name, null, UploadControl.YPP);

        AppMethodBeat.o(11689);
    }

    /**
     * 统计页面抵达时长，并带上事件的属性
     *
     * @param name  pageName
     * @param event TrackEvent
     */
    public static void endTimingWithEvent(String name, TrackEvent event) {
        AppMethodBeat.i(11690);

        finishTiming(name, event, UploadControl.YPP);

        AppMethodBeat.o(11690);
    }

    @Deprecated
    public static void endLegacyPage(String name, TrackEvent ev) {
    }

    /**
     * 上报页面追踪事件
     *
     * @param event
     */
    public static void reportEvent(TrackEvent event) {
        AppMethodBeat.i(11691);
        reportEventBuffered(event, false);
        AppMethodBeat.o(11691);
    }

    @Deprecated
    public static void reportLegacyEvent(TrackEvent event) {
    }

    /**
     * 上报页面追踪事件
     *
     * @param event      TrackEvent
     * @param wifiEnable wifiEnable
     */
    public static void reportEventBuffered(TrackEvent event, boolean wifiEnable) {
        AppMethodBeat.i(11692);

        // A null event is ignored and nothing is uploaded.
        if (event == null) {
            AppMethodBeat.o(11692);
            return;
        }

        AnalyticEvent ev = buildAnalyticEvent(event);

        AnalyticUploadFactory.getInstance().getUploader(UploadControl.YPP).uploadCustomEvent(ev, wifiEnable);

        AppMethodBeat.o(11692);
    }

    /**
     * 从TrackEvent事件拷贝生成AnalyticEvent
     *
     * @param event TrackEvent
     * @return AnalyticEvent
     */
    private static AnalyticEvent buildAnalyticEvent(TrackEvent event) {
        AppMethodBeat.i(11693);

        // Blank event or page names leave those fields null because the AnalyticEvent setters skip
        // empty input, and properties with null values are dropped.
        AnalyticEvent ev = AnalyticEvent.create()
                .setEventName(event.getEventName())
                .setPageName(event.getPageName())
                .putProperties(event.getProperties());

        AppMethodBeat.o(11693);
        return ev;
    }

    public static String getLastPageName() {
        return lastPageName;
    }

    @Deprecated
    public static void resumeLegacyPage(String pageName) {
    }

    @Deprecated
    public static void stopLegacyPage(String pageName) {
    }

    @Deprecated
    public static void clearLegacyPage(String pageName) {
    }
}
