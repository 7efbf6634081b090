/*
 * Static entry point that sets up analytics and drives page tracking in one of two modes. Until
 * setPageId stores a non-empty id, startTracking and stopTracking show and then leave the shared
 * DefaultPageFragment through PageTracker. Once an id is set, a background HandlerThread reports
 * the shared CustomPageFragment under that id on each MSG_TRACK message. Each report reschedules
 * the next one after intervalMillis, until stopTracking or clearPageId removes the pending
 * messages.
 */
package com.velvatra.tracker.model;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import analytics.model.AnalyticConfig;
import analytics.tracker.AnalyticsReporter;
import app.tracking.PageTracker;
import app.tracking.TrackLog;
import lifecycle.ActivityLifecycleTracker;
import tracker.AutoTrackerHelper;

public class TrackerHelper {

    private static final String TAG = "TrackerHelper";

    static final String defaultKey = "";

    private static final String defaultValue = "";

    private static volatile String pageId;

    private static Handler handler;

    private static final int MSG_TRACK = 103;

    /**
     * 1 × 60 × 1000 = 60000 ms, so one report per minute.
     */
    private static long intervalMillis = 1 * 60 * 1000;


    public static void init(Application application, AnalyticConfig config) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        // The reporter is initialized before trackEvent is first called on it.
        AnalyticsReporter.init(application, config);
        AutoTrackerHelper.registerPageAliases();
        AnalyticsReporter.trackEvent(defaultKey, defaultValue, null);

    }

    /**
     * 开始埋点
     */
    public static void startTracking() {
        if (pageId != null) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_TRACK);
            }
            TrackLog.debug(TAG, "business pageId is " + pageId);
        } else {
            PageTracker.getInstance().registerPage(DefaultPageFragment.getInstance());
            PageTracker.getInstance().showPage(DefaultPageFragment.getInstance(), true);
        }
    }

    /**
     * 结束埋点
     */
    public static void stopTracking() {
        if (pageId != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            PageTracker.getInstance().enterPage(DefaultPageFragment.getInstance());
            PageTracker.getInstance().unregisterPage(DefaultPageFragment.getInstance());
        }

    }

    /**
     * 设置自定义pageId
     */
    public static void setPageId(String businessPageId) {
        // Null or empty ids are ignored, so the previous id and mode stay in place.
        if (TextUtils.isEmpty(businessPageId))
            return;

        TrackerHelper.pageId = businessPageId;

        // The thread and handler are created only once. Later ids just replace pageId, and the
        // running loop picks up the new value on its next message.
        if (handler == null) {
            HandlerThread mHandlerThread = new HandlerThread("TrackerBackGroundThread");
            mHandlerThread.start();
            handler = new Handler(mHandlerThread.getLooper(), TrackerHelper::handleMessage);
        }
    }


    private static boolean handleMessage(Message msg) {

        // Once pageId is cleared, no message is queued again, so the repeating loop ends.
        if (pageId == null) {
            return true;
        }

        if (msg.what == MSG_TRACK) {
            dispatchTrack(CustomPageFragment.getInstance(), pageId);
            handler.sendEmptyMessageDelayed(MSG_TRACK, intervalMillis);
        }

        return false;
    }

    /**
     * Runs register, name, resume, enter and unregister in a row, so the object is left
     * unregistered after every call.
     */
    static void dispatchTrack(Object object, String businessPageId) {
        PageTracker.getInstance().registerPage(object);
        PageTracker.getInstance().setPageName(object, businessPageId);
        PageTracker.getInstance().resumePage(object);
        PageTracker.getInstance().enterPage(object);
        PageTracker.getInstance().unregisterPage(object);
    }

    public static void clearPageId() {
        pageId = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }

}
